/*
 * Defines what ApplicationWindow content can call: breakpoint tracking as a callback, or as
 * Compose state built on that callback.
 */
package io.github.ralnodor.adw.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import org.gnome.adw.BreakpointCondition

public interface ApplicationWindowScope {
    @Composable
    public fun RememberBreakpoint(condition: BreakpointCondition, onChange: (Boolean) -> Unit)

    // Exposes whether the breakpoint condition currently matches as observable state.
    @Composable
    public fun rememberBreakpoint(condition: BreakpointCondition): State<Boolean> {
        // Reads false until the first onChange report arrives.
        val matches = remember { mutableStateOf(false) }
        RememberBreakpoint(condition) { matches.value = it }
        return matches
    }
}
