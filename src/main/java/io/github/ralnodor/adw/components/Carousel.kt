/*
 * Composes an adw Carousel whose pages are the widgets of its child nodes, and a CarouselState
 * that the composable binds to that carousel in its update. The state holds no values of its own:
 * each read asks the widget. Before binding, the state reports page 0 of 0 pages, horizontal.
 */
package io.github.ralnodor.adw.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeNode
import androidx.compose.runtime.remember
import io.github.ralnodor.GtkApplier
import io.github.ralnodor.GtkComposeNode
import io.github.ralnodor.GtkComposeWidget
import io.github.ralnodor.modifier.Modifier
import org.gnome.adw.Carousel
import org.gnome.gtk.Orientation
import kotlin.math.roundToInt

/** A [CarouselState] that the [Carousel] composable binds; it reads its values from the widget. */
private class CarouselStateImpl : CarouselState {
    override var carousel: Carousel? = null

    /**
     * position is fractional while scrolling, and rounding gives the nearest page, so 1.6 reads as
     * 2.
     */
    override val currentPage: Int get() = carousel?.position?.roundToInt() ?: 0

    override val pageCount: Int get() = carousel?.nPages ?: 0

    override val orientation: Orientation get() = carousel?.orientation ?: Orientation.HORIZONTAL

    override fun scrollTo(pageNumber: Int, animate: Boolean) {
        carousel?.let { it.scrollTo(it.getNthPage(pageNumber), animate) }
    }
}

/** A state for one [Carousel]; its carousel is null until that Carousel is composed. */
@Composable
public fun rememberCarouselState(): CarouselState = remember { CarouselStateImpl() }

/** Keeps the carousel's pages in composition order. */
private class AdwCarouselComposeNode(carousel: Carousel) : GtkComposeWidget<Carousel>(carousel) {
    override fun placeChildren() {
        children.forEachIndexed { index, child ->
            val page = child.childWidget
            // index is the page's place in children, so after this pass page i is the widget of
            // node i.
            if (page.parent == widget) widget.reorder(page, index) else widget.insert(page, index)
        }
    }

    override fun detach(node: GtkComposeNode) {
        widget.remove(node.childWidget)
    }
}

/** A carousel whose pages are the nodes that [content] emits, in order; [state] is bound to it. */
@Composable
public fun Carousel(
    state: CarouselState = rememberCarouselState(),
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // The cast accepts only a state from rememberCarouselState. Binding runs again whenever a
    // different state object is passed.
    ComposeNode<AdwCarouselComposeNode, GtkApplier>(
        factory = { AdwCarouselComposeNode(Carousel()) },
        update = {
            set(modifier) { applyModifier(it) }
            set(state) { (it as CarouselStateImpl).carousel = widget }
        },
        content = content,
    )
}
