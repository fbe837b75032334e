/*
 * Exposes an indeterminate Adwaita spinner as a leaf composable whose only configurable input is
 * its modifier.
 */
package io.github.ralnodor.adw.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeNode
import androidx.compose.runtime.remember
import io.github.ralnodor.GtkApplier
import io.github.ralnodor.GtkComposeWidget
import io.github.ralnodor.LeafComposeNode
import io.github.ralnodor.modifier.Modifier
import org.gnome.adw.Spinner

/** Indeterminate Adwaita loading spinner. */
@Composable
fun Spinner(
    modifier: Modifier = Modifier,
) {
    // The spinner is built once when the node enters the composition, and later recompositions
    // reapply the modifier only if it differs.
    ComposeNode<GtkComposeWidget<Spinner>, GtkApplier>(
        factory = remember { { LeafComposeNode(Spinner.builder().build()) } },
        update = {
            set(modifier) { applyModifier(it) }
        },
    )
}
