/*
 * Observes an Android lifecycle: once the wrapper is added to a Lifecycle, its annotated methods
 * run on that owner's ON_PAUSE, ON_RESUME and ON_DESTROY events, in the order the lifecycle
 * reaches them.
 */
package `in`.sytatra.recyclerview

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class ExoPlayerWrapper() : LifecycleObserver {
    // Wrapper for ExoPlayer handling
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(){
        throw NullPointerException()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause(){
        throw NullPointerException()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(){
        throw NullPointerException()
    }
}
