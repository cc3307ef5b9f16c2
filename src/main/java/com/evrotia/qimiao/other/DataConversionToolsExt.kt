/*
 * Helpers that turn nullable input into non-null strings.
 */
package com.evrotia.qimiao.other

import com.luck.picture.lib.entity.LocalMedia

fun getUrlInfo(url: String?): String {
    if (url == null) {
        return ""
    }
    return url
}


fun List<LocalMedia?>.setDataToList(): ArrayList<String> {
    val pathList: ArrayList<String> = ArrayList()
    // A null entry still adds an empty string, so the output keeps the input's size and order.
    forEachIndexed { _, file ->
        pathList.add(file?.realPath ?: "")
    }
    return pathList
}
