package com.talvidor.commonmodule.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.talvidor.commonmodule.drag.NewDragRelativeLayout;
import com.talvidor.commonmodule.widget.drag.DragBottomRelativeLayout;

/**
 * Base of the app's sheet dialogs: a DialogFragment whose window sits at the bottom (see
 * {@link #getGravity}), full width, as tall as its content unless {@link #getDialogHeight} says
 * otherwise, dimmed behind and closed by a tap outside.
 * <p>
 * The content comes from the first non-zero of {@link #getDialogLayoutId} (a shell that hosts
 * the subclass layout itself), {@link #getLayoutId}, {@link #getContentLayoutId},
 * {@link #getLayoutResId}, {@link #getLayoutRes}, else from {@link #createContentView} /
 * {@link #getContentView}. After inflation every view hook is called once with the root
 * ({@link #initView}, {@link #initViews}, {@link #setupContentView}, {@link #onBindContentView},
 * {@link #bindViews}, {@link #onViewCreated(View)}, {@link #setupDismissView}); subclasses use one. Every window setting is a hook returning the default; the
 * pairs of names (getDialogHeight / getHeightParam, isOutsideCancelable /
 * isCancelableOnTouchOutside ...) are the names different dialogs override, and either works.
 */
public abstract class BaseBottomV7Dialog extends DialogFragment implements NewDragRelativeLayout.DragListener,
        DragBottomRelativeLayout.DragListener {

    private ProgressDialog loadingDialog;

    // ---------------------------------------------------------------- content hooks

    protected int getLayoutId() {
        return 0;
    }

    protected int getContentLayoutId() {
        return 0;
    }

    protected int getLayoutResId() {
        return 0;
    }

    protected int getDialogLayoutId() {
        return 0;
    }

    protected int getLayoutRes() {
        return 0;
    }

    /** Layout id under the short name some dialogs override. */
    protected int c() {
        return 0;
    }

    /** Content built in code, used when no layout id is given. */
    protected View createContentView() {
        return null;
    }

    protected View getContentView() {
        return null;
    }

    /** Optional view placed above the content. */
    protected View getHeaderView() {
        return null;
    }

    /** The dialog's root view, once {@link #initBaseViews()} has run. */
    protected View rootView;

    /**
     * The sheet's drag container: the content root when it is a DragBottomRelativeLayout, else the
     * first one inside it; null when the content has none. Set before the view hooks run.
     */
    protected DragBottomRelativeLayout dragLayout;

    private static DragBottomRelativeLayout findDragLayout(View view) {
        if (view instanceof DragBottomRelativeLayout) {
            return (DragBottomRelativeLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                DragBottomRelativeLayout found = findDragLayout(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Takes hold of the views every bottom dialog shares: its root. */
    protected void initBaseViews() {
        rootView = getView();
    }

    protected void initView(View view) {
    }

    protected void initViews(View view) {
    }

    protected void setupContentView(View view) {
    }

    protected void onBindContentView(View view) {
    }

    protected void bindViews(View view) {
    }

    /** View hook under the short name some dialogs override. */
    protected void a(View view) {
    }

    protected void onViewCreated(View view) {
    }

    /** The view a tap on which closes the dialog (the dim area of full-screen shells). */
    protected void setupDismissView(View view) {
    }

    // ---------------------------------------------------------------- window hooks

    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    /** Window height: a px value, MATCH_PARENT or WRAP_CONTENT (the default). */
    protected int getDialogHeight() {
        return getHeight();
    }

    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /** Whether the height hooks give a fixed height (informational for subclasses). */
    protected boolean isFixedHeight() {
        return false;
    }

    protected boolean useCustomHeight() {
        return isFixedHeight();
    }

    /** Height shown first by draggable sheets, px; 0 for the full height. */
    protected int getPeekHeight() {
        return 0;
    }

    /** Colour behind the content inside the window (transparent by default). */
    protected int getBackgroundColor() {
        return Color.TRANSPARENT;
    }

    protected int getHeightParam() {
        return getDialogHeight();
    }

    protected int getWindowHeight() {
        return getHeightParam();
    }

    /** Largest height in px; 0 for no limit. */
    protected int getMaxHeight() {
        return 0;
    }

    protected int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    protected int getWidthParam() {
        return getDialogWidth();
    }

    /** Margin left and right of the window, px. */
    protected int getHorizontalMargin() {
        return 0;
    }

    /** Vertical offset of the window from its gravity edge, px. */
    protected int getDialogOffset() {
        return 0;
    }

    protected int getDialogMarginY() {
        return getDialogOffset();
    }

    /** Theme of the dialog; 0 for the fragment's default. */
    protected int getThemeStyle() {
        return 0;
    }

    protected int getStyleResId() {
        return getThemeStyle();
    }

    private float dimAmount = 0.5f;

    protected float getDimAmount() {
        return dimAmount;
    }

    /** How dark the page behind gets, 0..1 (0.5 by default). */
    protected void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
    }

    protected boolean isOutsideCancelable() {
        return true;
    }

    protected boolean isCancelableOnTouchOutside() {
        return isOutsideCancelable() && isCancelableOnTouch() && isTouchOutsideEnabled()
                && shouldDismissOnTouchOutside();
    }

    protected boolean isCancelableOnTouch() {
        return true;
    }

    protected boolean isTouchOutsideEnabled() {
        return true;
    }

    protected boolean shouldDismissOnTouchOutside() {
        return true;
    }

    /** Dim the page behind the dialog (the default). */
    protected boolean isDimBehind() {
        return true;
    }

    /** Fill the whole screen instead of using the height hooks. */
    protected boolean isFullScreen() {
        return false;
    }

    /** Feature switch a subclass may use to show a part of its content; off by default. */
    protected boolean isFeatureEnabled() {
        return false;
    }

    /** Whether the back key goes to {@link #onBackPressed()} first. */
    protected boolean isBackCallbackEnabled() {
        return true;
    }

    /**
     * Back key while the dialog shows: true when handled (the dialog stays); the default closes
     * the dialog when it is cancelable and reports the key as handled.
     */
    protected boolean onBackPressed() {
        if (isCancelable()) {
            dismissAllowingStateLoss();
        }
        return true;
    }

    /** Whether the sheet can be dragged down to close (subclasses handling drags use these). */
    protected boolean isDraggable() {
        return false;
    }

    protected boolean isDragEnabled() {
        return isDraggable();
    }

    protected int getDragTopOffset() {
        return 0;
    }

    /** Corner radius of the sheet's top corners, px (drawn by the content's background). */
    protected int getCornerRadius() {
        return 0;
    }

    /** Radii a subclass draws on its own content: the top corners follow getCornerRadius. */
    protected int getTopCornerRadius() {
        return getCornerRadius();
    }

    protected int getBottomCornerRadius() {
        return 0;
    }

    /** A sheet content dragged out of view closes the dialog; the other drag steps need nothing. */
    @Override
    public void onDragRelease(boolean needRestore) {
    }

    @Override
    public void onDragMove() {
    }

    @Override
    public void onRestored() {
    }

    @Override
    public void onDismissed() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onDragStart() {
    }

    @Override
    public void onDragEnd() {
    }

    @Override
    public void onDragStateChanged(boolean maxState) {
    }

    @Override
    public void onDragDismiss() {
        dismissAllowingStateLoss();
    }

    // ---------------------------------------------------------------- lifecycle

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = getStyleResId();
        if (style != 0) {
            setStyle(STYLE_NO_TITLE, style);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(isCancelableOnTouchOutside());
        dialog.setOnKeyListener((d, keyCode, event) -> {
            if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getAction() == android.view.KeyEvent.ACTION_UP
                    && isBackCallbackEnabled()) {
                return onBackPressed();
            }
            return false;
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View content = null;
        int layout = firstNonZero(getDialogLayoutId(), getLayoutId(), getContentLayoutId(), getLayoutResId(), getLayoutRes(), c());
        if (layout != 0) {
            content = inflater.inflate(layout, container, false);
        }
        if (content == null) {
            content = createContentView();
        }
        if (content == null) {
            content = getContentView();
        }
        View header = getHeaderView();
        if (header != null && content != null) {
            android.widget.LinearLayout box = new android.widget.LinearLayout(inflater.getContext());
            box.setOrientation(android.widget.LinearLayout.VERTICAL);
            box.addView(header);
            box.addView(content);
            content = box;
        }
        return content != null ? content : new FrameLayout(inflater.getContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dragLayout = findDragLayout(view);
        initView(view);
        initViews(view);
        setupContentView(view);
        onBindContentView(view);
        bindViews(view);
        a(view);
        onViewCreated(view);
        setupDismissView(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(getBackgroundColor()));
        int margin = getHorizontalMargin();
        window.getDecorView().setPadding(margin, 0, margin, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = getGravity();
        lp.width = isFullScreen() ? ViewGroup.LayoutParams.MATCH_PARENT : getWidthParam();
        int height = isFullScreen() ? ViewGroup.LayoutParams.MATCH_PARENT : getWindowHeight();
        int max = getMaxHeight();
        if (max > 0 && (height > max || height == ViewGroup.LayoutParams.MATCH_PARENT)) {
            height = max;
        }
        lp.height = height;
        lp.y = getDialogMarginY();
        lp.dimAmount = getDimAmount();
        if (isDimBehind()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        window.setAttributes(lp);
    }

    /**
     * Lets the window reach under the system bars, so that the dim behind a full-height sheet
     * covers the status bar too; subclasses call it from onStart, once the window exists.
     */
    protected void adjustWindowStyle() {
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    private DialogInterface.OnDismissListener onDismissListener;

    /** Told when the dialog has been closed. */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        onDismissListener = listener;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        dismissLoading();
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    /** The fragment tag the dialog is shown under: its class name. */
    public String getDialogTag() {
        return getClass().getSimpleName();
    }

    /** Shows the dialog under its class name. */
    public void show(FragmentManager manager) {
        showSafely(manager, getDialogTag());
    }

    public void showDialog(FragmentManager manager) {
        show(manager);
    }

    /** Shows the dialog unless the fragment manager has already saved its state. */
    public void showSafely(FragmentManager manager, String tag) {
        if (manager != null && !manager.isStateSaved()) {
            show(manager, tag);
        }
    }

    // ---------------------------------------------------------------- loading

    @SuppressWarnings("deprecation")
    protected void showLoading(Context context) {
        if (context == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(context);
            loadingDialog.setCancelable(false);
        }
        if (!loadingDialog.isShowing()) {
            try {
                loadingDialog.show();
            } catch (RuntimeException ignored) {
                // the window is gone
            }
        }
    }

    protected void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (RuntimeException ignored) {
                // the window is gone
            }
        }
    }

    private static int firstNonZero(int... ids) {
        for (int id : ids) {
            if (id != 0) {
                return id;
            }
        }
        return 0;
    }
}
