/*
 * Builds an Adwaita ApplicationWindow by passing a builder factory, a content setter and every
 * window property to the shared InitializeApplicationWindow routine. The trailing lambda receives
 * the created window and wraps it in a remembered ApplicationWindowScopeImpl before running the
 * caller's content.
 */
package io.github.ralnodor.adw.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import io.github.ralnodor.components.InitializeApplicationWindow
import io.github.ralnodor.modifier.Modifier
import org.gnome.adw.ApplicationWindow
import org.gnome.gtk.CssProvider
import org.gnome.gtk.Widget

@Composable
public fun ApplicationWindow(
    title: String?,
    onClose: () -> Unit,
    modifier: Modifier? = Modifier,
    styles: List<CssProvider>? = emptyList(),
    decorated: Boolean = true,
    defaultHeight: Int = 0,
    defaultWidth: Int = 0,
    deletable: Boolean = true,
    fullscreen: Boolean = false,
    maximized: Boolean = false,
    handleMenubarAccel: Boolean = true,
    modal: Boolean = false,
    resizable: Boolean = true,
    init: (ApplicationWindow.() -> Unit)? = {},
    content: @Composable (ApplicationWindowScope.() -> Unit),
) {
    // Remembered so each recomposition passes the same factory lambda instead of a fresh one.
    val builder = remember { { ApplicationWindow.builder() } }
    // Adapts Adwaita's setContent to the (window, widget) shape the shared initializer calls.
    val setContent = remember { { instance: ApplicationWindow, widget: Widget -> instance.setContent(widget) } }
    InitializeApplicationWindow(
        builder,
        setContent,
        title,
        onClose,
        modifier,
        styles,
        decorated,
        defaultHeight,
        defaultWidth,
        deletable,
        fullscreen,
        maximized,
        handleMenubarAccel,
        modal,
        resizable,
        init,
    ) { window ->
        val scope = remember { ApplicationWindowScopeImpl(window) }
        // The caller's content runs with the scope bound to this window.
        content(scope)
    }
}
