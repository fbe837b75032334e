/*
 * Wraps a libadwaita PasswordEntryRow in a Compose node, creating the widget once and pushing
 * text, apply-button visibility and three callbacks onto it through the update block passed to
 * PreferencesRow. Each callback setter disconnects the handler it stored earlier before connecting
 * the new lambda, so a recomposition with a fresh lambda still leaves one handler per signal.
 */
package io.github.ralnodor.adw.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import io.github.ralnodor.modifier.Modifier
import org.gnome.adw.PasswordEntryRow

@Composable
fun PasswordEntryRow(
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
    // Remembered so every recomposition updates the same widget rather than building a new one.
    val widget = remember { PasswordEntryRow() }
    // Bumped on every user edit so the text is re-applied even when the state value itself did not change
    var changeState by remember { mutableIntStateOf(0) }

    PreferencesRow(
        { AdwPasswordEntryRowComposeNode(widget) },
        {
            set(text to changeState) { (textValue) ->
                onTextChanged?.block()
                if (widget.text != textValue) widget.text = textValue
                onTextChanged?.unblock()
            }

            set(onEntryActivate) {
                onEntryActivated?.disconnect()
                onEntryActivated = widget.onEntryActivated {
                    onEntryActivate()
                }
            }

            set(onTextChange) {
                onTextChanged?.disconnect()
                onTextChanged = widget.onChanged {
                    // Because the key changes, the text setter runs again; if the caller did not
                    // adopt the new text, the old text is written back.
                    changeState += 1
                    // Reads the widget's text after the edit, so the caller receives the new
                    // value.
                    onTextChange(widget.text)
                }
            }

            set(showApplyButton) { show ->
                if (widget.showApplyButton != show) widget.showApplyButton = show
            }

            set(onApply) {
                // this.onApply is the stored signal handler, while the bare onApply inside the
                // lambda is the parameter.
                this.onApply?.disconnect()
                this.onApply = widget.onApply {
                    onApply()
                }
            }
        },
        modifier = modifier,
        title = title,
        selectable = selectable,
        activatable = activatable,
        titleSelectable = titleSelectable,
        useMarkup = useMarkup,
        useUnderline = useUnderline
    )
}
