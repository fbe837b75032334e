/*
 * Builds an Adwaita WrapBox inside Compose: ComposeNode wraps one native WrapBox in an
 * AdwWrapBoxComposeNode, which GtkApplier attaches to the tree, and the update block copies each
 * parameter onto that widget. The nodes emitted by content are placed under this node by the same
 * applier, so the WrapBox lays them out in wrapping lines.
 */
package io.github.ralnodor.adw.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeNode
import androidx.compose.runtime.remember
import io.github.ralnodor.GtkApplier
import io.github.ralnodor.modifier.Modifier
import org.gnome.adw.JustifyMode
import org.gnome.adw.LengthUnit
import org.gnome.adw.PackDirection
import org.gnome.adw.WrapBox
import org.gnome.adw.WrapPolicy

/**
 * The modifier goes through the node's applyModifier rather than a widget setter. Each spacing or
 * length value has its own LengthUnit parameter, and both default to PX. The number and its unit
 * are tracked separately, so changing only childSpacingUnit from PX to another unit calls
 * setChildSpacingUnit and leaves setChildSpacing uncalled.
 */
@Composable
fun WrapBox(
    modifier: Modifier = Modifier,
    align: Float = 0.0f,
    childSpacing: Int = 0,
    childSpacingUnit: LengthUnit = LengthUnit.PX,
    justify: JustifyMode = JustifyMode.NONE,
    justifyLastLine: Boolean = false,
    lineHomogeneous: Boolean = false,
    lineSpacing: Int = 0,
    lineSpacingUnit: LengthUnit = LengthUnit.PX,
    naturalLineLength: Int = -1,
    naturalLineLengthUnit: LengthUnit = LengthUnit.PX,
    packDirection: PackDirection = PackDirection.START_TO_END,
    wrapPolicy: WrapPolicy = WrapPolicy.NATURAL,
    wrapReverse: Boolean = false,
    content: @Composable () -> Unit
) {
    // The factory is remembered, so this node keeps one WrapBox across recompositions. Each set
    // block runs on first composition and afterwards only when its value changes, so unchanged
    // properties are not pushed to the widget again.
    ComposeNode<AdwWrapBoxComposeNode, GtkApplier>(
        factory = remember { { AdwWrapBoxComposeNode(WrapBox()) } },
        update = {
            set(modifier) { this.applyModifier(it) }
            set(align) { widget.setAlign(it) }
            set(childSpacing) { widget.setChildSpacing(it) }
            set(childSpacingUnit) { widget.setChildSpacingUnit(it) }
            set(justify) { widget.setJustify(it) }
            set(justifyLastLine) { widget.setJustifyLastLine(it) }
            set(lineHomogeneous) { widget.setLineHomogeneous(it) }
            set(lineSpacing) { widget.setLineSpacing(it) }
            set(lineSpacingUnit) { widget.setLineSpacingUnit(it) }
            set(naturalLineLength) { widget.setNaturalLineLength(it) }
            set(naturalLineLengthUnit) { widget.setNaturalLineLengthUnit(it) }
            set(packDirection) { widget.setPackDirection(it) }
            set(wrapPolicy) { widget.setWrapPolicy(it) }
            set(wrapReverse) { widget.setWrapReverse(it) }
        },
        content = content,
    )
}
