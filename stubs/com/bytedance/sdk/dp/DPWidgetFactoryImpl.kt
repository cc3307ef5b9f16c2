// Stand-in for the drama SDK's content service: every list is computed from the catalog DPSdk read at
// start and answered later on the main thread; the players are the plain views of DPPlayers.kt.
package com.bytedance.sdk.dp

/** The factory behind [DPSdk.factory]. */
internal object DPWidgetFactoryImpl : IDPWidgetFactory {
    private const val ERROR_NOT_STARTED = -1
    private const val ERROR_NOT_FOUND = -2

    override fun requestDrama(ids: List<Long>?, callback: IDPWidgetFactory.DramaCallback?) =
        answer(callback) { all -> ids.orEmpty().mapNotNull { id -> all.firstOrNull { it.id == id } } }

    override fun requestAllDrama(page: Int, count: Int, order: Boolean, callback: IDPWidgetFactory.DramaCallback?) =
        answer(callback) { page(it, page, count, wrap = true) }

    override fun requestAllDramaByRecommend(page: Int, count: Int, callback: IDPWidgetFactory.DramaCallback?) =
        answer(callback) { page(it, page, count, wrap = true) }

    override fun requestDramaByCategory(category: String?, page: Int, count: Int, callback: IDPWidgetFactory.DramaCallback?) =
        answer(callback) { all -> page(all.filter { it.type == category }, page, count, wrap = false) }

    override fun searchDrama(query: String?, isFuzzy: Boolean, page: Int, count: Int, callback: IDPWidgetFactory.DramaCallback?) {
        val q = query.orEmpty()
        answer(callback) { all ->
            page(all.filter { if (isFuzzy) it.title.contains(q, ignoreCase = true) else it.title == q }, page, count, wrap = false)
        }
    }

    override fun requestDramaCategoryList(callback: IDPWidgetFactory.DramaCategoryCallback?) {
        val categories = if (DPSdk.isStartSuccess()) DPSdk.catalog.map { it.type }.distinct() else null
        DPSdk.post {
            if (categories == null) callback?.onError(ERROR_NOT_STARTED, "sdk not started") else callback?.onSuccess(categories)
        }
    }

    override fun createDramaDetail(params: DPWidgetDramaDetailParams?): IDPWidget {
        val p = params ?: DPWidgetDramaDetailParams.obtain()
        return DramaDetailWidget(find(p.id), p.index, p.detailConfig?.listener)
    }

    override fun createDraw(params: DPWidgetDrawParams?): IDPWidget =
        DrawWidget(if (DPSdk.isStartSuccess()) DPSdk.catalog.map { it.copy() } else emptyList(), params?.listener)

    override fun loadDramaCard(params: DPWidgetDramaCardParams?, id: Int, callback: IDPWidgetFactory.Callback?) {
        val drama = find(id.toLong())
        DPSdk.post {
            val context = DPSdk.context
            if (drama == null || context == null) {
                callback?.onError(ERROR_NOT_FOUND, "drama $id not found")
            } else {
                callback?.onSuccess(DramaCard(drama, context, params ?: DPWidgetDramaCardParams.obtain()))
            }
        }
    }

    /** A copy of the catalog drama [id], or null (also before start). */
    private fun find(id: Long): DPDrama? =
        if (DPSdk.isStartSuccess()) DPSdk.catalog.firstOrNull { it.id == id }?.copy() else null

    /**
     * Runs [query] on the catalog now and hands copies of its result to [callback] later on the main thread;
     * while the system property dp.fail is set (tests only) it answers with an error.
     */
    private fun answer(callback: IDPWidgetFactory.DramaCallback?, query: (List<DPDrama>) -> List<DPDrama>) {
        val result = if (DPSdk.isStartSuccess() && System.getProperty("dp.fail") == null) query(DPSdk.catalog).map { it.copy() } else null
        DPSdk.post {
            if (result == null) {
                callback?.onError(ERROR_NOT_STARTED, "sdk not started")
            } else {
                callback?.onSuccess(result, HashMap())
            }
        }
    }

    /**
     * Page [page] (from 1; 0 or less counts as 1) of [count] items, the count capped at the list size.
     * With [wrap] the pages go round past the end, so they never run dry.
     */
    private fun page(list: List<DPDrama>, page: Int, count: Int, wrap: Boolean): List<DPDrama> {
        val size = count.coerceAtMost(list.size)
        if (size <= 0) return emptyList()
        val start = (page.coerceAtLeast(1) - 1).toLong() * size
        if (wrap) return List(size) { list[((start + it) % list.size).toInt()] }
        if (start >= list.size) return emptyList()
        return list.subList(start.toInt(), minOf(start + size, list.size.toLong()).toInt())
    }
}
