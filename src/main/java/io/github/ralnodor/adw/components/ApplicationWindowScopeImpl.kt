/*
 * Lets window content follow adw breakpoints. RememberBreakpoint adds one Breakpoint per condition
 * to the window and reports its apply and unapply signals through the latest onChange.
 */
package io.github.ralnodor.adw.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import org.gnome.adw.ApplicationWindow
import org.gnome.adw.Breakpoint
import org.gnome.adw.BreakpointCondition

internal class ApplicationWindowScopeImpl(private val window: ApplicationWindow) : ApplicationWindowScope {
    // Adds a breakpoint for the condition to the window; its apply and unapply signals report the
    // match. The condition's text is the key, so an equal condition built anew keeps the breakpoint.
    @Composable
    override fun RememberBreakpoint(condition: BreakpointCondition, onChange: (Boolean) -> Unit) {
        // Signals are connected once per condition, so they read onChange through this state
        // instead of capturing the first one.
        val latestOnChange by rememberUpdatedState(onChange)
        DisposableEffect(condition.toString()) {
            // The breakpoint takes ownership of the condition it is given, so it gets a copy.
            val breakpoint = Breakpoint(condition.copy())
            val applied = breakpoint.onApply { latestOnChange(true) }
            val unapplied = breakpoint.onUnapply { latestOnChange(false) }
            window.addBreakpoint(breakpoint)
            // When the condition's text changes or the caller leaves, the old breakpoint's
            // handlers are disconnected and it reports nothing more.
            onDispose {
                applied.disconnect()
                unapplied.disconnect()
            }
        }
    }
}
