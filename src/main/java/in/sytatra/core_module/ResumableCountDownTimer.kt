/*
 * Lifecycle observer that holds a CountDownTimer which callers assign, and reads it when the
 * lifecycle is destroyed.
 */
package `in`.sytatra.core_module

import android.os.CountDownTimer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

open class ResumableCountDownTimer : LifecycleObserver {

    /**
     * Being lateinit, reading it before assignment, including in onDestroy, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var countDownTimer: CountDownTimer

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        countDownTimer
    }
}
