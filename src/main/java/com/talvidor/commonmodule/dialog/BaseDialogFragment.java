package com.talvidor.commonmodule.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.talvidor.core.utils.DrawableUtils;

/**
 * A centred dialog built from a layout ({@link #getLayoutId()}), set up in {@link #initView(View)}.
 * Its window takes the size, dim, animation and rounded background that the subclass gives.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public abstract int getLayoutId();

    public abstract void initView(View view);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, getDialogStyle());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(DrawableUtils.createRoundDrawable(getBackgroundColor(), getCornerRadius()));
        window.setLayout(getDialogWidth(), getDialogHeight());
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = getDimAmount();
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        int animation = getWindowAnimationStyle();
        if (animation != 0) {
            window.setWindowAnimations(animation);
        }
    }

    /** Shows the dialog under its class name, unless the manager has already saved its state. */
    public void show(androidx.fragment.app.FragmentManager manager) {
        if (manager != null && !manager.isStateSaved()) {
            show(manager, getClass().getSimpleName());
        }
    }

    /** Window width in px, or a ViewGroup.LayoutParams size. */
    public int getDialogWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /** Window height in px, or a ViewGroup.LayoutParams size. */
    public int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /** The dialog theme; 0 for the default one. */
    protected int getDialogStyle() {
        return 0;
    }

    public float getDimAmount() {
        return 0.5f;
    }

    /** The window animations; 0 keeps the theme's. */
    public int getWindowAnimationStyle() {
        return 0;
    }

    public int getBackgroundColor() {
        return Color.TRANSPARENT;
    }

    /** Corner radius of the window background, in dp. */
    public int getCornerRadius() {
        return 0;
    }
}
