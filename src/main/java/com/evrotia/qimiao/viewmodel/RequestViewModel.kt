/*
 * Wraps each backend call the app makes as a one-shot Kotlin Flow. Every method builds an RxHttp
 * request against HttpUrlConfig.baseUrl, or a fixed webhook for error reports. It then attaches a
 * ResponseParsers subclass typed to the expected payload and returns a cold flow that awaits that
 * parser and emits one BaseData result. The request chain is built when the method is called, but
 * await runs only when the flow is collected, and anything await throws reaches the collector.
 * Methods share no state and can be called in any order.
 */
package com.evrotia.qimiao.viewmodel

import android.os.Build
import com.evrotia.qimiao.entity.ConfigBen
import com.evrotia.qimiao.entity.DataXBen
import com.evrotia.qimiao.entity.HistoryBen
import com.evrotia.qimiao.entity.UpDateBen
import com.evrotia.qimiao.entity.UserInfoBen
import com.evrotia.qimiao.entity.VideoBen
import com.evrotia.qimiao.entity.WxPayConfigBen
import com.evrotia.qimiao.util.HttpUrlConfig
import com.evrotia.qimiao.util.ResponseParsers
import com.evrotia.qimiao.util.getOAId
import com.bytedance.sdk.dp.DPDrama
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.json.JSONObject
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * Holds no fields of its own, so every method is independent of earlier calls.
 */
class RequestViewModel : BaseViewModel() {

    //前端报错上报
    fun frontEndErrorUrl(content: String): Flow<BaseData<String>> {
        // 报错内容需转义后才能放进 JSON 文本
        val text = JSONObject.quote("前端报错=>$$content")
        // JSONObject.quote returns the text already wrapped in double quotes, with inner quotes
        // and newlines escaped. That is why the template below inserts $text bare, with no quotes
        // around it: content a"b ends up inside the text field as a\"b.
        val response = RxHttp.postJson("https://open.feishu.cn/open-apis/bot/v2/hook/YOUR_WEBHOOK_TOKEN")
            .addAll("{\"msg_type\":\"text\",\"content\":{\"text\":$text}}")
            .toParser<BaseData<String>>(object : ResponseParsers<String>() {})
        // Cold flow: nothing is awaited until collection, and each collection emits exactly one
        // value, the parsed response.
        return flow {
            emit(response.await())
        }
    }

    //版本检查更新
    fun apiVersionCheck(): Flow<BaseData<UpDateBen>> {
        // Paths are appended straight to baseUrl with no leading slash, so baseUrl must end with a
        // slash or the segments run together.
        val response = RxHttp.get(HttpUrlConfig.baseUrl + "api/app/checkUpdate")
            .toParser<BaseData<UpDateBen>>(object : ResponseParsers<UpDateBen>() {})
        return flow {
            emit(response.await())
        }
    }

    //用户信息
    fun apiUserInfo(): Flow<BaseData<UserInfoBen>> {
        val response = RxHttp.get(HttpUrlConfig.baseUrl + "api/user/info")
            .toParser<BaseData<UserInfoBen>>(object : ResponseParsers<UserInfoBen>() {})
        return flow {
            emit(response.await())
        }
    }

    //关注==添加
    fun apiFollowFollow(
        seriesType: String,
        seriesId: String,
        currentEpisode: String,
        extendData: DPDrama?
    ): Flow<BaseData<String>> {
        // extend_data takes the nullable drama object as passed. series_type, series_id and
        // current_episode are sent as strings.
        val response = RxHttp.postJson(HttpUrlConfig.baseUrl + "api/follow/follow")
            .add("series_type", seriesType)
            .add("series_id", seriesId)
            .add("current_episode", currentEpisode)
            .add("extend_data", extendData)
            .toParser<BaseData<String>>(object : ResponseParsers<String>() {})
        return flow {
            emit(response.await())
        }
    }

    //关注==删除
    fun apiFollowUnfollow(
        seriesType: String,
        seriesId: String
    ): Flow<BaseData<String>> {
        // Sends only series_type and series_id, the same two keys apiFollowFollow uses to identify
        // the series.
        val response = RxHttp.postJson(HttpUrlConfig.baseUrl + "api/follow/unfollow")
            .add("series_type", seriesType)
            .add("series_id", seriesId)
            .toParser<BaseData<String>>(object : ResponseParsers<String>() {})
        return flow {
            emit(response.await())
        }
    }

    //关注列表==查询
    fun apiFollowLists(
        page: Int,
        size: Int
    ): Flow<BaseData<HistoryBen>> {
        // page and size go out as JSON numbers. Nothing checks their range here, so zero or
        // negative values reach the server unchanged.
        val response = RxHttp.postJson(HttpUrlConfig.baseUrl + "api/follow/lists")
            .add("page", page)
            .add("size", size)
            .toParser<BaseData<HistoryBen>>(object : ResponseParsers<HistoryBen>() {})
        return flow {
            emit(response.await())
        }
    }

