package io.github.ralnodor.adw.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeNode

import io.github.ralnodor.GtkApplier
import io.github.ralnodor.GtkComposeWidget
import io.github.ralnodor.LeafComposeNode
import io.github.ralnodor.gtk.ImageSource
import io.github.ralnodor.modifier.Modifier

/**
 * Builds one adw ButtonContent per composition slot. Each set block runs only when its argument
 * differs from the previous composition, so unchanged props never touch the widget.
 */
@Composable
fun ButtonContent(
    label: String,
    icon: ImageSource.Icon,
    modifier: Modifier = Modifier,
    useUnderline: Boolean = false,
    canShrink: Boolean = false,
) {
    // The widget is created once in factory; later recompositions only reach update.
    ComposeNode<GtkComposeWidget<*>, GtkApplier>(
        factory = {
            val content = org.gnome.adw.ButtonContent.builder().build()
            LeafComposeNode(content)
        },
        update = {
            set(modifier) { applyModifier(it) }
            set(label) { (widget as org.gnome.adw.ButtonContent).setLabel(it) }
            set(icon) { (widget as org.gnome.adw.ButtonContent).setIconName(it.iconName) }
            set(useUnderline) { (widget as org.gnome.adw.ButtonContent).useUnderline = it }
            set(canShrink) { (widget as org.gnome.adw.ButtonContent).canShrink = it }
        },
    )
}
