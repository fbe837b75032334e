/*
 * Tests runApplication end to end. Each test composes a real window, drives state from a
 * LaunchedEffect inside it, and returns once the window leaves and the application quits. settle
 * and showWindow are shared with the other tests.
 */
package io.github.ralnodor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import io.github.ralnodor.adw.components.ApplicationWindow
import io.github.ralnodor.adw.components.WindowTitle
import io.github.ralnodor.modifier.Modifier
import org.gnome.adw.ApplicationWindow
import org.gnome.gtk.Widget
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/** Waits until what a state change started has been recomposed and applied. */
suspend fun settle() = repeat(3) { withFrameNanos { } }

class ApplicationTest {
    @Test
    fun windowShowsTitleAndContentDropsContentClosesAndGoes() {
        var open by mutableStateOf(true)
        var shown by mutableStateOf(true)
        var closes = 0
        var seen = listOf<String?>()
        lateinit var window: ApplicationWindow
        runApplication {
            if (open) {
                // onClose drops the window, the last one, from the composition, so runApplication
                // returns.
                ApplicationWindow("Greeting", onClose = { closes++; open = false }, init = { window = this }) {
                    if (shown) WindowTitle("Inside")
                    LaunchedEffect(Unit) {
                        settle()
                        seen = listOf(window.title, (window.content as org.gnome.adw.WindowTitle).title)
                        shown = false
                        settle()
                        // Once WindowTitle leaves, content is null and the safe call records null.
                        seen += window.content?.toString()
                        // close emits a close request, so onClose runs once: open turns false and
                        // the window is destroyed.
                        window.close()
                    }
                }
            }
        }
        assertEquals(listOf("Greeting", "Inside", null), seen)
        assertEquals(1, closes)
        // Destroyed: hidden and no longer the application's.
        assertEquals(listOf(false, null), listOf(window.visible, window.application))
    }

    @Test
    fun modifierReachesWidgetAndAgainWhenChanged() {
        var cssClass by mutableStateOf("first")
        val seen = mutableListOf<Boolean>()
        showWindow({
            val name = cssClass
            // A new Modifier lambda is made in each composition, so changing cssClass applies it
            // again. The first class stays, since this modifier only adds.
            WindowTitle("Styled", modifier = Modifier { it.addCssClass(name) })
        }) { window ->
            val title = window.content!!
            seen += listOf(title.hasCssClass("first"), title.hasCssClass("second"))
            cssClass = "second"
            settle()
            seen += title.hasCssClass("second")
        }
        assertEquals(listOf(true, false, true), seen)
    }
}

/** Composes [content] in a window, runs [check] once it is shown, then closes the window and returns. */
fun showWindow(content: @Composable () -> Unit, check: suspend (ApplicationWindow) -> Unit) {
    // Setting open to false in the effect removes the only window, which quits the application and
    // ends runApplication.
    var open by mutableStateOf(true)
    lateinit var window: ApplicationWindow
    runApplication {
        if (open) {
            ApplicationWindow("Test", onClose = {}, init = { window = this }) {
                content()
                LaunchedEffect(Unit) {
                    settle()
                    check(window)
                    open = false
                }
            }
        }
    }
}

/** The widgets directly under [widget], first to last. */
fun childrenOf(widget: Widget): List<Widget> = generateSequence(widget.firstChild) { it.nextSibling }.toList()
