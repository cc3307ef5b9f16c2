/*
 * A lazily created single instance stores values in the SharedPreferences file "fcfrt_mmkv".
 * putObject turns a value into Gson JSON and stores it through putString; getObject reads that
 * string and parses it into the requested class. Writes use apply, which updates memory at once
 * and writes the disk in the background.
 */
package com.evrotia.qimiao.util

import android.content.Context
import android.content.SharedPreferences
import com.evrotia.qimiao.app.AppApplication
import com.google.gson.Gson

/**
 * desc   : 键值存储。MMKV 的原生库在 JVM 宿主里无法加载，所以值存进应用的 SharedPreferences：
 *          字符串原样保存，对象保存为 Gson JSON，按类读回
 */
class FcfrtMmkvHelper private constructor() {

    companion object {
        private const val NAME = "fcfrt_mmkv"

        private val sInstance: FcfrtMmkvHelper by lazy { FcfrtMmkvHelper() }

        @JvmStatic
        fun getInstance(): FcfrtMmkvHelper = sInstance
    }

    private val gson = Gson()

    /** 当前应用的存储（每次取，应用实例换了也跟着换） */
    private val preferences: SharedPreferences
        get() = AppApplication.instance.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    /** 保存字符串，null 删除该键 */
    fun putString(key: String, value: String?) {
        if (value == null) {
            preferences.edit().remove(key).apply()
        } else {
            preferences.edit().putString(key, value).apply()
        }
    }

    /** 读取字符串（对象则为其 JSON），没有时为 null */
    fun getString(key: String): String? = preferences.getString(key, null)

    /** 保存对象为 JSON，null 删除该键 */
    fun putObject(key: String, value: Any?) {
        // A null value reaches putString as null and removes the key.
        putString(key, value?.let { gson.toJson(it) })
    }

    /** 按类读回对象，没有或无法解析时为 null */
    fun <T> getObject(key: String, clazz: Class<T>): T? {
        val json = getString(key) ?: return null
        // Malformed JSON, or JSON that does not fit clazz, gives null instead of an exception.
        return try {
            gson.fromJson(json, clazz)
        } catch (e: Exception) {
            null
        }
    }
}
