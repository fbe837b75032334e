/*
 * Shows a title and optional subtitle in an Adwaita window title widget, as a leaf Compose node
 * that takes no children. Each set call in the update block runs on first composition and again
 * whenever its value changes.
 */
package io.github.ralnodor.adw.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeNode
import androidx.compose.runtime.remember

import io.github.ralnodor.GtkApplier
import io.github.ralnodor.GtkComposeWidget
import io.github.ralnodor.LeafComposeNode
import io.github.ralnodor.modifier.Modifier

import org.gnome.adw.WindowTitle

/**
 * A widget for displaying the window title and subtitle.
 */
@Composable
fun WindowTitle(
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null
) {
    ComposeNode<GtkComposeWidget<WindowTitle>, GtkApplier>(
        factory = remember {
            {
                // Built without text, because the update block supplies the title and subtitle.
                LeafComposeNode(WindowTitle.builder().build())
            }
        },
        update = {
            set(title) { widget.setTitle(it) }
            set(modifier, GtkComposeWidget<*>::applyModifier)
            set(subtitle) { widget.setSubtitle(it) }
        },
    )
}
