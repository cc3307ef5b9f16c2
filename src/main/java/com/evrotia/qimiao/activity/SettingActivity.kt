/*
 * Settings screen that shows the cache size, mirrors the stored ad and teenager flags into two
 * switches, and sends switch changes to the server. Row clicks are routed to onClick, which picks
 * an action by comparing the clicked view with each row. Switch changes go through
 * setUserAttribute instead. Logout finishes every activity and then clears the stored user data.
 */
package com.evrotia.qimiao.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.lifecycle.lifecycleScope
import cn.solrivel.binguo.R
import com.evrotia.qimiao.app.AppActivity
import com.evrotia.qimiao.manager.ActivityManager
import com.evrotia.qimiao.manager.CacheDataManager
import com.evrotia.qimiao.util.HttpUrlConfig
import com.evrotia.qimiao.util.userADFlag
import com.evrotia.qimiao.util.userTeenagerFlag
import com.evrotia.qimiao.util.userToken
import com.evrotia.qimiao.util.clearAll
import com.evrotia.qimiao.widget.SettingBar
import com.evrotia.qimiao.widget.SwitchButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

class SettingActivity : AppActivity() {

    companion object {
        /**
         * Starts this screen with a plain intent that carries no extras.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, SettingActivity::class.java))
        }
    }

    /**
     * Each view is looked up on first access, so it resolves only after the layout has been set;
     * it is null if the id is not in the layout.
     */
    private val sbPrivacyAgreement: SettingBar? by lazy { findViewById(R.id.sb_privacy_agreement) } // 隐私协议
    private val sbServiceAgreement: SettingBar? by lazy { findViewById(R.id.sb_service_agreement) } // 用户协议
    val sbSettingCache: SettingBar? by lazy { findViewById(R.id.sb_setting_cache) } // 清理缓存
    private val sbSettingUpdate: SettingBar? by lazy { findViewById(R.id.sb_setting_update) } // 检查更新
    private val sbAboutUs: SettingBar? by lazy { findViewById(R.id.sb_about_us) } // 关于我们
    private val btnExit: Button? by lazy { findViewById(R.id.btn_exit) } // 退出登录
    private val sbIndividuationSwitch: SwitchButton? by lazy { findViewById(R.id.sb_individuation_switch) } // 广告
    private val sbQsnSwitch: SwitchButton? by lazy { findViewById(R.id.sb_qsn_switch) } // 青少年

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun initView() {
        // The two switches are left out here because they have their own listeners below.
        setOnClickListener(sbPrivacyAgreement, sbServiceAgreement, sbSettingCache, sbSettingUpdate, sbAboutUs, btnExit)
        sbSettingCache?.setRightText(CacheDataManager.getTotalCacheSize(this))

        // The switch states are set only when a token exists; otherwise they keep their layout
        // defaults.
        if(userToken!=null)
            if (userADFlag!!) sbIndividuationSwitch?.isChecked = true else sbIndividuationSwitch?.isChecked = false
        if(userToken!=null)
            if (userTeenagerFlag!!) sbQsnSwitch?.isChecked = true else sbQsnSwitch?.isChecked = false
        sbQsnSwitch?.setOnClickListener {
            // A checked switch sends 1 and an unchecked one sends 0 under the key "teenager_flag".
            if (sbQsnSwitch!!.isChecked) setUserAttribute("teenager_flag", 1) else setUserAttribute("teenager_flag", 0)
        }
        sbIndividuationSwitch?.setOnClickListener {
            if (sbIndividuationSwitch!!.isChecked) setUserAttribute("ad_flag", 1) else setUserAttribute("ad_flag", 0)

        }
    }

    /**
     * 设置用户青少年或者广告开关
     */
    private fun setUserAttribute(type: String, flag: Int) {
        // The request runs in lifecycleScope, so it is cancelled if the activity is destroyed.
        lifecycleScope.launch {
            // Only the request is sent and its result dropped. On error the switch turns back and
            // the user is told why.
            requestViewModel.apiUserSet(type, flag).onStart { }.onCompletion { }.catch {
                (if (type == "ad_flag") sbIndividuationSwitch else sbQsnSwitch)?.isChecked = flag == 0
                toast(it.message)
            }.collect { }
        }
    }

    override fun initData() {

    }

    override fun onClick(view: View) {
        super.onClick(view)
        // Rows are matched by reference against the lazily found views.
        if (view == sbPrivacyAgreement) {
            //隐私协议
            BrowserActivity.start(this, HttpUrlConfig.baseUrl + "api/protocol/html?name=privacy")
        } else if (view == sbServiceAgreement) {
            //服务协议
            BrowserActivity.start(this, HttpUrlConfig.baseUrl + "api/protocol/html?name=user_service")
        } else if (view == sbSettingCache) {
            //清理缓存
            lifecycleScope.launch(Dispatchers.IO) {
                // Clearing runs on the IO dispatcher, and the size label is refreshed on Main
                // because views must be updated on the UI thread.
                CacheDataManager.clearAllCache(this@SettingActivity)
                withContext(Dispatchers.Main) {
                    sbSettingCache?.setRightText(CacheDataManager.getTotalCacheSize(this@SettingActivity))
                }
            }
        } else if (view == sbSettingUpdate) {
            //检查更新
            checkUpdate()
        } else if (view == sbAboutUs) {
            AboutActivity.launch(this)
        } else if (view == btnExit) {
            //退出登录
            ActivityManager.instance.finishAllActivities()
            // This runs after the activities are finished, so the stored user data is cleared
            // last.
            clearAll()
        }
    }
}
