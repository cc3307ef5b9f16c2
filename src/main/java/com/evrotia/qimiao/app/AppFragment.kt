package com.evrotia.qimiao.app

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import com.evrotia.testdemp.action.ToastAction

/**
 * desc   : 应用 Fragment 基类：布局、首次可见时初始化、点击事件与加载对话框
 */
abstract class AppFragment<A : AppActivity> : Fragment(), ToastAction, View.OnClickListener {

    /** 所依附的 Activity */
    var attachActivity: A? = null
        private set

    /** 当前视图是否已经初始化过 */
    private var loading = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        @Suppress("UNCHECKED_CAST")
        attachActivity = requireActivity() as A
    }

    override fun onDetach() {
        super.onDetach()
        attachActivity = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        loading = false
        return if (getLayoutId() > 0) inflater.inflate(getLayoutId(), container, false) else null
    }

    /**
     * The view is set up on its first resume, so pages of a pager load when they are reached.
     */
    override fun onResume() {
        super.onResume()
        if (!loading) {
            loading = true
            initFragment()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        loading = false
    }

    protected open fun initFragment() {
        initView()
        initData()
    }

    /** 视图是否已经初始化 */
    fun isLoading(): Boolean = loading

    /** 获取布局 ID */
    protected abstract fun getLayoutId(): Int

    /** 初始化控件 */
    protected abstract fun initView()

    /** 初始化数据 */
    protected abstract fun initData()

    /** 在本页的视图中查找控件，视图未创建时为 null */
    fun <V : View> findViewById(@IdRes id: Int): V? = view?.findViewById(id)

    /** 设置点击事件，点击交给 [onClick] */
    fun setOnClickListener(vararg views: View?) {
        views.forEach { it?.setOnClickListener(this) }
    }

    override fun onClick(view: View) {}

    /** 显示所依附 Activity 的加载对话框 */
    fun showDialog() {
        attachActivity?.showDialog()
    }

    /** 隐藏所依附 Activity 的加载对话框 */
    fun hideDialog() {
        attachActivity?.hideDialog()
    }
}
