/*
 * Composes a GTK window as a node with at most one content widget. The window is built once and
 * remembered. The node's update then pushes each parameter to it, and a setter runs only when its
 * parameter differs from the last value given.
 */
package io.github.ralnodor.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeNode
import androidx.compose.runtime.remember
import io.github.ralnodor.GtkApplier
import io.github.ralnodor.SingleChildComposeNode
import io.github.ralnodor.modifier.Modifier
import org.gnome.adw.ApplicationWindow
import org.gnome.gtk.CssProvider
import org.gnome.gtk.Gtk
import org.gnome.gtk.Widget
import org.gnome.gtk.Window
import org.javagi.gobject.SignalConnection

// setContent takes no null: a window whose content leaves is cleared through its own setter.
private class WindowComposeNode<W : Window>(window: W, setContent: (W, Widget) -> Unit) :
    SingleChildComposeNode<W>(window, {
        when {
            it != null -> setContent(this, it)
            this is ApplicationWindow -> content = null
            else -> child = null
        }
    }) {
    // Kept so the next onClose can disconnect the handler before connecting its own.
    var closeRequest: SignalConnection<*>? = null
    // The providers last added, kept so a change removes exactly these from the display.
    var styles: List<CssProvider> = emptyList()
}

/**
 * Composes a window built by [builder], whose content goes through [setContent]. A close request
 * calls [onClose] and leaves the window open: it goes once the caller stops composing it.
 */
@Composable
public fun <W : Window> InitializeApplicationWindow(
    builder: () -> Window.Builder<*>,
    setContent: (W, Widget) -> Unit,
    title: String?,
    onClose: () -> Unit,
    modifier: Modifier?,
    styles: List<CssProvider>?,
    decorated: Boolean,
    defaultHeight: Int,
    defaultWidth: Int,
    deletable: Boolean,
    fullscreen: Boolean,
    maximized: Boolean,
    handleMenubarAccel: Boolean,
    modal: Boolean,
    resizable: Boolean,
    init: (W.() -> Unit)?,
    content: @Composable (W) -> Unit,
) {
    // Built during composition, so that content can use the window before the node is applied.
    @Suppress("UNCHECKED_CAST")
    val window = remember { (builder().build() as W).apply { init?.invoke(this) } }
    ComposeNode<WindowComposeNode<W>, GtkApplier>(
        factory = { WindowComposeNode(window, setContent) },
        update = {
            set(title) { widget.title = it }
            set(onClose) {
                // Disconnecting first means only the latest onClose runs. A different lambda
                // instance reconnects each time it is passed.
                closeRequest?.disconnect()
                closeRequest = widget.onCloseRequest { it(); true }
            }
            set(modifier) { if (it != null) applyModifier(it) }
            set(styles.orEmpty()) { new ->
                this.styles.forEach { Gtk.styleContextRemoveProviderForDisplay(widget.display, it) }
                // Providers apply to the whole display the window is on, not only to this window,
                // at application priority.
                new.forEach { Gtk.styleContextAddProviderForDisplay(widget.display, it, Gtk.STYLE_PROVIDER_PRIORITY_APPLICATION) }
                this.styles = new
            }
            set(decorated) { widget.decorated = it }
            set(defaultWidth to defaultHeight) { (width, height) -> widget.setDefaultSize(width, height) }
            set(deletable) { widget.deletable = it }
            set(fullscreen) { if (it) widget.fullscreen() else widget.unfullscreen() }
            set(maximized) { if (it) widget.maximize() else widget.unmaximize() }
            set(handleMenubarAccel) { widget.setHandleMenubarAccel(it) }
            set(modal) { widget.modal = it }
            set(resizable) { widget.resizable = it }
        },
        content = { content(window) },
    )
}
