/*
 * Provides a dialog class and a generic builder for it. The builder stores the content view,
 * gravity, size, cancelable flag and key listener, and builds a BaseDialog with BaseDialogTheme on
 * an explicit create or on the first show. Setters called after creation also reach the live
 * dialog, but a later content view no longer changes the window size or gravity. A subclass can
 * extend Builder with itself as B, so chained setters keep returning the subclass, and it can
 * override onClick to handle the views it registered. show and dismiss do nothing once the host
 * activity is finishing or destroyed.
 */
package com.evrotia.qimiao.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import cn.solrivel.binguo.R;

/**
 * desc   : 对话框基类，由 {@link Builder} 组装内容、窗口位置、大小、动画与监听
 * <p>
 * Written in Java so that its callers can use both the getter and the property form
 * (getContext() / context, getDialog() / dialog, getActivity() / activity).
 */
public class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /** 显示监听 */
    public interface OnShowListener {
        void onShow(BaseDialog dialog);
    }

    /** 销毁监听 */
    public interface OnDismissListener {
        void onDismiss(BaseDialog dialog);
    }

    /** 按键监听 */
    public interface OnKeyListener {
        boolean onKey(BaseDialog dialog, KeyEvent event);
    }

    /**
     * Collects the settings and builds the dialog on the first show(). Setters return the
     * concrete builder so that calls chain.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> implements View.OnClickListener {

        private final Context mContext;
        private final Activity mActivity;
        private BaseDialog mDialog;
        private View mContentView;

        private int mGravity = Gravity.NO_GRAVITY;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean mCancelable = true;
        private OnKeyListener mKeyListener;

        private final Handler mHandler = new Handler(Looper.getMainLooper());

        public Builder(Context context) {
            mContext = context;
            // Resolved once here. A null result means startActivity adds NEW_TASK and the builder
            // never treats its host as gone.
            mActivity = findActivity(context);
        }

        /**
         * Unwraps ContextWrapper layers, such as a themed context, until it reaches an Activity.
         * It returns null for an application context, and for any context that is neither an
         * Activity nor a wrapper.
         */
        private static Activity findActivity(Context context) {
            while (context != null) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                if (!(context instanceof ContextWrapper)) {
                    return null;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }

        /** 设置布局 */
        public B setContentView(@LayoutRes int id) {
            // Inflates against a throwaway FrameLayout parent without attaching. This turns the
            // root's layout_width, layout_height and layout_gravity into FrameLayout.LayoutParams
            // that the next overload can read.
            return setContentView(LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false));
        }

        /** 设置布局；布局根节点的宽高与 layout_gravity 作为窗口的默认值 */
        public B setContentView(View view) {
            mContentView = view;
            // Once the dialog exists, only its view is swapped; the window's size and gravity stay
            // as they were.
            if (isCreated()) {
                mDialog.setContentView(view);
                return (B) this;
            }
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // The size is copied only while both values are still WRAP_CONTENT. For example, a
            // root of match_parent by wrap_content sets mWidth to MATCH_PARENT, so a later content
            // view cannot change the size again.
            if (params != null && mWidth == ViewGroup.LayoutParams.WRAP_CONTENT
                    && mHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
                mWidth = params.width;
                mHeight = params.height;
            }
            // The gravity is copied only while it is still NO_GRAVITY and the root declares one.
            // For example, layout_gravity bottom sets mGravity to BOTTOM, which later selects the
            // bottom animation.
            if (mGravity == Gravity.NO_GRAVITY && params instanceof FrameLayout.LayoutParams) {
                int gravity = ((FrameLayout.LayoutParams) params).gravity;
                if (gravity != FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
                    mGravity = gravity;
                }
            }
            return (B) this;
        }

        /** 是否可以被返回键或点击外部取消 */
        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            if (isCreated()) {
                // A live dialog only gets the new flag here; the setCanceledOnTouchOutside call
                // from create is not repeated.
                mDialog.setCancelable(cancelable);
            }
            return (B) this;
        }

        public B setOnKeyListener(OnKeyListener listener) {
            mKeyListener = listener;
            if (isCreated()) {
                bindKeyListener();
            }
            return (B) this;
        }

        /** 设置点击事件，点击交给 {@link #onClick(View)} */
        public B setOnClickListener(View... views) {
            for (View view : views) {
                if (view != null) {
                    view.setOnClickListener(this);
                }
            }
            return (B) this;
        }

        @Override
        public void onClick(View view) {
        }

        /** 创建对话框 */
        public BaseDialog create() {
            if (mContentView == null) {
                throw new IllegalArgumentException("The dialog has no content view");
            }
            // If the builder already has a dialog on screen, that dialog is dismissed before the
            // new one replaces it, so a second create leaves only the newest dialog showing.
            if (isShowing()) {
                dismiss();
            }
            mDialog = new BaseDialog(mContext, R.style.BaseDialogTheme);
            mDialog.setContentView(mContentView);
            mDialog.setCancelable(mCancelable);
            // Outside touches close the dialog only when it is cancelable.
            if (mCancelable) {
                mDialog.setCanceledOnTouchOutside(true);
            }
            bindKeyListener();
            Window window = mDialog.getWindow();
            if (window != null) {
                // The animation is chosen from mGravity before applyWindowAttributes turns
                // NO_GRAVITY into CENTER.
                window.setWindowAnimations(defaultAnimStyle());
            }
            applyWindowAttributes();
            return mDialog;
        }

        private int defaultAnimStyle() {
            // Gravity is resolved as left to right, so START becomes LEFT and END becomes RIGHT.
            // Only a single exact edge matches. A combined value such as BOTTOM|CENTER_HORIZONTAL,
            // or NO_GRAVITY, falls through to the scale animation.
            switch (Gravity.getAbsoluteGravity(mGravity, View.LAYOUT_DIRECTION_LTR)) {
                case Gravity.TOP:
                    return R.style.TopAnimStyle;
                case Gravity.BOTTOM:
                    return R.style.BottomAnimStyle;
                case Gravity.LEFT:
                    return R.style.LeftAnimStyle;
                case Gravity.RIGHT:
                    return R.style.RightAnimStyle;
                default:
                    return R.style.ScaleAnimStyle;
            }
        }

        private void bindKeyListener() {
            // When the listener is null, any earlier key listener is cleared. Otherwise the lambda
            // hands the builder's dialog and the event to the listener, and the key code stays
            // readable from the event.
            final OnKeyListener listener = mKeyListener;
            if (listener == null) {
                mDialog.setOnKeyListener(null);
                return;
            }
            final BaseDialog dialog = mDialog;
            mDialog.setOnKeyListener((d, keyCode, event) -> listener.onKey(dialog, event));
        }

        private void applyWindowAttributes() {
            // Does nothing before create or when the dialog has no window.
            if (!isCreated() || mDialog.getWindow() == null) {
                return;
            }
            Window window = mDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = mWidth;
            params.height = mHeight;
            // NO_GRAVITY becomes CENTER only in the window attributes; mGravity itself keeps
            // NO_GRAVITY.
            params.gravity = mGravity == Gravity.NO_GRAVITY ? Gravity.CENTER : mGravity;
            window.setAttributes(params);
        }

        /** 显示对话框，宿主 Activity 已关闭时不显示 */
        public BaseDialog show() {
            // Returns the dialog as it is, which is null if it was never created, and shows
            // nothing for a finishing or destroyed host.
            if (isActivityGone()) {
                return mDialog;
            }
            if (!isCreated()) {
                create();
            }
            // A dialog that is already showing is only returned, so repeated show calls do not
            // show it again.
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
            return mDialog;
        }

        /** 销毁对话框，未创建时什么也不做 */
        public void dismiss() {
            if (isActivityGone() || mDialog == null) {
                return;
            }
            mDialog.dismiss();
        }

        private boolean isActivityGone() {
            // Always false when no Activity was found.
            return mActivity != null && (mActivity.isFinishing() || mActivity.isDestroyed());
        }

        public boolean isCreated() {
            return mDialog != null;
        }

        public boolean isShowing() {
            return mDialog != null && mDialog.isShowing();
        }

        /** 对话框（show 或 create 之前为 null） */
        public BaseDialog getDialog() {
            return mDialog;
        }

        public Context getContext() {
            return mContext;
        }

        public Activity getActivity() {
            return mActivity;
        }

        public Resources getResources() {
            return mContext.getResources();
        }

        public String getString(@StringRes int id) {
            return mContext.getString(id);
        }

        public int getColor(@ColorRes int id) {
            return ContextCompat.getColor(mContext, id);
        }

        /**
         * Searches the stored content view, not the dialog, so it works before create. It throws
         * if no content view has been set.
         */
        public <V extends View> V findViewById(@IdRes int id) {
            if (mContentView == null) {
                throw new IllegalStateException("setContentView first");
            }
            return mContentView.findViewById(id);
        }

        public void startActivity(Intent intent) {
            // A context that is not an Activity must add NEW_TASK to start an activity.
            if (mActivity == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }

        /**
         * Runs the task on the main thread, whichever thread calls this.
         */
        public boolean post(Runnable runnable) {
            return mHandler.post(runnable);
        }
    }
}
