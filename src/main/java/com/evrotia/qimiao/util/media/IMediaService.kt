/*
 * Media SDK abstraction: callers check hasDpSDK and isDPInited, call init with the Application,
 * then open content screens or embed the draw Fragment.
 */
package com.evrotia.qimiao.util.media

import android.app.Application
import android.content.Context
import androidx.fragment.app.Fragment

interface IMediaService {
    fun hasDpSDK():Boolean;
    fun isDPInited():Boolean;
    fun init(application:Application);

    fun openNewsActivity(context: Context)
    fun openVideoActivity(context: Context)
    fun openQuizVideoActivity(context: Context)
    fun openMediaAllInOneActivity(context: Context)
    fun getDrawFragment(): Fragment

    fun openMediaDrawFullScreenActivity(context: Context)
}
