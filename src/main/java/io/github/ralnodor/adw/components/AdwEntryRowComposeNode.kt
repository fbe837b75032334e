/*
 * Nodes for entry rows hold three signal connections, each disconnected before a new handler takes
 * its place. The password row's node inherits all three.
 */
package io.github.ralnodor.adw.components

import io.github.ralnodor.GtkComposeWidget
import org.gnome.adw.EntryRow
import org.gnome.adw.PasswordEntryRow
import org.javagi.gobject.SignalConnection

/** An entry row's node, with the signal connections that its composable replaces. */
internal open class AdwEntryRowComposeNode(row: EntryRow) : GtkComposeWidget<EntryRow>(row) {
    var onTextChanged: SignalConnection<*>? = null
    var onEntryActivated: SignalConnection<*>? = null
    var onApply: SignalConnection<*>? = null
}

internal class AdwPasswordEntryRowComposeNode(row: PasswordEntryRow) : AdwEntryRowComposeNode(row)
