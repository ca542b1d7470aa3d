/*
 * Shows the screen after a feedback submit succeeds, with the action bar hidden. The OK button
 * takes its colours from the theme and closes the screen, and the logo picks one of two variants
 * from a preference count. initListeners looks up both views and initObservers attaches the click.
 * The base class must therefore call initListeners before initObservers and loadData, or the
 * button is still null.
 */
package com.talvidor.commonmodule.feedback;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.DrawableUtils;

public class FeedBackSubmitSuccessfulActivity extends BaseActivity {
    /**
     * Both views stay null until initListeners assigns them.
     */
    private TextView okButton = null;
    private AppCompatImageView logoImage = null;

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        hideActionBar();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_feedback_submit_successful;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        logoImage = findViewById(R.id.ivLogo);
        okButton = findViewById(R.id.btnOK);
    }

    @Override
    protected void initObservers() {
        // Tapping OK only finishes this activity and returns to the previous one.
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
        // 适配主题颜色
        okButton.setTextColor(DrawableUtils.getButtonTextColor(this));
        okButton.setBackground(DrawableUtils.getButtonBackground(this));
        PreferenceService service = ServiceRegistry.getInstance().getService(PreferenceService.class);
        // A count of 2 or 0 picks the dark icon. Any other count, or a missing PreferenceService,
        // picks the light icon.
        if (service != null && (service.getCount()==2 || service.getCount()==0)) {
            logoImage.setImageResource(R.drawable.icon_feedback_submit_successful_dark);
        } else {
            logoImage.setImageResource(R.drawable.icon_feedback_submit_successful_light);
        }
    }

}
