/*
 * Dialog that shows a question prompt with three controls: a complete button, an underlined
 * feedback link and a close view. Any tap dismisses it first. Complete then opens a web view whose
 * URL is a fixed question URL with the constructor's param appended; feedback opens the feedback
 * screen. The content view and its rounded, theme-colored background are set up in the
 * constructor. The width is set each time show runs.
 */
package com.talvidor.ticker.detail.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.core.R;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.webview.url.WebUrl;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;

public class NbQuestionDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private LinearLayout rootView;
    private TextView btnFeedback;
    private View btnToComplete;
    private PreferenceService preferenceService;
    private String param;

    public NbQuestionDialog(Context context,String param) {
        // Uses the shared ProgressDialogStyle theme; the param is stored after the views exist and
        // is only read on click.
        super(context, R.style.ProgressDialogStyle);
        initViews(context);
        this.param = param;
    }

    private void initViews(Context context) {
        // Binds the helper's key handling to this dialog with a null argument.
        DialogHelper.bindKeyListener(this,null);
        this.context=context;
        preferenceService = ServiceRegistry.getInstance()
                .getService(PreferenceService.class);
        setContentView(com.talvidor.ticker.R.layout.dialog_nbquestion_layout);
        rootView=findViewById(com.talvidor.ticker.R.id.root_view);
        btnToComplete = findViewById(com.talvidor.ticker.R.id.btn_to_complete);
        btnToComplete.setOnClickListener(this);
        btnToComplete.setBackgroundResource(com.talvidor.resource.R.drawable.bg_trade);
        btnFeedback = (TextView) findViewById(com.talvidor.ticker.R.id.btn_feedback);
        // setFlags replaces every paint flag, which clears anti-aliasing, so the next line turns
        // it back on.
        btnFeedback.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        btnFeedback.getPaint().setAntiAlias(true);
        btnFeedback.setOnClickListener(this);
        findViewById(com.talvidor.ticker.R.id.tv_close).setOnClickListener(this);
        // Background is a rounded rectangle filled with the theme attribute color, with a corner
        // radius taken from a dimension resource.
        rootView.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc123), context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd01)));

    }

    @Override
    public void show() {
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The width is the screen width minus twice a side margin. For example, a 1080 px screen
        // with a 48 px margin gives 984 px. It is applied before super.show so the window opens at
        // that size.
        p.width = ScreenUtils.getScreenWidth(context) - context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd45) * 2;
        getWindow().setAttributes(p);
        super.show();
    }

    @Override
    public void onClick(View v) {
        // Dismisses for every control; the close view has no other action.
        dismiss();
        if (v.getId() == com.talvidor.ticker.R.id.btn_to_complete) {
            // Jumps from the activity resolved from the view's context, while feedback below uses
            // the view context directly.
            JumpRouter.jump(ContextUtils.getActivity(v.getContext()), ActionCollection
                    .getWebViewAction(
                            buildQuestionUrl(param), ""));
        } else if (v.getId() == com.talvidor.ticker.R.id.btn_feedback) {
            JumpRouter.jump(v.getContext(),
                    ActionCollection.getFeedbackAction("", "personal", ""));
        }
    }

    private String buildQuestionUrl(String ticker) {
        // Plain string concatenation: the param is appended with no separator or encoding.
        return WebUrl.NB_QUESTION.toUrl() + ticker;
    }
}
