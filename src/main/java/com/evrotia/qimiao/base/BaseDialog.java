package com.evrotia.qimiao.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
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
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import cn.solrivel.binguo.R;

/**
 * desc   : 对话框基类，由 {@link Builder} 组装内容、窗口位置、大小、动画与监听
 * <p>
 * Written in Java so that its callers can use both the getter and the property form
 * (getContext() / context, getDialog() / dialog, getActivity() / activity).
 */
public class BaseDialog extends AppCompatDialog implements DialogInterface.OnShowListener,
        DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

    private final List<OnShowListener> mShowListeners = new ArrayList<>();
    private final List<OnCancelListener> mCancelListeners = new ArrayList<>();
    private final List<OnDismissListener> mDismissListeners = new ArrayList<>();

    public BaseDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        super.setOnShowListener(this);
        super.setOnCancelListener(this);
        super.setOnDismissListener(this);
    }

    public void addOnShowListener(OnShowListener listener) {
        mShowListeners.add(listener);
    }

    public void addOnCancelListener(OnCancelListener listener) {
        mCancelListeners.add(listener);
    }

    public void addOnDismissListener(OnDismissListener listener) {
        mDismissListeners.add(listener);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        for (OnShowListener listener : new ArrayList<>(mShowListeners)) {
            listener.onShow(this);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        for (OnCancelListener listener : new ArrayList<>(mCancelListeners)) {
            listener.onCancel(this);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        for (OnDismissListener listener : new ArrayList<>(mDismissListeners)) {
            listener.onDismiss(this);
        }
    }

    /** 显示监听 */
    public interface OnShowListener {
        void onShow(BaseDialog dialog);
    }

    /** 取消监听 */
    public interface OnCancelListener {
        void onCancel(BaseDialog dialog);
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

        @StyleRes
        private int mThemeId = R.style.BaseDialogTheme;
        /** -1: chosen from the gravity when the dialog is created */
        @StyleRes
        private int mAnimStyle = -1;
        private int mGravity = Gravity.NO_GRAVITY;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;

        private final List<OnShowListener> mShowListeners = new ArrayList<>();
        private final List<OnCancelListener> mCancelListeners = new ArrayList<>();
        private final List<OnDismissListener> mDismissListeners = new ArrayList<>();
        private OnKeyListener mKeyListener;

        private final Handler mHandler = new Handler(Looper.getMainLooper());

        public Builder(Context context) {
            mContext = context;
            mActivity = findActivity(context);
        }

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
            return setContentView(LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false));
        }

        /** 设置布局；布局根节点的宽高与 layout_gravity 作为窗口的默认值 */
        public B setContentView(View view) {
            mContentView = view;
            if (isCreated()) {
                mDialog.setContentView(view);
                return (B) this;
            }
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null && mWidth == ViewGroup.LayoutParams.WRAP_CONTENT
                    && mHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
                mWidth = params.width;
                mHeight = params.height;
            }
            if (mGravity == Gravity.NO_GRAVITY && params instanceof FrameLayout.LayoutParams) {
                int gravity = ((FrameLayout.LayoutParams) params).gravity;
                if (gravity != FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
                    mGravity = gravity;
                }
            }
            return (B) this;
        }

        /** 设置主题 */
        public B setThemeStyle(@StyleRes int id) {
            mThemeId = id;
            return (B) this;
        }

        /** 设置窗口动画（R.style 中的 *AnimStyle，0 为无动画） */
        public B setAnimStyle(@StyleRes int id) {
            mAnimStyle = id;
            if (isCreated()) {
                mDialog.getWindow().setWindowAnimations(id);
            }
            return (B) this;
        }

        /** 设置窗口重心 */
        public B setGravity(int gravity) {
            mGravity = gravity;
            applyWindowAttributes();
            return (B) this;
        }

        /** 设置窗口宽度（像素或 MATCH_PARENT / WRAP_CONTENT） */
        public B setWidth(int width) {
            mWidth = width;
            applyWindowAttributes();
            return (B) this;
        }

        /** 设置窗口高度（像素或 MATCH_PARENT / WRAP_CONTENT） */
        public B setHeight(int height) {
            mHeight = height;
            applyWindowAttributes();
            return (B) this;
        }

        /** 是否可以被返回键或点击外部取消 */
        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            if (isCreated()) {
                mDialog.setCancelable(cancelable);
            }
            return (B) this;
        }

        /** 点击外部是否取消，只在可取消时有效 */
        public B setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            if (isCreated() && mCancelable) {
                mDialog.setCanceledOnTouchOutside(cancel);
            }
            return (B) this;
        }

        public B addOnShowListener(OnShowListener listener) {
            mShowListeners.add(listener);
            if (isCreated()) {
                mDialog.addOnShowListener(listener);
            }
            return (B) this;
        }

        public B addOnCancelListener(OnCancelListener listener) {
            mCancelListeners.add(listener);
            if (isCreated()) {
                mDialog.addOnCancelListener(listener);
            }
            return (B) this;
        }

        public B addOnDismissListener(OnDismissListener listener) {
            mDismissListeners.add(listener);
            if (isCreated()) {
                mDialog.addOnDismissListener(listener);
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
            if (isShowing()) {
                dismiss();
            }
            mDialog = new BaseDialog(mContext, mThemeId);
            mDialog.setContentView(mContentView);
            mDialog.setCancelable(mCancelable);
            if (mCancelable) {
                mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            }
            for (OnShowListener listener : mShowListeners) {
                mDialog.addOnShowListener(listener);
            }
            for (OnCancelListener listener : mCancelListeners) {
                mDialog.addOnCancelListener(listener);
            }
            for (OnDismissListener listener : mDismissListeners) {
                mDialog.addOnDismissListener(listener);
            }
            bindKeyListener();
            Window window = mDialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(mAnimStyle != -1 ? mAnimStyle : defaultAnimStyle());
            }
            applyWindowAttributes();
            return mDialog;
        }

        private int defaultAnimStyle() {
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
            final OnKeyListener listener = mKeyListener;
            if (listener == null) {
                mDialog.setOnKeyListener(null);
                return;
            }
            final BaseDialog dialog = mDialog;
            mDialog.setOnKeyListener((d, keyCode, event) -> listener.onKey(dialog, event));
        }

        private void applyWindowAttributes() {
            if (!isCreated() || mDialog.getWindow() == null) {
                return;
            }
            Window window = mDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = mWidth;
            params.height = mHeight;
            params.gravity = mGravity == Gravity.NO_GRAVITY ? Gravity.CENTER : mGravity;
            window.setAttributes(params);
        }

        /** 显示对话框，宿主 Activity 已关闭时不显示 */
        public BaseDialog show() {
            if (isActivityGone()) {
                return mDialog;
            }
            if (!isCreated()) {
                create();
            }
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

        public View getContentView() {
            return mContentView;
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

        public String getString(@StringRes int id, Object... formatArgs) {
            return mContext.getString(id, formatArgs);
        }

        public int getColor(@ColorRes int id) {
            return ContextCompat.getColor(mContext, id);
        }

        public Drawable getDrawable(@DrawableRes int id) {
            return ContextCompat.getDrawable(mContext, id);
        }

        public <V extends View> V findViewById(@IdRes int id) {
            if (mContentView == null) {
                throw new IllegalStateException("setContentView first");
            }
            return mContentView.findViewById(id);
        }

        public void startActivity(Intent intent) {
            if (mActivity == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }

        public boolean post(Runnable runnable) {
            return mHandler.post(runnable);
        }

        public boolean postDelayed(Runnable runnable, long delayMillis) {
            return mHandler.postDelayed(runnable, delayMillis);
        }
    }
}
