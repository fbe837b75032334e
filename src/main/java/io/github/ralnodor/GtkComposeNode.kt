/*
 * Keeps a tree of nodes in composition order, and after each insert, remove or move lets the node
 * put its children's widgets in place. Subclasses choose the placement: one child on a
 * single-child widget, ordered children in a container, or slots filled through
 * VirtualComposeNode. A VirtualComposeNode mirrors its children into a node built by its
 * container's factory. Removed nodes are detached before they leave children, and placeChildren
 * always sees the final order.
 */
package io.github.ralnodor

import io.github.ralnodor.modifier.Modifier
import org.gnome.gtk.Widget

/**
 * A node of the composed tree. It keeps its children in composition order; each kind of node puts
 * their widgets where they belong.
 */
public abstract class GtkComposeNode {
    protected val children: MutableList<GtkComposeNode> = mutableListOf()

    /** Puts the children's widgets in place after a change; [children] already holds the new order. */
    protected open fun placeChildren() {}

    /** Takes the widget of a child that leaves the composition out of this node's widget. */
    protected open fun detach(node: GtkComposeNode) {}

    public open fun insert(index: Int, node: GtkComposeNode) {
        children.add(index, node)
        placeChildren()
    }

    public open fun remove(index: Int, count: Int) {
        // subList is a view of children, so clearing it removes the range from children after each
        // node has been detached.
        val removed = children.subList(index, index + count)
        removed.forEach(::detach)
        removed.clear()
        placeChildren()
    }

    public open fun move(from: Int, to: Int, count: Int) {
        val moved = children.subList(from, from + count)
        val nodes = moved.toList()
        moved.clear()
        // to is an index from before the removal: on [a, b, c, d], move(0, 3, 1) reinserts a at 3
        // - 1 = 2, giving [b, c, a, d], while move(3, 1, 1) reinserts d at 1, giving [a, d, b, c].
        children.addAll(if (from > to) to else to - count, nodes)
        placeChildren()
    }

    public fun clear(): Unit = remove(0, children.size)
}

/** A node that stands for one widget. */
public abstract class GtkComposeWidget<W : Widget>(public val widget: W) : GtkComposeNode() {
    public fun applyModifier(modifier: Modifier): Unit = modifier.apply(widget)

    /**
     * This casts, so every child of a node that uses it must be a GtkComposeWidget.
     */
    protected val GtkComposeNode.childWidget: Widget get() = (this as GtkComposeWidget<*>).widget
}

/** A widget without children. */
public class LeafComposeNode<W : Widget>(widget: W) : GtkComposeWidget<W>(widget)

/** A widget with one child, which [init] sets on it (null when there is none). */
public open class SingleChildComposeNode<W : Widget>(
    widget: W,
    private val init: W.(Widget?) -> Unit,
) : GtkComposeWidget<W>(widget) {
    override fun placeChildren() {
        // Only the last child's widget is set, and when the last child is removed init gets null.
        widget.init(children.lastOrNull()?.childWidget)
    }
}

/** A widget with several slots; each child is a [VirtualComposeNode] built into one slot of it. */
public class VirtualComposeNodeContainer<W : Widget>(widget: W) : GtkComposeWidget<W>(widget) {
    @Suppress("UNCHECKED_CAST")
    override fun placeChildren() {
        // This runs after every change, so bind must do nothing for a child that is already bound.
        children.forEach { (it as VirtualComposeNode<W>).bind(widget) }
    }

    override fun detach(node: GtkComposeNode) {
        (node as VirtualComposeNode<*>).unbind()
    }
}

/** A slot of its container's widget: [factory] builds the node that takes this slot's children. */
public class VirtualComposeNode<W : Widget>(private val factory: (W) -> GtkComposeNode) : GtkComposeNode() {
    private var slot: GtkComposeNode? = null

    internal fun bind(widget: W) {
        // Insertion is bottom-up, so children arrive before this node joins its container and
        // before slot exists. The first bind builds the slot and replays them in order, and later
        // binds do nothing.
        if (slot == null) slot = factory(widget).also { slot -> children.forEachIndexed(slot::insert) }
    }

    internal fun unbind() {
        slot?.clear()
        slot = null
    }

    override fun insert(index: Int, node: GtkComposeNode) {
        super.insert(index, node)
        slot?.insert(index, node)
    }

    override fun remove(index: Int, count: Int) {
        super.remove(index, count)
        slot?.remove(index, count)
    }

    override fun move(from: Int, to: Int, count: Int) {
        super.move(from, to, count)
        slot?.move(from, to, count)
    }
}
