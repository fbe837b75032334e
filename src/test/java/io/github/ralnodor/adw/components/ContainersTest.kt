/*
 * Tests the adw container composables by reading their widgets back through showWindow. Each case
 * composes one container as the window's content and checks its properties and children. It then
 * changes state, waits with settle and checks again. The titles of WindowTitle children identify
 * which child sits where.
 */
package io.github.ralnodor.adw.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import io.github.ralnodor.childrenOf
import io.github.ralnodor.gtk.ImageSource
import io.github.ralnodor.modifier.Modifier
import io.github.ralnodor.settle
import io.github.ralnodor.showWindow
import kotlinx.coroutines.withTimeout
import org.gnome.adw.JustifyMode
import org.gnome.adw.LengthUnit
import org.gnome.adw.PackDirection
import org.gnome.adw.Toast
import org.gnome.adw.WrapPolicy
import org.gnome.gtk.Orientation
import org.gnome.gtk.PackType
import org.gnome.gtk.Widget
import org.gnome.gtk.WidgetPaintable
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.gnome.adw.Carousel as AdwCarousel
import org.gnome.adw.OverlaySplitView as AdwOverlaySplitView
import org.gnome.adw.StatusPage as AdwStatusPage
import org.gnome.adw.WindowTitle as AdwWindowTitle
import org.gnome.adw.WrapBox as AdwWrapBox

class ContainersTest {
    /**
     * This casts to an adw WindowTitle, so it fails on any other widget.
     */
    private val Widget?.title get() = (this as AdwWindowTitle).title

    @Test
    fun statusPageShowsTextIconsAndChild() {
        var icon by mutableStateOf<ImageSource?>(ImageSource.Icon("go-home"))
        showWindow({ StatusPage("Heading", description = "Text", icon = icon) { WindowTitle("Child") } }) { window ->
            val page = window.content as AdwStatusPage
            // A paintable of no widget, used only as a value that can be compared.
            val paintable = WidgetPaintable(null as Widget?)
            var seen = listOf<Any?>(page.title, page.description, page.iconName, page.child.title)
            icon = ImageSource.Paintable(paintable)
            settle()
            // Switching to a paintable clears the icon name and sets this exact paintable.
            seen += listOf(page.iconName, page.paintable == paintable)
            icon = null
            settle()
            seen += listOf(page.iconName, page.paintable)
            // The expected list is Heading, Text, go-home and Child at the start, then null and
            // true after the paintable, then null and null after clearing.
            assertEquals(listOf("Heading", "Text", "go-home", "Child", null, true, null, null), seen)
        }
    }

    @Test
    fun toastOverlayShowsContentAndToastsUntilDismissed() {
        lateinit var scope: ToastOverlayScope
        // scope is taken from the content lambda, so the check can add and dismiss toasts through
        // it.
        showWindow({ ToastOverlay { scope = this; WindowTitle("Child") } }) { window ->
            val overlay = window.content!!
            // Toasts are counted among the overlay's children by their CSS name, next to the
            // content.
            fun toasts() = childrenOf(overlay).count { it.cssName == "toast" }
            assertEquals(listOf("Child", 0), listOf(childrenOf(overlay)[0].title, toasts()))
            scope.addToast(Toast("Hello"))
            settle()
            assertEquals(1, toasts())
            scope.dismissAllToasts()
            // Dismissal takes time, so frames are waited for until no toast is left, for at most
            // five seconds.
            withTimeout(5000) { while (toasts() > 0) settle() }
        }
    }

