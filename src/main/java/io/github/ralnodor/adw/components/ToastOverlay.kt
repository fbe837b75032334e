package io.github.ralnodor.adw.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeNode
import androidx.compose.runtime.remember

import io.github.ralnodor.GtkApplier
import io.github.ralnodor.GtkComposeWidget
import io.github.ralnodor.SingleChildComposeNode
import io.github.ralnodor.modifier.Modifier

import org.gnome.adw.ToastOverlay

/**
 * Container widget that displays [Toast][org.gnome.adw.Toast] messages
 * over its child. In GTK this is the `AdwToastOverlay` widget.
 *
 * Toasts are added through the [ToastOverlayScope] passed to [content].
 */
@Composable
fun ToastOverlay(
  modifier: Modifier = Modifier,
  content: @Composable ToastOverlayScope.() -> Unit
) {
  // Remembered so one scope instance lives across recompositions; update points it at whichever
  // overlay this node holds.
  val toastOverlayScope = remember { ToastOverlayScopeImpl() }
  ComposeNode<GtkComposeWidget<ToastOverlay>, GtkApplier>(
    factory = remember {
        {
          // The overlay widget is created once per node and becomes its single child's container.
          val toastOverlay: ToastOverlay = ToastOverlay.builder().build()
          SingleChildComposeNode(widget = toastOverlay,
            init = { toastOverlay.setChild(it) })
        }
    },
    update = {
      set(modifier, GtkComposeWidget<*>::applyModifier)
      // Give the scope access to the native overlay so it can add toasts
      set(toastOverlayScope) { it.toastOverlay = widget }
    },
  ) {
    // ComposeNode runs update before content, so the scope already holds the overlay when content
    // first executes.
    toastOverlayScope.content()
  }
}
