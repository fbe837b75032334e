/*
 * Declares the readable paging state of a carousel plus a scrollTo command, with implementations
 * limited to this package and module.
 */
package io.github.ralnodor.adw.components

import org.gnome.adw.Carousel
import org.gnome.gtk.Orientation

sealed interface CarouselState {
    val carousel: Carousel?
    val currentPage: Int
    val pageCount: Int
    val orientation: Orientation

    fun scrollTo(
        pageNumber: Int,
        animate: Boolean = true,
    )
}
