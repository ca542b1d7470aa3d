/*
 * Confirms that feedback was sent. initData styles the OK button and picks a dark or light logo
 * from a preference count, and the button's only action is to go back.
 */
package com.talvidor.pad.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.DrawableUtils;

public class FeedBackSubmitSuccessfulFragment extends PadBaseFragment {

    private AppCompatImageView logoView;
    private TextView okButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback_submit_successful;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
    }

    protected int getTitleBarMode() {
        return 0;
    }

    protected int getStatusMode() {
        return 8;
    }

    @Override
    protected void initViews() {
        logoView = (AppCompatImageView) findView(R.id.ivLogo);
        okButton = (TextView) findView(R.id.btnOK);
    }

    @Override
    protected void addListener() {
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the page is the screen's only action.
                goBack();
            }
        });
    }

    @Override
    protected void initData() {
        // Uses the same DrawableUtils button colors as the reply button on the detail page.
        okButton.setTextColor(DrawableUtils.getButtonTextColor(getContext()));
        okButton.setBackground(DrawableUtils.getButtonBackground(getContext()));

        // The registry may return no service, and in that case the light logo is shown.
        PreferenceService service = ServiceRegistry.getInstance().getService
                (PreferenceService.class);
        // A count of 0 or 2 selects the dark logo; any other count selects the light one.
        if (service != null && (service.getCount() == 2 || service
                .getCount() == 0)) {
            logoView.setImageResource(R.drawable.icon_feedback_submit_successful_dark);
        } else {
            logoView.setImageResource(R.drawable.icon_feedback_submit_successful_light);
        }
    }

    @Override
    public void parseArguments() {
    }

    @Override
    protected MvpPresenter createPresenter() {
        // No presenter is used.
        return null;
    }
}
