/*
 * Checks that the composed libadwaita window and leaf widgets hand their parameters to the native
 * widgets and follow later state changes. Each test changes `mutableStateOf` values, calls
 * `settle()` so the change reaches the widgets, and then reads native properties into a list that
 * is compared once at the end. The `runApplication` tests clear `open` so the composition drops
 * their window before the assertion. The `showWindow` tests do their checks inside its callback.
 */
package io.github.ralnodor.adw.components

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import io.github.ralnodor.childrenOf
import io.github.ralnodor.gtk.ImageSource
import io.github.ralnodor.runApplication
import io.github.ralnodor.settle
import io.github.ralnodor.showWindow
import kotlinx.coroutines.withTimeout
import org.gnome.adw.BreakpointCondition
import org.gnome.gdk.RGBA
import org.gnome.gtk.CssProvider
import org.gnome.gtk.Widget
import org.gnome.gtk.WidgetPaintable
import org.javagi.base.Out
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.gnome.adw.ApplicationWindow as AdwApplicationWindow
import org.gnome.adw.Avatar as AdwAvatar
import org.gnome.adw.ButtonContent as AdwButtonContent
import org.gnome.adw.ShortcutLabel as AdwShortcutLabel
import org.gnome.adw.Spinner as AdwSpinner
import org.gnome.adw.WindowTitle as AdwWindowTitle

class WindowAndLeafWidgetsTest {
    /**
     * Fills a fresh RGBA with the widget's computed CSS color and returns its text, such as
     * "rgb(255,0,0)" for the red window rule.
     */
    private fun colorOf(widget: Widget) = RGBA().also(widget::getColor).toString()

    @Test
    fun windowTakesParametersAndStylesAndFollowsChanges() {
        // Both values are read during composition, so writing them from the effect recomposes the
        // window, and flipping `on` inverts every parameter at once.
        var open by mutableStateOf(true)
        var on by mutableStateOf(true)
        lateinit var window: AdwApplicationWindow
        val seen = mutableListOf<List<Any?>>()
        runApplication {
            // `remember` keeps one pair of providers across recompositions; when `on` is false
            // `takeIf` passes null, and the second read shows both colors gone.
            val styles = remember {
                listOf("window { color: #ff0000; }", "windowtitle { color: #0000ff; }")
                    .map { css -> CssProvider().apply { loadFromString(css) } }
            }
            // Once `open` is false nothing is emitted, so the window leaves the composition.
            if (!open) return@runApplication
            ApplicationWindow(
                if (on) "On" else "Off", onClose = {}, styles = styles.takeIf { on }, decorated = !on,
                defaultWidth = if (on) 300 else 400, defaultHeight = if (on) 200 else 250, deletable = !on,
                fullscreen = on, maximized = on, handleMenubarAccel = !on, modal = on, resizable = !on,
                init = { window = this },
            ) {
                WindowTitle("Styled")
                // Keyed on `Unit`, the effect starts once and survives the `on = false`
                // recomposition, so one coroutine takes both readings.
                LaunchedEffect(Unit) {
                    fun read(): List<Any?> {
                        // `getDefaultSize` writes through the `Out` holders, which are read back
                        // with `get()`.
                        val width = Out(0)
                        val height = Out(0)
                        window.getDefaultSize(width, height)
                        return listOf(
                            window.title, window.decorated, width.get(), height.get(), window.deletable,
                            window.handleMenubarAccel, window.modal, window.resizable,
                            colorOf(window) == "rgb(255,0,0)", colorOf(window.content!!) == "rgb(0,0,255)",
                        )
                    }
                    // Settling first lets the window show and its styles apply before the first
                    // reading.
                    settle()
                    // Fullscreen and maximized are asked of the window manager once the window shows;
                    // Xvfb runs none, so only their first values can be seen here.
                    seen += read() + listOf(window.isFullscreen, window.isMaximized)
                    on = false
                    settle()
                    // This reading leaves out fullscreen and maximized, so the second expected
                    // list has 10 entries against the first's 12.
                    seen += read()
                    open = false
                }
            }
        }
        assertEquals(
            listOf(
                listOf("On", false, 300, 200, false, false, true, false, true, true, true, true),
                listOf("Off", true, 400, 250, true, true, false, true, false, false),
            ),
            seen,
        )
    }

