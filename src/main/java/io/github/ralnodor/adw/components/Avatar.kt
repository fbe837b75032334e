/*
 * Puts a libadwaita Avatar into a Compose tree as a leaf node managed by GtkApplier. The factory
 * builds the widget once. On each recomposition, a setter updates the widget only for a parameter
 * whose value changed.
 */
package io.github.ralnodor.adw.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeNode

import io.github.ralnodor.GtkApplier
import io.github.ralnodor.GtkComposeWidget
import io.github.ralnodor.LeafComposeNode
import io.github.ralnodor.gtk.ImageSource
import io.github.ralnodor.gtk.setImage
import io.github.ralnodor.modifier.Modifier

import org.gnome.adw.Avatar

@Composable
fun Avatar(
    image: ImageSource?,
    text: String,
    modifier: Modifier = Modifier,
    showInitials: Boolean = false,
    size: Int = -1,
) {
    ComposeNode<GtkComposeWidget<Avatar>, GtkApplier>(
        factory = {
            LeafComposeNode(Avatar.builder().build())
        },
        update = {
            set(modifier) { applyModifier(it) }
            set(image) { img ->
                setImage(widget, img, { customImage }, { customImage = it }, { iconName = it })
            }
            set(text) { widget.text = it }
            set(showInitials) { widget.showInitials = it }
            set(size) { widget.size = it }
        }
    )
}
