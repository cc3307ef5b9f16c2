/*
 * Shows a cancelable dialog that lists FeatureBen items in a RecyclerView and can be closed with a
 * receive button or a close icon. Callers add rows with setList, which appends them to an adapter
 * that starts with no data, and register a listener with setListener. Either button dismisses the
 * dialog and then calls onSelected with false.
 */
package com.evrotia.qimiao.dialog

import android.content.Context
import android.os.Handler
import android.view.View
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import com.evrotia.qimiao.adapter.VipEquityDialogAdapter
import com.evrotia.qimiao.aop.SingleClick
import com.evrotia.qimiao.base.BaseDialog
import com.evrotia.qimiao.entity.FeatureBen

import cn.solrivel.binguo.R

class EquityDialog {

    class Builder constructor(context: Context) : BaseDialog.Builder<Builder?>(context) , Runnable {
        val handler = Handler()

        //权益列表
        private val rvEquityList: RecyclerView? by lazy { findViewById<RecyclerView>(R.id.rv_equity_list) }

        //领取
        private val btnReceive: Button by lazy { findViewById<Button>(R.id.btn_receive) }

        //关闭
        private val ivClose: View by lazy { findViewById<View>(R.id.iv_close) }

        //权益列表适配器
        private var vipEquityAdapter = VipEquityDialogAdapter(null)

        private var listener : OnListener? = null

        init {
            setContentView(R.layout.equity_dialog)
            setOnClickListener(btnReceive,ivClose)
            rvEquityList?.adapter = vipEquityAdapter
            setCancelable(true)
        }

        fun setList(data : List<FeatureBen>):Builder{
            vipEquityAdapter.addData(data)
            // Refreshes the whole list after the append, so the new rows appear.
            vipEquityAdapter.notifyDataSetChanged()
            return this
        }

        fun setListener(listener:OnListener?):Builder{
            this.listener = listener
            // Also calls dismiss(), which closes the dialog if it is already showing.
            dismiss()
            return this
        }

        @SingleClick
        override fun onClick(view: View) {
            when (view) {
                btnReceive -> {
                    // Both branches dismiss first and then pass false to onSelected.
                    dismiss()
                    listener?.onSelected(getDialog(), false)
                }
                ivClose ->{
                    dismiss()
                    listener?.onSelected(getDialog(), false)
                }
            }
        }

        override fun run() {
        }
    }

    interface OnListener {

        fun onCancel(dialog: BaseDialog?){
        }
        
        fun onSelected(dialog: BaseDialog?, data : Boolean)
    }
}
