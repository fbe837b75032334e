/*
 * A button row's node, holding the activated connection so a new handler can replace it.
 */
package io.github.ralnodor.adw.components

import io.github.ralnodor.GtkComposeWidget
import org.gnome.adw.ButtonRow
import org.javagi.gobject.SignalConnection

internal class AdwButtonRowComposeNode(row: ButtonRow) : GtkComposeWidget<ButtonRow>(row) {
    var activated: SignalConnection<*>? = null
}
