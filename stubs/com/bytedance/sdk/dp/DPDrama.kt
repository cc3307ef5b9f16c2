// Stand-in for the drama SDK's drama record (one entry of the stand-in's catalog, stubs/dp-catalog.json).
package com.bytedance.sdk.dp

/** One drama; field names are the catalog's JSON keys. [index] is the episode to open (1-based). */
class DPDrama {
    var id: Long = 0
    var title: String = ""
    var desc: String = ""
    /** The category. */
    var type: String = ""
    /** Number of episodes. */
    var total: Int = 0
    var coverImage: String = ""
    var status: Int = 0
    var index: Int = 0

    /** A copy, so callers that set [index] leave the catalog alone. */
    internal fun copy(): DPDrama = DPDrama().also {
        it.id = id
        it.title = title
        it.desc = desc
        it.type = type
        it.total = total
        it.coverImage = coverImage
        it.status = status
        it.index = index
    }

    override fun toString(): String = "DPDrama(id=$id, title=$title, type=$type, total=$total, index=$index)"
}