    //全局配置信息
    fun apiConfigGlobal(): Flow<BaseData<ConfigBen>> {
        // POST with no fields added, unlike the GET used for the update check.
        val response = RxHttp.postJson(HttpUrlConfig.baseUrl + "api/config/global")
            .toParser<BaseData<ConfigBen>>(object : ResponseParsers<ConfigBen>() {})
        return flow {
            emit(response.await())
        }
    }
    //第三方接口
    fun apiFollowThird(
        id: String
    ): Flow<BaseData<ConfigBen>> {
        // Parsed into ConfigBen, the same type as the global config. apiVipSkus, apiVipOrder and
        // apiPayPrepay below use it too.
        val response = RxHttp.postJson(HttpUrlConfig.baseUrl + "api/follow/third")
            .add("id", id)
            .toParser<BaseData<ConfigBen>>(object : ResponseParsers<ConfigBen>() {})
        return flow {
            emit(response.await())
        }
    }
    //VIP商品
    fun apiVipSkus(): Flow<BaseData<ConfigBen>> {
        val response = RxHttp.postJson(HttpUrlConfig.baseUrl + "api/vip/skus")
            .toParser<BaseData<ConfigBen>>(object : ResponseParsers<ConfigBen>() {})
        return flow {
            emit(response.await())
        }
    }
    //vip下单
    fun apiVipOrder(
        skuId: String,
        payType: String
    ): Flow<BaseData<ConfigBen>> {
        // Keys here are camelCase (skuId, payType), while the follow calls use snake_case. Each
        // endpoint's exact spelling must be kept when adding fields.
        val response = RxHttp.postJson(HttpUrlConfig.baseUrl + "api/vip/order")
            .add("skuId", skuId)
            .add("payType", payType)
            .toParser<BaseData<ConfigBen>>(object : ResponseParsers<ConfigBen>() {})
        return flow {
            emit(response.await())
        }
    }
    //支付接口
    fun apiPayPrepay(
        sn: String,
        orderType: String,
        payType: String
    ): Flow<BaseData<ConfigBen>> {
        // sn, orderType and payType are sent as given, with no local validation.
        val response = RxHttp.postJson(HttpUrlConfig.baseUrl + "api/pay/prepay")
            .add("sn", sn)
            .add("orderType", orderType)
            .add("payType", payType)
            .toParser<BaseData<ConfigBen>>(object : ResponseParsers<ConfigBen>() {})
        return flow {
            emit(response.await())
        }
    }
    //剧集解锁
    fun apiSeriesUnlock(
        series: String,
        episodes: String
    ): Flow<BaseData<String>> {
        // The result comes back as a plain String payload. The structured unlock state is what
        // apiSeriesEueryUnlock parses into DataXBen.
        val response = RxHttp.postJson(HttpUrlConfig.baseUrl + "api/series/unlock")
            .add("series", series)
            .add("episodes", episodes)
            .toParser<BaseData<String>>(object : ResponseParsers<String>() {})
        return flow {
            emit(response.await())
        }
    }
    //查询剧集的解锁情况
    fun apiSeriesEueryUnlock(
        series: String,
    ): Flow<BaseData<DataXBen>> {
        val response = RxHttp.postJson(HttpUrlConfig.baseUrl + "api/series/queryUnlock")
            .add("series", series)
            .toParser<BaseData<DataXBen>>(object : ResponseParsers<DataXBen>() {})
        return flow {
            emit(response.await())
        }
    }
    //剧集直链
    fun apiSeries(
        oaid:String
    ): Flow<BaseData<DataXBen>> {
        // On a GET, add puts oaid into the query string rather than a JSON body.
        val response = RxHttp.get(HttpUrlConfig.baseUrl + "api/series/url")
            .add("oaid", oaid)
            .toParser<BaseData<DataXBen>>(object : ResponseParsers<DataXBen>() {})
        return flow {
            emit(response.await())
        }
    }
    //用户设置
    fun apiUserSet(
        key:String,
        value:Int
    ): Flow<BaseData<String>> {
        // value is an Int, so this call can only send numeric settings, each keyed by name.
        val response = RxHttp.postJson(HttpUrlConfig.baseUrl + "api/user/set")
            .add("key", key)
            .add("value", value)
            .toParser<BaseData<String>>(object : ResponseParsers<String>() {})
        return flow {
            emit(response.await())
        }
    }
    //视频数据
    fun apiVipVideosSkus(
        oaid:String
    ): Flow<BaseData<VideoBen>> {
        // Same oaid query pattern as apiSeries, but the payload is parsed into VideoBen.
        val response = RxHttp.get(HttpUrlConfig.baseUrl + "api/vip/videos")
            .add("oaid", oaid)
            .toParser<BaseData<VideoBen>>(object : ResponseParsers<VideoBen>() {})
        return flow {
            emit(response.await())
        }
    }
    //微信支付配置
    fun apiGetSupWxPayConfigBySp(): Flow<BaseData<WxPayConfigBen>> {
        // POST with no fields; the parsed payload is WxPayConfigBen.
        val response = RxHttp.postJson(HttpUrlConfig.baseUrl + "api/getSupWxPayConfigBySp")
            .toParser<BaseData<WxPayConfigBen>>(object : ResponseParsers<WxPayConfigBen>() {})
        return flow {
            emit(response.await())
        }
    }
    //静默登录，返回用户信息
    fun apiLoginSilent(
        deviceId:String
    ): Flow<BaseData<UserInfoBen>> {
        // getOAId(), Build.BRAND and Build.MODEL are evaluated while the request is built, before
        // the flow is returned. They reflect the moment of the call, not of collection.
        val response = RxHttp.postJson(HttpUrlConfig.baseUrl + "api/login/silent")
            .add("deviceId", deviceId)
            .add("oaid", getOAId())
            .add("brand",  Build.BRAND)
            .add("model",  Build.MODEL)
            .toParser<BaseData<UserInfoBen>>(object : ResponseParsers<UserInfoBen>() {})
        return flow {
            emit(response.await())
        }
    }
}
