package io.github.ralnodor.adw.components

/** Receiver of OverlaySplitView's slot content; it acts on that split view. */
public interface OverlaySplitViewScope {
    /** Whether the sidebar shows: content sets it to show or hide the sidebar. */
    public var showSidebar: Boolean
}
