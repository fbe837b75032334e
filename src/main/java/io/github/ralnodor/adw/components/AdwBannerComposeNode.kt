/*
 * A banner's node, holding the button-clicked connection so a new handler can replace it.
 */
package io.github.ralnodor.adw.components

import io.github.ralnodor.GtkComposeWidget
import org.gnome.adw.Banner
import org.javagi.gobject.SignalConnection

internal class AdwBannerComposeNode(banner: Banner) : GtkComposeWidget<Banner>(banner) {
    var onButtonClicked: SignalConnection<*>? = null
}
