/*
 * Forwards the Compose runtime's tree edits to the current GtkComposeNode. insertTopDown does
 * nothing, so a node joins its parent only after its own children are in. Clearing the root
 * removes every window through the root's detach.
 */
package io.github.ralnodor

import androidx.compose.runtime.AbstractApplier

/** Applies the composition's changes to the node tree. Nodes are inserted bottom-up: a widget is complete when it is attached. */
public class GtkApplier(root: GtkComposeNode) : AbstractApplier<GtkComposeNode>(root) {
    override fun insertTopDown(index: Int, instance: GtkComposeNode) {}

    override fun insertBottomUp(index: Int, instance: GtkComposeNode): Unit = current.insert(index, instance)

    override fun remove(index: Int, count: Int): Unit = current.remove(index, count)

    override fun move(from: Int, to: Int, count: Int): Unit = current.move(from, to, count)

    override fun onClear(): Unit = root.clear()
}
