/*
 * Wraps a libadwaita ButtonRow in a Compose node whose update block copies the title, flags and
 * icon names onto the widget. It also wires the activated signal to onActivate, holding the live
 * connection in the node so a new callback replaces the old handler.
 */
package io.github.ralnodor.adw.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeNode

import io.github.ralnodor.GtkApplier
import io.github.ralnodor.gtk.ImageSource
import io.github.ralnodor.modifier.Modifier

import org.gnome.adw.ButtonRow

@Composable
fun ButtonRow(
    title: String,
    modifier: Modifier = Modifier,
    titleSelectable: Boolean = false,
    useMarkup: Boolean = true,
    useUnderline: Boolean = false,
    endIcon: ImageSource.Icon? = null,
    startIcon: ImageSource.Icon? = null,
    onActivate: () -> Unit = {},
) {
    // A null icon argument reaches the widget as a null icon name through the safe call on
    // iconName.
    ComposeNode<AdwButtonRowComposeNode, GtkApplier>(
        factory = {
            AdwButtonRowComposeNode(ButtonRow.builder().build())
        },
        update = {
            set(title) { widget.setTitle(it) }
            set(modifier) { applyModifier(it) }
            set(titleSelectable) { widget.titleSelectable = it }
            set(useMarkup) { widget.useMarkup = it }
            set(useUnderline) { widget.useUnderline = it }
            set(endIcon) { widget.setEndIconName(it?.iconName) }
            set(startIcon) { widget.setStartIconName(it?.iconName) }
            set(onActivate) { onActivate ->
                // Drop the previous handler so only the latest callback stays connected
                activated?.disconnect()
                // Keeping the returned connection in activated is what lets the next change of
                // onActivate disconnect it.
                activated = widget.onActivated { onActivate() }
            }
        },
    )
}
