/*
 * Places a wrap box's child widgets in node order and takes the widgets of removed nodes out of
 * the box.
 */
package io.github.ralnodor.adw.components

import io.github.ralnodor.GtkComposeNode
import io.github.ralnodor.GtkComposeWidget
import org.gnome.adw.WrapBox
import org.gnome.gtk.Widget

/** Keeps the box's children in composition order. */
internal class AdwWrapBoxComposeNode(box: WrapBox) : GtkComposeWidget<WrapBox>(box) {
    override fun placeChildren() {
        var previous: Widget? = null
        for (child in children) {
            val childWidget = child.childWidget
            if (childWidget.parent == widget) {
                // Each widget goes right after the previous one, with null meaning first: with c
                // and a in the box and nodes c, d, a, c moves to the front, d goes in after c, and
                // a goes after d.
                widget.reorderChildAfter(childWidget, previous)
            } else {
                widget.insertChildAfter(childWidget, previous)
            }
            previous = childWidget
        }
    }

    override fun detach(node: GtkComposeNode) {
        widget.remove(node.childWidget)
    }
}
