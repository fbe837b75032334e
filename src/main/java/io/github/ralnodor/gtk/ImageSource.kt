/*
 * Describes an image as an icon name or a paintable, and applies it to any widget that has both,
 * through the getter and setter functions passed in. The sources are data classes, so two with
 * equal values are equal. The paintable is cleared only when one is set, and an equal paintable is
 * not set again.
 */
package io.github.ralnodor.gtk

import org.gnome.gtk.Widget

/** What an image shows: a named icon from the icon theme, or a paintable. */
public sealed interface ImageSource {
    public data class Icon(val iconName: String) : ImageSource

    public data class Paintable(val paintable: org.gnome.gdk.Paintable) : ImageSource
}

/**
 * Shows [image] on [widget], which has a paintable ([get], [set]) and an icon name ([setIcon]); the
 * one not used is cleared, and null clears both.
 */
public fun <W : Widget> setImage(
    widget: W,
    image: ImageSource?,
    get: W.() -> org.gnome.gdk.Paintable?,
    set: W.(org.gnome.gdk.Paintable?) -> Unit,
    setIcon: W.(String?) -> Unit,
) {
    // The one not used is cleared first, so that clearing it does not blank the one shown.
    when (image) {
        is ImageSource.Icon -> {
            if (get(widget) != null) set(widget, null)
            setIcon(widget, image.iconName)
        }
        is ImageSource.Paintable -> {
            setIcon(widget, null)
            if (get(widget) != image.paintable) set(widget, image.paintable)
        }
        null -> {
            set(widget, null)
            setIcon(widget, null)
        }
    }
}