    @Test
    fun overlaySplitViewFillsSlotsFollowsParametersAndScope() {
        // One flag flips every parameter at once, so a single settle checks that each setter
        // follows its own parameter.
        var on by mutableStateOf(false)
        lateinit var scope: OverlaySplitViewScope
        showWindow({
            OverlaySplitView(
                sidebar = { scope = this; WindowTitle("Sidebar") },
                collapsed = on, pinSidebar = on, sidebarPosition = if (on) PackType.END else PackType.START,
                sidebarWidthFraction = if (on) 0.5 else 0.3, maxSidebarWidth = if (on) 400.0 else 300.0,
                minSidebarWidth = if (on) 200.0 else 100.0, sidebarWidthUnit = if (on) LengthUnit.PT else LengthUnit.PX,
                enableHideGesture = on, enableShowGesture = on,
            ) { WindowTitle("Content") }
        }) { window ->
            val view = window.content as AdwOverlaySplitView
            fun read() = listOf(
                view.collapsed, view.pinSidebar, view.sidebarPosition, view.sidebarWidthFraction, view.maxSidebarWidth,
                view.minSidebarWidth, view.sidebarWidthUnit, view.enableHideGesture, view.enableShowGesture,
            )
            assertEquals(listOf("Sidebar", "Content"), listOf(view.sidebar.title, view.content.title))
            assertEquals(listOf(false, false, PackType.START, 0.3, 300.0, 100.0, LengthUnit.PX, false, false), read())
            on = true
            settle()
            assertEquals(listOf(true, true, PackType.END, 0.5, 400.0, 200.0, LengthUnit.PT, true, true), read())
            // The scope writes straight to the widget, so no settle is needed before reading.
            scope.showSidebar = false
            assertEquals(listOf(false, false), listOf(view.showSidebar, scope.showSidebar))
            scope.showSidebar = true
            assertEquals(listOf(true, true), listOf(view.showSidebar, scope.showSidebar))
        }
    }

    @Test
    fun wrapBoxKeepsChildrenInOrderAndTakesParameters() {
        var names by mutableStateOf(listOf("a", "b", "c"))
        showWindow({
            WrapBox(
                align = 1f, childSpacing = 2, childSpacingUnit = LengthUnit.PT, justify = JustifyMode.SPREAD,
                justifyLastLine = true, lineHomogeneous = true, lineSpacing = 4, lineSpacingUnit = LengthUnit.SP,
                naturalLineLength = 200, naturalLineLengthUnit = LengthUnit.PT,
                packDirection = PackDirection.END_TO_START, wrapPolicy = WrapPolicy.MINIMUM, wrapReverse = true,
            ) { names.forEach { key(it) { WindowTitle(it) } } }
        }) { window ->
            val box = window.content as AdwWrapBox
            assertEquals(
                listOf(
                    1f, 2, LengthUnit.PT, JustifyMode.SPREAD, true, true, 4, LengthUnit.SP, 200, LengthUnit.PT,
                    PackDirection.END_TO_START, WrapPolicy.MINIMUM, true,
                ),
                listOf(
                    box.align, box.childSpacing, box.childSpacingUnit, box.justify, box.justifyLastLine,
                    box.lineHomogeneous, box.lineSpacing, box.lineSpacingUnit, box.naturalLineLength,
                    box.naturalLineLengthUnit, box.packDirection, box.wrapPolicy, box.wrapReverse,
                ),
            )
            // Starting from a, b, c, the orders drop b and move c first, then add d and b back,
            // then reverse all four. Removal, insertion and reordering all go through
            // placeChildren.
            val orders = listOf(names, listOf("c", "a"), listOf("c", "d", "a", "b"), listOf("b", "a", "d", "c"))
            // key keeps each name's node, so a change of order moves nodes instead of retitling
            // them.
            val seen = orders.map { order ->
                names = order
                settle()
                childrenOf(box).map { it.title }
            }
            assertEquals(orders, seen)
        }
    }

    @Test
    fun carouselPagesStateAndScrolling() {
        lateinit var state: CarouselState
        showWindow({
            state = rememberCarouselState()
            // A Modifier gets a plain Widget, so it casts to reach orientation.
            val vertical = Modifier { (it as AdwCarousel).orientation = Orientation.VERTICAL }
            Carousel(state, vertical) { listOf("a", "b", "c").forEach { WindowTitle(it) } }
        }) { window ->
            val carousel = window.content as AdwCarousel
            // Binding happens in the node's update, so the state already holds this carousel.
            assertEquals(carousel, state.carousel)
            assertEquals(listOf("a", "b", "c"), (0..2).map { carousel.getNthPage(it).title })
            // Each read goes to the widget: position 0, three pages, and the vertical orientation
            // set by the modifier.
            assertEquals(listOf(0, 3, Orientation.VERTICAL), listOf(state.currentPage, state.pageCount, state.orientation))
            state.scrollTo(2, animate = false)
            // Without animation the position changes at once.
            assertEquals(2, state.currentPage)
            state.scrollTo(1)
            // Animated: still on page 2 until the animation has run.
            assertEquals(2, state.currentPage)
            // Waits for the animation to end exactly on page 1, for at most five seconds.
            withTimeout(5000) { while (carousel.position != 1.0) settle() }
        }
    }
}
