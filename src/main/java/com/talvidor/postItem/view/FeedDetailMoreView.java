/*
 * Three-dot "more" button for a post. setData and setPostContent must be called before a tap. A
 * tap first goes through LoginJumper.jumpWithAuth, then showMoreMenu opens either a
 * CommentPopupMenu or a FeedDetailPopDialog, depending on BaseApplication.instance.isCnLegacy().
 */
package com.talvidor.postItem.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.talvidor.commonmodule.comment.LoginJumper;
import com.talvidor.commonmodule.comment.ideas.dialog.CommentPopupMenu;
import com.talvidor.commonmodule.comment.ideas.dialog.FeedDetailPopDialog;
import com.talvidor.commonmodule.comment.ideas.dialog.FeedDetailPopDialogLauncher;
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartDialogHelper;
import com.talvidor.core.R;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.ktx.permission.ContextKt;

import kotlin.Unit;

public class FeedDetailMoreView extends IconFontTextView implements View.OnClickListener {
    private PostItemViewModel feedModel;
    private String postContent;

    private CommentPopupMenu menuController;
    private Context context;
    private FeedDetailPopDialog popDialog;

    public FeedDetailMoreView(Context context) {
        super(context);
        applyTypeface(context);
    }

    public FeedDetailMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    public FeedDetailMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface(context);
    }

    /**
     * Called from every constructor: it keeps the context, makes the view its own click listener
     * and sets its icon-font glyph.
     */
    private void applyTypeface(Context context) {
        this.context = context;
        setOnClickListener(this);
        setText(R.string.icon_diandian_20);
    }


    public void setData(PostItemViewModel model) {
        this.feedModel = model;
    }

    public void setPostContent(String content) {
        this.postContent = content;
    }

    @Override
    public void onClick(View view) {
        // showMoreMenu runs only as the callback handed to LoginJumper.jumpWithAuth.
        LoginJumper.jumpWithAuth(view.getContext(), true, true, this::showMoreMenu);
    }

    private Unit showMoreMenu() {
        // Open detail dialogs are dismissed even when there is no model, and then nothing else is
        // shown.
        ChartDialogHelper.dismissDetailDialogs();
        if (feedModel == null) {
            return null;
        }
        // The legacy flag selects the popup-menu path; every other case uses the dialog fragment.
        if (BaseApplication.instance.isCnLegacy()) {
            menuController = new CommentPopupMenu(this, context, feedModel, postContent);
            menuController.registerWithModel();
        } else {
            popDialog = FeedDetailPopDialogLauncher.newInstance(feedModel, postContent);
            // The dialog is shown only when a FragmentActivity can be found from the stored
            // context; otherwise it is created but never shown.
            FragmentActivity fragmentActivity = ContextKt.findFragmentActivity(context);
            if (fragmentActivity != null) {
                popDialog.showByClassName(fragmentActivity.getSupportFragmentManager());
            }
        }
        return null;
    }
}
