package io.github.ralnodor.adw.components

import org.gnome.adw.Toast

/**
 * Receiver of ToastOverlay's content; calls act on that overlay's widget.
 */
interface ToastOverlayScope {
    /**
     * Shows [toast] in the enclosing overlay.
     */
    fun addToast(toast: Toast)

    /**
     * Dismisses all toasts shown in the enclosing overlay.
     */
    fun dismissAllToasts()
}
