/*
 * As a fun interface, a Modifier can be made from a lambda, as in Modifier { it.addCssClass(name)
 * }. Such a lambda built anew in a composition is a different modifier.
 */
package io.github.ralnodor.modifier

import org.gnome.gtk.Widget

/**
 * Changes that a component makes to its widget: applied when the component is composed, and again
 * when a different modifier is given. The companion object is the empty modifier.
 */
public fun interface Modifier {
    public fun apply(widget: Widget)

    public companion object : Modifier {
        override fun apply(widget: Widget) {}
    }
}
