/*
 * Lifecycle observer that acts on ON_RESUME and ON_DESTROY of whatever lifecycle it is added to.
 * Its destroy handler has no body.
 */
package `in`.sytatra.core_module

import android.os.Build
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class InAppUpdate : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // This branch runs only on API level 21 (Lollipop) and above, so on older devices resuming
        // does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        throw NullPointerException();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
    }


}
