/*
 * Holds one process-wide list of listener functions. sendEvent delivers each event to every
 * listener on the main thread: directly when the caller is already on it, and through a posted
 * task otherwise.
 */
package com.evrotia.qimiao.bus

import android.os.Handler
import android.os.Looper

/**
 * desc   : 进程内的事件总线，监听在主线程收到事件
 */
class Bus private constructor() {

    companion object {
        private val sInstance: Bus by lazy { Bus() }

        @JvmStatic
        fun getInstance(): Bus = sInstance
    }

    private val listeners: MutableList<(BusEvent) -> Unit> = ArrayList()

    private val mainHandler = Handler(Looper.getMainLooper())

    fun addListener(listener: (BusEvent) -> Unit) {
        synchronized(listeners) {
            listeners.add(listener)
        }
    }

    /**
     * Removes by equality, so it needs the same function object that was added.
     */
    fun removeListener(listener: (BusEvent) -> Unit) {
        synchronized(listeners) {
            listeners.remove(listener)
        }
    }

    /**
     * 发送事件：在主线程时立即分发，否则切到主线程分发
     */
    fun sendEvent(event: BusEvent) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(event)
        } else {
            mainHandler.post { dispatch(event) }
        }
    }

    private fun dispatch(event: BusEvent) {
        // The list is copied under the lock and iterated outside it. A listener can therefore add
        // or remove listeners during dispatch, and the change takes effect from the next event.
        val current = synchronized(listeners) { listeners.toList() }
        current.forEach { it(event) }
    }
}
