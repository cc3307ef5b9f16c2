/*
 * Measures and empties the internal cache directory and, when present, the external one.
 * getFolderSize adds up file lengths recursively, and getFormatSize turns the byte total into
 * short text.
 */
package com.evrotia.qimiao.manager

import android.content.Context
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * desc   : 应用缓存（内部与外部 cache 目录）的大小与清理
 */
object CacheDataManager {

    /**
     * 缓存总大小的文字，例如 "0K"、"12.5KB"、"3.2MB"
     */
    fun getTotalCacheSize(context: Context): String {
        var size = getFolderSize(context.cacheDir)
        context.externalCacheDir?.let { size += getFolderSize(it) }
        return getFormatSize(size)
    }

    /**
     * 清除内部与外部缓存
     */
    fun clearAllCache(context: Context) {
        deleteDir(context.cacheDir)
        context.externalCacheDir?.let { deleteDir(it) }
    }

    /** 删除目录里的内容，目录本身保留 */
    private fun deleteDir(dir: File?) {
        // listFiles gives null for a missing or unreadable directory, and then nothing is deleted.
        dir?.listFiles()?.forEach { it.deleteRecursively() }
    }

    private fun getFolderSize(file: File?): Long {
        if (file == null || !file.exists()) {
            return 0
        }
        if (file.isFile) {
            return file.length()
        }
        // A directory whose listing fails counts as 0.
        return file.listFiles()?.sumOf { getFolderSize(it) } ?: 0
    }

    private fun getFormatSize(size: Long): String {
        val kiloByte = size / 1024.0
        // Anything under 1024 bytes shows as "0K".
        if (kiloByte < 1) {
            return "0K"
        }
        val units = arrayOf("KB", "MB", "GB", "TB")
        var value = kiloByte
        var unit = 0
        // Divides by 1024 until under 1024 or at TB; 3,355,443 bytes is 3276.8 KB, then 3.2 MB.
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        // stripTrailingZeros turns 3.20 into 3.2, and toPlainString turns the resulting 1E+1 for
        // 10.00 back into "10".
        return BigDecimal(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + units[unit]
    }
}
