/*
 * Shows a libadwaita StatusPage in Compose, built once and wrapped in a single-child node so the
 * composed content becomes its child; on recomposition only the changed title, modifier,
 * description or icon are pushed to the widget.
 */
package io.github.ralnodor.adw.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeNode
import androidx.compose.runtime.remember
import io.github.ralnodor.GtkApplier
import io.github.ralnodor.GtkComposeWidget
import io.github.ralnodor.SingleChildComposeNode
import io.github.ralnodor.gtk.ImageSource
import io.github.ralnodor.gtk.setImage
import io.github.ralnodor.modifier.Modifier
import org.gnome.adw.StatusPage

/**
 * Status page: icon, title, description, plus a child.
 *
 * @param title heading
 * @param description supporting text
 * @param icon optional [ImageSource]
 * @param content child body
 */
@Composable
public fun StatusPage(
    title: String,
    modifier: Modifier = Modifier,
    description: String? = null,
    icon: ImageSource? = null,
    content: @Composable () -> Unit = {},
) {
    // remember keeps one factory across recompositions; each call builds a StatusPage and routes
    // the node's single child through setChild.
    val factory = remember {
        { SingleChildComposeNode(StatusPage.builder().build()) { setChild(it) } }
    }
    // Each set runs on first composition and afterwards only when its value changes; setImage
    // receives paintable and iconName accessors to apply the icon.
    ComposeNode<GtkComposeWidget<StatusPage>, GtkApplier>(
        factory = factory,
        update = {
            set(title) { widget.title = it }
            set(modifier) { applyModifier(it) }
            set(description) { widget.description = it }
            set(icon) { img ->
                setImage(widget, img, get = { paintable }, set = { paintable = it }, setIcon = { iconName = it })
            }
        },
        content = content,
    )
}
