/*
 * Shows an episode picker for a drama in a dialog: a five-column grid with one numbered cell per
 * episode, the drama's title, episode total and description, and a follow toggle. A caller fills
 * the header with setTitle and the grid with setList, and a tapped cell dismisses the dialog and
 * reports its position to OnListener. Tapping the follow area sends a follow or unfollow request
 * from a background coroutine and switches the label and icon on the main thread once the flow
 * emits. After the first layout, the list height is capped at three quarters of the screen.
 */
package com.evrotia.qimiao.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.solrivel.binguo.R
import com.evrotia.qimiao.adapter.SelectionAdapter
import com.evrotia.qimiao.aop.SingleClick
import com.evrotia.qimiao.base.BaseDialog
import com.evrotia.qimiao.viewmodel.RequestViewModel
import com.bytedance.sdk.dp.DPDrama
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.orhanobut.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class SelectDialog {

    /**
     * Acts as its own layout listener and Runnable so it can check the list height once, after the
     * first layout.
     */
    class Builder constructor(context: Context) : BaseDialog.Builder<Builder>(context),
        View.OnLayoutChangeListener, Runnable {

        private var listener: OnListener? = null

        private val recyclerView: RecyclerView? by lazy { findViewById(R.id.rv_select_list) }
        private val tvTile: TextView? by lazy { findViewById<TextView>(R.id.tv_tile) }
        private val tvDesc: TextView? by lazy { findViewById<TextView>(R.id.tv_desc) }
        private val tvTotal: TextView? by lazy { findViewById<TextView>(R.id.tv_total) }

        private val llChasingDramas: View? by lazy { findViewById<View>(R.id.ll_chasing_dramas) }
        /**
         * Picks which request a follow tap sends and which label shows; setTitle sets it, and a
         * request's emission flips it.
         */
        internal var mIsCollection: Boolean = false
        internal val tvChasingDramas: TextView? by lazy { findViewById<TextView>(R.id.tv_chasing_dramas) }
        internal val ivChasingDramasIcon: ImageView? by lazy { findViewById<ImageView>(R.id.iv_chasing_dramas_icon) }

        /**
         * Holds setList's selectionPosition, which is sent as text with the follow request.
         */
        private var lastIndex: Int = 0

        private val selectionAdapter = SelectionAdapter(null)
        private val requestViewModel = RequestViewModel()

        private var mDrama: DPDrama? = null
        /**
         * Positions below this value count as unlocked when a cell is tapped.
         */
        private var mUnlockIndex = 0
        /**
         * Stays 0 unless setTitle is called.
         */
        private var mDramaId: Long = 0L

        init {
            setContentView(R.layout.select_dialog)
            recyclerView?.itemAnimator = null
            recyclerView?.adapter = selectionAdapter
            recyclerView?.addOnLayoutChangeListener(this)

            setOnClickListener(llChasingDramas)

            val layoutManager = StaggeredGridLayoutManager(5, RecyclerView.VERTICAL)
            recyclerView?.layoutManager = layoutManager
            // Positions are zero-based while cell labels start at 1; with unlock 3, positions 0 to
            // 2 report true and position 3 onward report false. Both branches dismiss before
            // notifying.
            selectionAdapter.setOnItemClickListener { _, view, position ->
                if (mUnlockIndex <= position) {
                    dismiss()
                    listener?.onSelected(getDialog(), false, position)
                } else {
                    dismiss()
                    listener?.onSelected(getDialog(), true, position)
                }
            }
        }

        /**
         * Call before any tap on the follow area, since the follow branch reads mDrama with a
         * non-null assertion. When already followed, it shows the followed label and hides the
         * icon; otherwise the layout's own text stays.
         */
        fun setTitle(isCollection: Boolean, dramaInfo: DPDrama): Builder {
            mDrama = dramaInfo
            mDramaId = mDrama!!.id
            mIsCollection = isCollection
            Logger.d("mIsCollection=======>" + isCollection)
            if (mIsCollection) {
                tvChasingDramas?.text = "已追剧"
                ivChasingDramasIcon?.visibility = View.GONE
            }
            tvTile?.text = mDrama!!.title
            tvTotal?.text = "共${mDrama!!.total}集"
            tvDesc?.text = mDrama!!.desc
            return this
        }

        fun setList(
            total: Int,
            selectionPosition: Int,
            unlock: Int,
        ): Builder {
            // Only calls made after this see the new unlock index, because the item click handler
            // reads the field on each tap.
            mUnlockIndex = unlock
            lastIndex = selectionPosition

            selectionAdapter.setItemSelectedCallBack(object : SelectionAdapter.ItemSelectedCallBack {
                override fun convert(holder: BaseViewHolder, position: Int) {
                    // selectionPosition is one-based: a value of 4 highlights adapter position 3,
                    // the cell labelled 4.
                    if (position == (selectionPosition - 1)) {
                        holder.getView<View>(R.id.ll_episodes_bg)
                            .setBackgroundResource(R.drawable.episodes_on_bg)
                    } else {
                        holder.getView<View>(R.id.ll_episodes_bg)
                            .setBackgroundResource(R.drawable.view_episodes_bg)
                    }
                }
            })

            selectionAdapter.setUnlock(mUnlockIndex)

            (1..total).forEach {
                // Appends labels 1 to total onto the existing data, so a second call adds another
                // run of cells rather than replacing them.
                selectionAdapter.addData(it.toString())
            }
            selectionAdapter.notifyDataSetChanged()

            return this
        }

        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            dismiss()
            return this
        }

        @SingleClick
        override fun onClick(view: View) {
            if (view == llChasingDramas) {
                // Failures are swallowed by the empty catch, so on error the label and flag stay
                // as they were.
                if (mIsCollection) {
                    GlobalScope.launch {
                        requestViewModel.apiFollowUnfollow(
                            "1",
                            mDramaId.toString(),
                        ).onStart {

                        }.onCompletion {

                        }.catch {

                        }.collect {
                            // Views may only be touched on the main thread, so each emission hops
                            // there before changing the label, icon and flag.
                            GlobalScope.launch(Dispatchers.Main) {
                                tvChasingDramas?.text = "追剧"
                                ivChasingDramasIcon?.visibility = View.VISIBLE
                                mIsCollection = false
                            }
                        }
                    }

                } else {
                    GlobalScope.launch {
                        requestViewModel.apiFollowFollow(
                            "1",
                            mDramaId.toString(),
                            lastIndex.toString(),
                            mDrama!!
                        ).onStart {

                        }.onCompletion {

                        }.catch {

                        }.collect {
                            GlobalScope.launch(Dispatchers.Main) {
                                ivChasingDramasIcon?.visibility = View.GONE
                                tvChasingDramas?.text = "已追剧"
                                mIsCollection = true
                            }
                        }
                    }
                }

                // Runs right after the request is launched, usually before it emits, so it shows
                // the state as it was at the tap.
                GlobalScope.launch(Dispatchers.Main) {
                    if (mIsCollection) {
                        tvChasingDramas?.text = "已追剧"
                        ivChasingDramasIcon?.visibility = View.GONE
                    }
                }
            }
        }

        override fun onLayoutChange(
            v: View, left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
        ) {
            // Removing the listener first makes the height check run only once; posting it defers
            // the layout params change until after the current layout pass.
            recyclerView?.removeOnLayoutChangeListener(this)
            post(this)
        }

        override fun run() {
            val recyclerView = recyclerView ?: return
            val layoutParams = recyclerView.layoutParams ?: return
            // Limit the list to three quarters of the screen height
            val limitHeight = screenHeight / 4 * 3
            // With a 2400-pixel screen the limit is 2400 / 4 * 3 = 1800, so a 2000-pixel list is
            // pinned to 1800 and a 1500-pixel list goes back to wrap content. The checks skip
            // reassigning params that already match, avoiding another layout.
            if (recyclerView.height > limitHeight) {
                if (layoutParams.height != limitHeight) {
                    layoutParams.height = limitHeight
                    recyclerView.layoutParams = layoutParams
                }
            } else {
                if (layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    recyclerView.layoutParams = layoutParams
                }
            }
        }

        private val screenHeight: Int
            get() {
                return resources.displayMetrics.heightPixels
            }
    }

    interface OnListener {

        /**
         * isUnlock is true when position is below the unlock index given to setList.
         */
        fun onSelected(dialog: BaseDialog?, isUnlock: Boolean, position: Int)

        /**
         * 点击取消时回调
         */
        fun onCancel(dialog: BaseDialog?) {}
    }
}
