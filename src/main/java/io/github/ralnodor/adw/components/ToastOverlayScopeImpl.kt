/*
 * Keeps the native overlay assigned by ToastOverlay's update block and forwards toast calls to it.
 */
package io.github.ralnodor.adw.components

import org.gnome.adw.Toast
import org.gnome.adw.ToastOverlay

internal class ToastOverlayScopeImpl : ToastOverlayScope {
    var toastOverlay: ToastOverlay? = null

    override fun addToast(toast: Toast) {
        toastOverlay!!.addToast(toast)
    }

    override fun dismissAllToasts() {
        // Does nothing until the overlay is assigned.
        toastOverlay?.dismissAll()
    }
}
