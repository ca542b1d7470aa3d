/*
 * Hosts a caller-supplied content view in the MyDialogNoAnim style and sets up its window in
 * onCreate. The window is either centred at a fixed or given width, or pinned to the bottom at
 * full width, and its height always wraps the content. When trackShow is false, show and dismiss
 * also call the OperationBottomInfoKt orientation helpers. setTrackShow returns the dialog, so it
 * can be chained before show.
 */
package com.talvidor.commonmodule.tip.messageTips;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.talvidor.commonmodule.R;

public class PopMessageDialog extends Dialog {

    private boolean cancelOnTouchOutside;
    private View contentView;
    private boolean bottomAligned;
    /**
     * Window width in pixels; 0, left by the four-argument constructor, makes onCreate fall back
     * to the dd280 dimension.
     */
    private int width;
    /**
     * Defaults to true, which skips both orientation calls; only false makes show call setPortrait
     * first and dismiss call unlockOrientation first.
     */
    private boolean trackShow = true;

    public PopMessageDialog(Context context, View view, boolean cancelOnTouchOutside,
                            boolean bottomAligned) {
        super(context, R.style.MyDialogNoAnim);
        this.contentView = view;
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        this.bottomAligned = bottomAligned;
    }

    public PopMessageDialog(Context context, View view, boolean cancelOnTouchOutside, boolean bottomAligned, int width) {
        super(context, R.style.MyDialogNoAnim);
        this.contentView = view;
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        this.bottomAligned = bottomAligned;
        this.width = width;
    }

    public PopMessageDialog setTrackShow(boolean trackShow) {
        this.trackShow = trackShow;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        // Back always cancels, while touch outside follows the constructor flag.
        setCancelable(true);
        setCanceledOnTouchOutside(cancelOnTouchOutside);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(bottomAligned ? Gravity.BOTTOM : Gravity.CENTER);
            WindowManager.LayoutParams params = window.getAttributes();
            // Width is decided in two steps: 0 picks dd280 and any other value is used as given,
            // then bottom alignment overrides either with MATCH_PARENT, so a width passed together
            // with bottomAligned true has no effect.
            if (width == 0) {
                params.width = getContext().getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd280);
            } else {
                params.width = width;
            }
            if (bottomAligned) {
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
            }
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    @Override
    public void show() {
        if (!trackShow) {
            OperationBottomInfoKt.setPortrait(this, getContext());
        }
        super.show();
    }

    @Override
    public void dismiss() {
        if (!trackShow) {
            OperationBottomInfoKt.unlockOrientation(this, getContext());
        }
        super.dismiss();
    }
}
