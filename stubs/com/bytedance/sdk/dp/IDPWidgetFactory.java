// Stand-in for the drama SDK's widget factory (content queries and player widgets). Written in Java so
// that callers may override its callbacks with any nullability of the list and map types.
package com.bytedance.sdk.dp;

import java.util.List;
import java.util.Map;

/** Content queries on the catalog and the player widgets; from {@link DPSdk#factory()}. */
public interface IDPWidgetFactory {

    /** Dramas with these ids, in the order of the ids; unknown ids are left out. */
    void requestDrama(List<Long> ids, DramaCallback callback);

    /** One page of the whole catalog; wraps round past the end. {@code order} is not used by the stand-in. */
    void requestAllDrama(int page, int count, boolean order, DramaCallback callback);

    /** One page of the recommendation feed (the whole catalog); wraps round past the end. */
    void requestAllDramaByRecommend(int page, int count, DramaCallback callback);

    /** One page of the dramas whose type is {@code category}. */
    void requestDramaByCategory(String category, int page, int count, DramaCallback callback);

    /** The categories (drama types) of the catalog, in catalog order. */
    void requestDramaCategoryList(DramaCategoryCallback callback);

    /** One page of the dramas whose title contains {@code query} (fuzzy) or equals it. */
    void searchDrama(String query, boolean isFuzzy, int page, int count, DramaCallback callback);

    /** The episode player of one drama. */
    IDPWidget createDramaDetail(DPWidgetDramaDetailParams params);

    /** The draw feed: one catalog drama at a time, a tap moves to the next. */
    IDPWidget createDraw(DPWidgetDrawParams params);

    /** A small card player of the drama {@code id}. */
    void loadDramaCard(DPWidgetDramaCardParams params, int id, Callback callback);

    /** Answer of the drama queries, on the main thread. */
    interface DramaCallback {
        void onError(int code, String msg);

        void onSuccess(List<DPDrama> list, Map<String, Object> map);
    }

    /** Answer of {@link #requestDramaCategoryList}, on the main thread. */
    interface DramaCategoryCallback {
        void onError(int code, String msg);

        void onSuccess(List<String> list);
    }

    /** Answer of {@link #loadDramaCard}, on the main thread. */
    interface Callback {
        void onError(int code, String msg);

        void onSuccess(IDPElement element);
    }
}