    @Test
    fun breakpointsFollowTheWindowResizedAcrossTheirConditions() {
        var open by mutableStateOf(true)
        // `width` feeds `defaultWidth`, so each write resizes the window and moves it across the
        // breakpoint conditions.
        var width by mutableStateOf(400)
        val wideChanges = mutableListOf<Boolean>()
        runApplication {
            if (!open) return@runApplication
            ApplicationWindow("Breakpoints", onClose = {}, defaultWidth = width, defaultHeight = 300) {
                // The state form stays true while "max-width: 500px" holds, while the callback
                // form records only changes, so the unmatched wide condition at the starting 400
                // adds nothing.
                val narrow by rememberBreakpoint(BreakpointCondition.parse("max-width: 500px"))
                RememberBreakpoint(BreakpointCondition.parse("min-width: 600px")) { wideChanges += it }
                // Libadwaita sets breakpoints only on a window that has content.
                WindowTitle("Content")
                LaunchedEffect(Unit) {
                    // Narrow at 400, then resized to 800 and back.
                    for ((expected, next) in listOf(true to 800, false to 400, true to 400)) {
                        // The timeout makes the test fail after five seconds instead of hanging if
                        // the breakpoint never flips.
                        withTimeout(5000) { while (narrow != expected) settle() }
                        width = next
                    }
                    open = false
                }
            }
        }
        assertEquals(listOf(true, false), wideChanges)
    }

    @Test
    fun avatarShowsTextAndAnIconAPaintableOrNoImage() {
        var image by mutableStateOf<ImageSource?>(ImageSource.Icon("go-home"))
        showWindow({ Avatar(image, "Ada Lovelace", showInitials = true, size = 48) }) { window ->
            val avatar = window.content as AdwAvatar
            // A paintable with no widget serves only as a distinct object whose identity
            // `customImage` is compared against.
            val paintable = WidgetPaintable(null as Widget?)
            val seen = mutableListOf<Any?>(avatar.text, avatar.showInitials, avatar.size)
            // Each pass records the state before switching: icon "go-home" with no custom image,
            // then a paintable with a null icon name, then "go-up", and finally null clears both.
            for (next in listOf(ImageSource.Paintable(paintable), ImageSource.Icon("go-up"), null)) {
                seen.addAll(listOf(avatar.iconName, avatar.customImage == paintable))
                image = next
                settle()
            }
            seen.addAll(listOf(avatar.iconName, avatar.customImage))
            assertEquals(
                listOf("Ada Lovelace", true, 48, "go-home", false, null, true, "go-up", false, null, null),
                seen,
            )
        }
    }

    @Test
    fun buttonContentShortcutLabelSpinnerAndWindowTitleTakeTheirParameters() {
        showWindow({
            WrapBox {
                ButtonContent("_Open", ImageSource.Icon("document-open"), useUnderline = true, canShrink = true)
                ShortcutLabel("<Control>q", "None")
                Spinner()
                WindowTitle("Title", subtitle = "Subtitle")
            }
        }) { window ->
            val (content, label, spinner, title) = childrenOf(window.content!!)
            // The casts let the Adwaita properties be read; the spinner is checked only by its
            // type.
            content as AdwButtonContent
            label as AdwShortcutLabel
            title as AdwWindowTitle
            assertEquals(
                listOf("_Open", "document-open", true, true, "<Control>q", "None", true, "Title", "Subtitle"),
                listOf(
                    content.label, content.iconName, content.useUnderline, content.canShrink, label.accelerator,
                    label.disabledText, spinner is AdwSpinner, title.title, title.subtitle,
                ),
            )
        }
    }
}
