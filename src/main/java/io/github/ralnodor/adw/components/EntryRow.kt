/*
 * Shows an editable libadwaita entry row as a controlled input inside a preferences row. The
 * caller's text is pushed into the widget, and each user edit bumps a counter and reports the new
 * text back. The update lambda stores each signal connection on the node and disconnects the
 * previous one before connecting a new one.
 */
package io.github.ralnodor.adw.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.Updater
import io.github.ralnodor.modifier.Modifier
import org.gnome.adw.EntryRow

/**
 * A libadwaita entry row shown as a preferences row.
 */
@Composable
fun EntryRow(
    text: String,
    title: String,
    modifier: Modifier = Modifier,
    onEntryActivate: () -> Unit = {},
    onApply: () -> Unit = {},
    onTextChange: (String) -> Unit = {},
    selectable: Boolean = true,
    activatable: Boolean = true,
    titleSelectable: Boolean = false,
    useMarkup: Boolean = true,
    useUnderline: Boolean = false,
    showApplyButton: Boolean = true
) {
    val widget = remember { EntryRow() }
    // Counts user edits. Example: the text is "ab" and the user types "c", but the caller keeps
    // "ab". The count goes from 0 to 1, so the key changes and the widget is reset to "ab".
    val changeState = remember { mutableIntStateOf(0) }

    val factory = remember(widget) { { AdwEntryRowComposeNode(widget) } }
    val update = remember(
        text,
        widget,
        onEntryActivate,
        onTextChange,
        showApplyButton,
        onApply
    ) {
        { it: Updater<AdwEntryRowComposeNode> ->
            // The counter is part of the key so the text is re-applied after every user edit
            it.set(text to changeState.intValue) {
                // Blocks the changed handler so that writing the text back neither calls
                // onTextChange nor bumps the counter.
                onTextChanged?.block()
                if (widget.text != it.first) {
                    widget.text = it.first
                }
                onTextChanged?.unblock()
            }

            it.set(onEntryActivate) {
                // Drops the previous handler first, so only one callback per signal stays
                // connected.
                onEntryActivated?.disconnect()
                onEntryActivated = widget.onEntryActivated {
                    onEntryActivate()
                }
            }

            it.set(onTextChange) {
                onTextChanged?.disconnect()
                onTextChanged = widget.onChanged {
                    changeState.intValue += 1
                    onTextChange(widget.text)
                }
            }

            it.set(showApplyButton) {
                if (widget.showApplyButton != it)  {
                    widget.showApplyButton = it
                }
            }

            it.set(onApply) {
                this.onApply?.disconnect()
                this.onApply = widget.onApply {
                    onApply()
                }
            }
        }
    }

    PreferencesRow(
        factory,
        update,
        title,
        modifier,
        selectable = selectable,
        activatable = activatable,
        titleSelectable = titleSelectable,
        useMarkup = useMarkup,
        useUnderline = useUnderline,
    )
}
