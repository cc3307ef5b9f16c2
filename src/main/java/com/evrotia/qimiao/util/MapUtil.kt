/*
 * Looks up a DataXBen value by name and returns the first match, or an empty string when no entry
 * matches.
 */
package com.evrotia.qimiao.util

import com.evrotia.qimiao.entity.DataXBen

class MapUtil {
    companion object{
        fun findValue(data: List<DataXBen>, name: String): String {
            for (i in data.indices) if (data[i].name == name) return data[i].value
            return ""
        }
    }
}
