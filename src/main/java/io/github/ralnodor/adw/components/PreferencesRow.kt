/*
 * Provides a generic composable that inserts a caller-built preferences row widget into the GTK
 * compose tree and sets the shared row properties on it. It then hands off to a caller-supplied
 * updater and composes nested content inside the row.
 */
package io.github.ralnodor.adw.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeNode
import androidx.compose.runtime.Updater
import io.github.ralnodor.GtkApplier
import io.github.ralnodor.GtkComposeWidget
import io.github.ralnodor.modifier.Modifier
import org.gnome.adw.PreferencesRow

/** Base Adwaita preferences-row composable backed by [PreferencesRow]. */
@Composable
fun <W : GtkComposeWidget<out PreferencesRow>> PreferencesRow(
    creator: () -> W,
    updater: Updater<W>.() -> Unit,
    title: String,
    modifier: Modifier = Modifier,
    selectable: Boolean = true,
    activatable: Boolean = true,
    titleSelectable: Boolean = false,
    useMarkup: Boolean = true,
    useUnderline: Boolean = false,
    content: @Composable () -> Unit = {},
) {
    // Each set block runs on first composition and afterwards only when its argument changes. For
    // example, toggling selectable alone calls setSelectable without sending the title again.
    ComposeNode<W, GtkApplier>(
        factory = creator,
        update = {
            set(title) { widget.setTitle(it) }
            set(modifier) { applyModifier(it) }
            set(selectable) { widget.setSelectable(it) }
            set(activatable) { widget.setActivatable(it) }
            set(titleSelectable) { widget.setTitleSelectable(it) }
            set(useMarkup) { widget.setUseMarkup(it) }
            set(useUnderline) { widget.setUseUnderline(it) }
            // Lets the concrete row apply its own properties
            updater()
        },
    ) {
        // Children composed here are attached beneath this row through GtkApplier.
        content()
    }
}
