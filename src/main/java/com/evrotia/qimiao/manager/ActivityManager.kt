/*
 * Once init has registered it, the lifecycle callbacks keep a list of activities:
 * onActivityCreated adds and onActivityDestroyed removes. The list therefore holds those created
 * after init and not yet destroyed. finishAllActivities finishes every one still running and
 * empties the list. One instance is created lazily on first access.
 */
package com.evrotia.qimiao.manager

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * desc   : Activity 管理类，记录所有存活的 Activity
 */
class ActivityManager private constructor() : Application.ActivityLifecycleCallbacks {

    companion object {
        val instance: ActivityManager by lazy { ActivityManager() }
    }

    /** 存活的 Activity，按创建顺序 */
    private val activities: MutableList<Activity> = ArrayList()

    /**
     * 开始记录（在 Application.onCreate 里调用一次）
     */
    fun init(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
    }

    /**
     * 关闭所有 Activity
     */
    fun finishAllActivities() {
        // The loop runs over a copy so that a removal by onActivityDestroyed during iteration
        // cannot disturb it.
        activities.toList().forEach {
            if (!it.isFinishing) {
                it.finish()
            }
        }
        // The list is emptied at once; the later onActivityDestroyed calls then remove nothing.
        activities.clear()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
