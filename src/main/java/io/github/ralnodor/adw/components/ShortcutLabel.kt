/*
 * Exposes an Adwaita shortcut label as a leaf composable that has no child content. Its
 * accelerator, disabled text and modifier are pushed to the widget whenever they change.
 */
package io.github.ralnodor.adw.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeNode
import androidx.compose.runtime.remember
import io.github.ralnodor.GtkApplier
import io.github.ralnodor.GtkComposeWidget
import io.github.ralnodor.LeafComposeNode
import io.github.ralnodor.modifier.Modifier
import org.gnome.adw.ShortcutLabel

/** Label that displays GTK accelerator shortcuts using Adwaita styling. */
@Composable
fun ShortcutLabel(
    accelerator: String,
    disabledText: String,
    modifier: Modifier = Modifier,
) {
    // Remembering the factory keeps one lambda instance across recompositions, and the widget
    // itself is created only when the node is first inserted.
    ComposeNode<GtkComposeWidget<ShortcutLabel>, GtkApplier>(
        factory = remember { { LeafComposeNode(ShortcutLabel()) } },
        update = {
            set(accelerator) { widget.setAccelerator(it) }
            set(disabledText) { widget.setDisabledText(it) }
            set(modifier) { applyModifier(it) }
        },
    )
}
