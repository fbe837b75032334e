/*
 * Tests the row composables by emitting their widgets' signals and typing into them as a user
 * would. It then checks which of the caller's handlers ran and what the widgets show. Handlers
 * carry a name read from state, so after the name changes, a recorded name shows that the latest
 * handler was the one called.
 */
package io.github.ralnodor.adw.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import io.github.ralnodor.SingleChildComposeNode
import io.github.ralnodor.gtk.ImageSource
import io.github.ralnodor.modifier.Modifier
import io.github.ralnodor.settle
import io.github.ralnodor.showWindow
import org.gnome.adw.Banner as AdwBanner
import org.javagi.base.Out
import org.gnome.adw.ButtonRow as AdwButtonRow
import org.gnome.adw.EntryRow as AdwEntryRow
import org.gnome.adw.WindowTitle as AdwWindowTitle
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class RowsTest {
    @Test
    fun preferencesRowAppliesBaseThenOwnUpdaterAndHoldsContent() {
        var titleSeenByUpdater: String? = null
        showWindow({
            // The extra updater reads the title that the base update set, so finding Row there
            // shows the base update runs first. The factory's node puts the content into the row's
            // child.
            PreferencesRow(
                { SingleChildComposeNode(org.gnome.adw.PreferencesRow()) { child = it } },
                { set(Unit) { titleSeenByUpdater = widget.title } },
                "Row", Modifier { it.addCssClass("styled") }, selectable = false, activatable = false,
                titleSelectable = true, useMarkup = false, useUnderline = true,
            ) { WindowTitle("Child") }
        }) { window ->
            val row = window.content as org.gnome.adw.PreferencesRow
            assertEquals(
                listOf("Row", true, false, false, true, false, true, "Row", "Child"),
                listOf(
                    row.title, row.hasCssClass("styled"), row.selectable, row.activatable, row.titleSelectable,
                    row.useMarkup, row.useUnderline, titleSeenByUpdater, (row.child as AdwWindowTitle).title,
                ),
            )
        }
    }

    /**
     * Composes one entry row through [row], types into it as a user would, activates it and applies,
     * and checks what the caller saw, with the row's text after each step.
     */
    private fun driveEntryRow(
        title: String,
        rejectSecondEdit: Boolean,
        row: @Composable (String, (String) -> Unit, () -> Unit, () -> Unit) -> Unit,
    ) {
        var text by mutableStateOf("start")
        var handler by mutableStateOf("first")
        // Counts edits, so with rejectSecondEdit the second edit is reported but not written back
        // into text.
        var edits = 0
        val seen = mutableListOf<String>()
        showWindow({
            val name = handler
            row(
                text,
                { seen += "$name:$it"; if (++edits == 1 || !rejectSecondEdit) text = it },
                { seen += "$name:enter" },
                { seen += "$name:apply" },
            )
        }) { window ->
            val entry = window.content as AdwEntryRow
            // Records the title, the apply button's visibility and the starting text.
            seen += listOf(entry.title, entry.showApplyButton.toString(), entry.text)
            // A change made by the caller reaches the row without onTextChange being called: the
            // expected list has no entry for it.
            text = "from caller"
            settle()
            seen += entry.text
            for (typed in listOf("!", "?")) {
                // Types at the end of the text: Out carries the insert position, here the text's
                // length.
                entry.insertText(typed, -1, Out(entry.text.length))
                settle()
                // When the second edit is rejected, text stays from caller!, so the row is put
                // back and shows that instead of from caller!?.
                seen += entry.text
            }
            // A new name makes new handler lambdas, so the emitted signals must reach the second
            // ones.
            handler = "second"
            settle()
            entry.emitEntryActivated()
            entry.emitApply()
        }
        val afterSecondEdit = if (rejectSecondEdit) "from caller!" else "from caller!?"
        assertEquals(
            listOf(
                title, "true", "start", "from caller", "first:from caller!", "from caller!", "first:from caller!?",
                afterSecondEdit, "second:enter", "second:apply",
            ),
            seen,
        )
    }

    @Test
    fun entryRowShowsTextReportsEditsPutsBackRejectedOneAndCallsLatestHandlers() =
        driveEntryRow("Entry", rejectSecondEdit = true) { text, onTextChange, onEntryActivate, onApply ->
            EntryRow(text, "Entry", onEntryActivate = onEntryActivate, onApply = onApply, onTextChange = onTextChange)
        }

    @Test
    fun passwordEntryRowShowsTextReportsEditsAndCallsLatestHandlers() =
        driveEntryRow("Password", rejectSecondEdit = false) { text, onTextChange, onEntryActivate, onApply ->
            PasswordEntryRow(text, "Password", onEntryActivate = onEntryActivate, onApply = onApply, onTextChange = onTextChange)
        }

    @Test
    fun buttonRowShowsTitleAndIconsAndCallsLatestOnActivate() {
        var first by mutableStateOf(true)
        val seen = mutableListOf<String?>()
        showWindow({
            val name = if (first) "first" else "second"
            ButtonRow(
                "Button",
                startIcon = ImageSource.Icon("go-previous").takeIf { first },
                endIcon = ImageSource.Icon("go-next").takeIf { first },
                onActivate = { seen += name },
            )
        }) { window ->
            val row = window.content as AdwButtonRow
            seen += listOf(row.title, row.startIconName, row.endIconName)
            row.emitActivated()
            // With first false both icons become null, which clears them on the row.
            first = false
            settle()
            seen += listOf(row.startIconName, row.endIconName)
            row.emitActivated()
        }
        assertEquals(listOf("Button", "go-previous", "go-next", "first", null, null, "second"), seen)
    }

    @Test
    fun bannerShowsTextAndCallsLatestClickHandlerUntilRemoved() {
        val seen = mutableListOf<Any?>()
        var onClick by mutableStateOf<(() -> Unit)?>({ seen += "first" })
        showWindow({ Banner(title = "News", buttonLabel = "Open", onButtonClick = onClick, useMarkup = false) }) { window ->
            val banner = window.content as AdwBanner
            seen.addAll(listOf(banner.title, banner.buttonLabel, banner.revealed, banner.useMarkup))
            // Each pass clicks, then swaps the handler. The first click calls first and the second
            // calls second. The third, with no handler, adds nothing.
            for (next in listOf({ seen += "second" }, null, null)) {
                banner.emitButtonClicked()
                onClick = next
                settle()
            }
        }
        assertEquals(listOf("News", "Open", true, false, "first", "second"), seen)
    }
}
