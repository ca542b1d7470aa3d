/*
 * Shows a full-width popup that drops down and carries a hint about delayed option data. Its text
 * depends on two checks: a remote boolean config flag and whether the app runs the CN flavor. When
 * both are true, the text ends in a colored link with an arrow icon, and tapping it dismisses the
 * popup and opens the subscription service's product page. In every other case, a plain hint
 * string is shown and no click handler is set.
 */
package com.talvidor.ticker.detailsub.activity.option.discover.contract;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvidor.commonmodule.config.AppConfigManager;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.commonmodule.widget.span.HelpIconSpan;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.resources.WBBasePopupWindow;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;

public class OptionDelayHintPopup extends WBBasePopupWindow implements View.OnClickListener {
    private FrameLayout delayLayout;
    private TalvidorTextView delayHintText;
    private Context context;
    private ISubscriptionService subscriptionService;

    /**
     * The views must be found (initViews) before registerWithModel runs, because that method
     * writes into delayHintText and delayLayout. Outside touch, focus and a background drawable
     * are set so the popup can be dismissed by tapping outside it.
     */
    public OptionDelayHintPopup(Context context) {
        super(context);
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(com.talvidor.ticker.R.layout.layout_option_delay_hint_dialog, null);
        setContentView(contentView);
        initViews(contentView);
        registerWithModel();
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable());
        setWidth(ScreenUtils.getScreenWidth(context));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(com.talvidor.resource.R.style.PopupAnimationTop2Bottom);
    }

    private void initViews(View view) {
        delayLayout = view.findViewById(com.talvidor.ticker.R.id.ll_delay_layout);
        delayHintText = view.findViewById(com.talvidor.ticker.R.id.tv_delay_hint);
    }

    private void registerWithModel() {
        subscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
        // Both conditions must be true. If the config flag is missing it counts as false, and the
        // plain hint is used.
        if (AppConfigManager.getInstance().getBooleanConfig("derivative.page.push", false) && BaseApplication.instance.isCnFlavor()) {
            // Hint text followed by a highlighted link and an arrow icon that opens the data subscription
            String message1 = context.getResources().getString(com.talvidor.ticker.R.string.OPRA_Data_Subs_1032);
            String message2 = context.getResources().getString(com.talvidor.ticker.R.string.OPRA_Data_Subs_1031);
            // The trailing space gives the icon span one character to replace.
            SpannableStringBuilder spannable = new SpannableStringBuilder(message1 + message2 + " ");
            // Example: if message1 has 10 characters and message2 has 6, the full text is 17 long.
            // The color span then covers indices 10 to 16, and the icon covers 16 to 17, which is
            // the space.
            int startIndex = message1.length();
            spannable.setSpan(new ForegroundColorSpan(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc401)),
                    startIndex, startIndex + message2.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannable.setSpan(new HelpIconSpan(context, com.talvidor.resource.R.drawable.ic_vector_arrow_nc401),
                    spannable.length() - 1, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            delayHintText.setText(spannable);
            // The listener is set only in this branch, so in the plain-hint case taps never reach
            // onClick.
            delayLayout.setOnClickListener(this);
        } else {
            delayHintText.setText(com.talvidor.ticker.R.string.GGXQ_Option_List_1019);
        }
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed first, then the subscription product page for "opra-derivative"
        // is opened with the stored context.
        dismiss();
        subscriptionService.showProductDetails(context, "opra-derivative");
    }
}
