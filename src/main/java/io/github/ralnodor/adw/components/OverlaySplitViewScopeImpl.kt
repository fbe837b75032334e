/*
 * Forwards showSidebar to the split view it is bound to, reading and writing the widget directly.
 * A write before binding does nothing.
 */
package io.github.ralnodor.adw.components

import org.gnome.adw.OverlaySplitView

internal class OverlaySplitViewScopeImpl : OverlaySplitViewScope {
    /** Null until OverlaySplitView's update binds it; until then the sidebar reads as hidden. */
    private var view: OverlaySplitView? = null

    fun setOverlaySplitView(overlaySplitView: OverlaySplitView) {
        view = overlaySplitView
    }

    override var showSidebar: Boolean
        get() = view?.showSidebar ?: false
        set(value) {
            view?.showSidebar = value
        }
}
