/*
 * Wraps a libadwaita Dialog as a single-child node that sets its child and keeps a close-attempt
 * connection.
 */
package io.github.ralnodor.adw.components

import io.github.ralnodor.SingleChildComposeNode
import org.gnome.adw.Dialog
import org.javagi.gobject.SignalConnection

internal class GtkDialogComposeNode<D : Dialog>(
    gObject: D,
) : SingleChildComposeNode<D>(gObject, { setChild(it) }) {
    var onCloseAttempt: SignalConnection<*>? = null
}
