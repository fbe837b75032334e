/*
 * Runs a sample libadwaita application built from the components. The window holds an overlay
 * split view with a three-page carousel in its sidebar. Its main area has a toast overlay around a
 * status page that holds a wrap box of leaf widgets and rows. All state sits in remembered
 * `mutableStateOf` values, so callbacks only write state and recomposition updates the widgets.
 */
package io.github.ralnodor.example

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import io.github.ralnodor.adw.components.ApplicationWindow
import io.github.ralnodor.adw.components.Avatar
import io.github.ralnodor.adw.components.Banner
import io.github.ralnodor.adw.components.ButtonRow
import io.github.ralnodor.adw.components.Carousel
import io.github.ralnodor.adw.components.EntryRow
import io.github.ralnodor.adw.components.OverlaySplitView
import io.github.ralnodor.adw.components.PasswordEntryRow
import io.github.ralnodor.adw.components.ShortcutLabel
import io.github.ralnodor.adw.components.Spinner
import io.github.ralnodor.adw.components.StatusPage
import io.github.ralnodor.adw.components.ToastOverlay
import io.github.ralnodor.adw.components.WindowTitle
import io.github.ralnodor.adw.components.WrapBox
import io.github.ralnodor.adw.components.rememberCarouselState
import io.github.ralnodor.gtk.ImageSource
import io.github.ralnodor.runApplication
import org.gnome.adw.Toast

/** Opens one window with several of the components; closing it ends the program. */
fun main() = runApplication("io.github.ralnodor.Example") {
    // The window is composed only while `open` is true, and `onClose` is what clears it.
    var open by remember { mutableStateOf(true) }
    if (open) {
        ApplicationWindow("Example", onClose = { open = false }, defaultWidth = 900, defaultHeight = 480) {
            // The carousel state is created in the window scope, so the sidebar effect can scroll
            // the carousel it drives.
            val pages = rememberCarouselState()
            OverlaySplitView(sidebar = {
                Carousel(pages) { listOf("one", "two", "three").forEach { WindowTitle("Page $it", subtitle = "in a carousel") } }
                LaunchedEffect(Unit) { pages.scrollTo(1) }
            }) {
                // The `addToast` calls in the row callback and in the effect below are made within
                // this overlay's content.
                ToastOverlay {
                    StatusPage(
                        "Compose for libadwaita",
                        description = "A status page holding a wrap box of components",
                        icon = ImageSource.Icon("applications-system-symbolic"),
                    ) {
                        WrapBox(childSpacing = 24, lineSpacing = 12) {
                            Avatar(null, "Ada Lovelace", showInitials = true, size = 64)
                            Spinner()
                            ShortcutLabel("<Control>q", "None")
                            WindowTitle("Window title", subtitle = "and its subtitle")
                            // The entry row is controlled: typing goes back into `name` through
                            // `onTextChange`, and applying shows a toast with the current value.
                            var name by remember { mutableStateOf("Ada") }
                            EntryRow(name, "Name", onTextChange = { name = it }, onApply = { addToast(Toast("Hello, $name")) })
                            PasswordEntryRow("secret", "Password")
                            ButtonRow("A button row", startIcon = ImageSource.Icon("mail-send-symbolic"))
                            var banner by remember { mutableStateOf(true) }
                            // The banner stays revealed until its Hide button clears `banner`, and
                            // nothing sets it back.
                            Banner(title = "A banner", buttonLabel = "Hide", onButtonClick = { banner = false }, revealed = banner)
                        }
                    }
                    // Runs once when the overlay first composes, so "Composed" appears at startup.
                    LaunchedEffect(Unit) { addToast(Toast("Composed")) }
                }
            }
        }
    }
}
