/*
 * Puts a libadwaita Banner into a Compose tree through GtkApplier. Changed parameters are copied
 * onto the widget during recomposition. The click callback is kept as a stored connection on
 * AdwBannerComposeNode so it can be swapped.
 */
package io.github.ralnodor.adw.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeNode

import io.github.ralnodor.GtkApplier
import io.github.ralnodor.modifier.Modifier

import org.gnome.adw.Banner

@Composable
fun Banner(
    modifier: Modifier = Modifier,
    title: String? = null,
    buttonLabel: String? = null,
    onButtonClick: (() -> Unit)? = null,
    revealed: Boolean = true,
    useMarkup: Boolean = true,
) {
    ComposeNode<AdwBannerComposeNode, GtkApplier>(
        factory = {
            AdwBannerComposeNode(Banner.builder().build())
        },
        update = {
            set(modifier) { applyModifier(it) }
            set(title) { widget.title = it }
            set(buttonLabel) { widget.buttonLabel = it }
            set(onButtonClick) {
                // Replace any previously connected click handler
                onButtonClicked?.disconnect()
                // With a null lambda the banner keeps no click handler. Otherwise the lambda is
                // wrapped and run on each button click.
                if (it != null) {
                    // The returned connection is stored so the next change to onButtonClick can
                    // disconnect it.
                    onButtonClicked = widget.onButtonClicked { it() }
                } else {
                    onButtonClicked = null
                }
            }
            set(revealed) { widget.revealed = it }
            set(useMarkup) { widget.useMarkup = it }
        }
    )
}
