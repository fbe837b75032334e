/*
 * Wraps a libadwaita OverlaySplitView as a composable. One container node is created and keeps the
 * widget, and each argument is pushed to the widget only when it changes. Two child nodes fill the
 * sidebar and content slots. Each slot node gets the parent OverlaySplitView, wraps one child
 * widget and attaches it with setSidebar or setContent. A remembered scope receives the widget in
 * the update block, which Compose runs before it composes the slot lambdas.
 */
package io.github.ralnodor.adw.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeNode
import androidx.compose.runtime.remember
import io.github.ralnodor.GtkApplier
import io.github.ralnodor.GtkComposeNode
import io.github.ralnodor.GtkComposeWidget
import io.github.ralnodor.SingleChildComposeNode
import io.github.ralnodor.VirtualComposeNode
import io.github.ralnodor.VirtualComposeNodeContainer
import io.github.ralnodor.modifier.Modifier
import org.gnome.adw.LengthUnit
import org.gnome.adw.OverlaySplitView
import org.gnome.gtk.PackType

@Composable
public fun OverlaySplitView(
    sidebar: @Composable OverlaySplitViewScope.() -> Unit,
    modifier: Modifier = Modifier,
    collapsed: Boolean = false,
    pinSidebar: Boolean = false,
    sidebarPosition: PackType = PackType.START,
    sidebarWidthFraction: Double = 0.25,
    maxSidebarWidth: Double = 280.0,
    minSidebarWidth: Double = 180.0,
    sidebarWidthUnit: LengthUnit = LengthUnit.SP,
    enableHideGesture: Boolean = true,
    enableShowGesture: Boolean = true,
    content: @Composable OverlaySplitViewScope.() -> Unit,
) {
    // remember keeps one scope instance across recompositions, so the set(scope) block below runs
    // only on first composition.
    val scope = remember { OverlaySplitViewScopeImpl() }
    // Each set block runs only when its value differs from the last one stored. For example,
    // changing collapsed from false to true calls only setCollapsed.
    ComposeNode<GtkComposeWidget<OverlaySplitView>, GtkApplier>(
        factory = {
            VirtualComposeNodeContainer(OverlaySplitView.builder().build())
        },
        update = {
            set(modifier) { applyModifier(it) }
            set(collapsed) { widget.setCollapsed(it) }
            set(pinSidebar) { widget.setPinSidebar(it) }
            set(sidebarPosition) { widget.setSidebarPosition(it) }
            set(sidebarWidthFraction) { widget.setSidebarWidthFraction(it) }
            set(maxSidebarWidth) { widget.setMaxSidebarWidth(it) }
            set(minSidebarWidth) { widget.setMinSidebarWidth(it) }
            set(sidebarWidthUnit) { widget.setSidebarWidthUnit(it) }
            set(enableHideGesture) { widget.setEnableHideGesture(it) }
            set(enableShowGesture) { widget.setEnableShowGesture(it) }
            // Hands the native widget to the scope used by the slot contents
            set(scope) {
                scope.setOverlaySplitView(widget)
            }
        },
    ) {
        // Sidebar and Content are separate child nodes of the container, emitted in this order.
        Sidebar {
            scope.sidebar()
        }
        Content {
            scope.content()
        }
    }
}

/**
 * The factory builds a virtual node that is given the parent OverlaySplitView. The update block is
 * empty because this node has no properties of its own.
 */
@Composable
private fun Content(content: @Composable () -> Unit) =
    ComposeNode<GtkComposeNode, GtkApplier>(
        factory = {
            VirtualComposeNode { overlay: OverlaySplitView ->
                SingleChildComposeNode(overlay) {
                    // Attaches the wrapped child widget as the split view's main content.
                    setContent(it)
                }
            }
        },
        update = { },
        content = content
    )

/**
 * Works the same way as Content but targets the sidebar slot.
 */
@Composable
private fun Sidebar(content: @Composable () -> Unit) =
    ComposeNode<GtkComposeNode, GtkApplier>(
        factory = {
            VirtualComposeNode { overlay: OverlaySplitView ->
                SingleChildComposeNode(overlay) {
                    // Attaches the wrapped child widget as the sidebar.
                    setSidebar(it)
                }
            }
        },
        update = { },
        content = content
    )
