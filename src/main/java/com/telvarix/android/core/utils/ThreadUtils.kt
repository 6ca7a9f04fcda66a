package com.telvarix.android.core.utils

import android.os.Handler
import android.os.Looper

object ThreadUtils {

    /**
     * Created on first use of this object and bound to the main looper, so any thread can post
     * through it.
     */
    private val MainHandler = Handler(Looper.getMainLooper())

    /**
     * Posts the given `Runnable` on the main thread.
     * If you need to know if it is posted on the main thread and executed immediately,
     * use [runOnMainThread] instead.
     *
     * @param runnable The `Runnable` to be posted to the main thread.
     */
    @JvmStatic
    fun postOnMainThread(runnable: Runnable) {
        postOnMainThread(delay = 0L, runnable = runnable)
    }

    /**
     * Posts the given `Runnable` on the main thread or executes it immediately if this method
     * is called on the main thread.
     *
     * @param runnable The `Runnable` to be posted to the main thread.
     */
    @JvmStatic
    fun runOnMainThread(runnable: Runnable) {
        // On the main thread the runnable has finished before this returns; elsewhere it is only
        // queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            postOnMainThread(delay = 0L, runnable = runnable)
        }
    }

    /**
     * Used to cancel runnables posted on the main thread.
     *
     * @param runnable The `Runnable` to remove from the main thread queue.
     */
    @JvmStatic
    fun removeMainThreadCallbacks(runnable: Runnable) {
        // Removes only pending posts of this same runnable instance made through this handler; one
        // already running is not stopped.
        MainHandler.removeCallbacks(runnable)
    }

    /**
     * Posts the given `Runnable` on the main thread with the given delay.
     *
     * @param delay The delay, in milliseconds, before the runnable should actually be fired.
     * @param runnable The `Runnable` to be posted to the main thread.
     */
    @JvmStatic
    fun postOnMainThread(delay: Long, runnable: Runnable) {
        // A zero delay uses a plain post; any other value goes through postDelayed.
        if (delay == 0L) {
            MainHandler.post(runnable)
        } else {
            MainHandler.postDelayed(runnable, delay)
        }
    }

}
