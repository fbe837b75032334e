/*
 * Exposes a libadwaita ButtonContent widget as a Compose node. The factory builds the widget once,
 * and the update block copies changed arguments onto it, with the icon passed by name.
 */
package io.github.ralnodor.adw.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeNode

import io.github.ralnodor.GtkApplier
import io.github.ralnodor.GtkComposeWidget
import io.github.ralnodor.LeafComposeNode
import io.github.ralnodor.gtk.ImageSource
import io.github.ralnodor.modifier.Modifier

import org.gnome.adw.ButtonContent

@Composable
fun ButtonContent(
    label: String,
    icon: ImageSource.Icon,
    modifier: Modifier = Modifier,
    useUnderline: Boolean = false,
    canShrink: Boolean = false,
) {
    // Each set block runs on first composition and afterwards only when its value differs from the
    // previous one, so unchanged arguments leave the widget untouched.
    ComposeNode<GtkComposeWidget<ButtonContent>, GtkApplier>(
        factory = {
            LeafComposeNode(ButtonContent.builder().build())
        },
        update = {
            set(modifier) { applyModifier(it) }
            set(label) { widget.setLabel(it) }
            set(icon) { widget.setIconName(it.iconName) }
            set(useUnderline) { widget.useUnderline = it }
            set(canShrink) { widget.canShrink = it }
        },
    )
}
