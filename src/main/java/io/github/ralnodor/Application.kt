/*
 * Runs a Compose composition whose root holds GTK windows, inside an adw Application on the GLib
 * main loop. Coroutines, frame requests and snapshot notifications are all posted to that loop, so
 * composition and widget changes happen on one thread. runApplication builds the scope, recomposer
 * and composition, starts composing on activate, and blocks in application.run until the root
 * loses its last window and quits. An error from the scope or from setContent is stored and the
 * application quits. The first such error is rethrown after cleanup.
 */
package io.github.ralnodor

import androidx.compose.runtime.BroadcastFrameClock
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composition
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.snapshots.Snapshot
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.gnome.adw.Application
import org.gnome.gio.ApplicationFlags
import org.gnome.glib.GLib
import org.gnome.gtk.Window
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext

/** The composition's root: each child is a window of [application], shown once it is composed. */
private class ApplicationComposeNode(private val application: Application) : GtkComposeNode() {
    override fun placeChildren() {
        for (child in children) {
            val window = (child as GtkComposeWidget<*>).widget as Window
            // A window that was already added has an application, so placing the same children
            // again neither adds nor presents it a second time.
            if (window.application == null) {
                application.addWindow(window)
                window.present()
            }
        }
        // The last window leaving ends application.run, which is how runApplication returns.
        if (children.isEmpty()) application.quit()
    }

    override fun detach(node: GtkComposeNode) {
        ((node as GtkComposeWidget<*>).widget as Window).destroy()
    }
}

/** Runs coroutines on the GLib main loop. */
private object MainLoopDispatcher : CoroutineDispatcher() {
    /**
     * Every block waits for an idle turn of the main loop, even when dispatch is called from that
     * loop.
     */
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        GLib.idleAddOnce(block::run)
    }
}

/**
 * Runs an adw Application that shows the windows [content] composes, and returns once the last of
 * them has left the composition. Rethrows what failed in the composition or its effects.
 */
public fun runApplication(applicationId: String? = null, content: @Composable () -> Unit) {
    val application = Application(applicationId, ApplicationFlags.NON_UNIQUE)
    var failure: Throwable? = null
    lateinit var clock: BroadcastFrameClock
    // The clock asks for a frame when something first waits on one, and a frame is sent about 16
    // ms later with the current nanosecond time. lateinit lets the callback refer to the clock it
    // is passed to.
    clock = BroadcastFrameClock { GLib.timeoutAddOnce(16) { clock.sendFrame(System.nanoTime()) } }
    val scope = CoroutineScope(MainLoopDispatcher + clock + CoroutineExceptionHandler { _, error ->
        failure = error
        application.quit()
    })
    val recomposer = Recomposer(scope.coroutineContext)
    val composition = Composition(GtkApplier(ApplicationComposeNode(application)), recomposer)
    // State written outside a composition, as in a signal handler, reaches the recomposer once the
    // main loop is idle.
    val notifying = AtomicBoolean()
    val writes = Snapshot.registerGlobalWriteObserver {
        if (notifying.compareAndSet(false, true)) {
            GLib.idleAddOnce {
                // The flag is cleared before notifying, so a write made during the notification
                // schedules one more.
                notifying.set(false)
                Snapshot.sendApplyNotifications()
            }
        }
    }
    application.onActivate {
        // Started undispatched, so the recompose loop runs up to its first suspension now, before
        // the content is set, rather than on a later idle turn.
        scope.launch(start = CoroutineStart.UNDISPATCHED) { recomposer.runRecomposeAndApplyChanges() }
        try {
            composition.setContent(content)
        } catch (error: Throwable) {
            failure = error
            application.quit()
        }
    }
    try {
        application.run(emptyArray())
    } finally {
        writes.dispose()
        // After a failed change the composition may not dispose cleanly: the first error is the one reported.
        runCatching(composition::dispose).onFailure { failure = failure ?: it }
        recomposer.cancel()
        scope.cancel()
    }
    // Rethrown only after the observer, composition, recomposer and scope have all been disposed
    // or cancelled.
    failure?.let { throw it }
}
