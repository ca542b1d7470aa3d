/*
 * Full-width popup, animated in from the top, that shows a hint about delayed option data. Its
 * text is chosen once, in the constructor. When the "derivative.page.push" config is on and the CN
 * flavor is active, it shows a two-part message with a coloured second half and a trailing arrow
 * icon, and the hint row opens the "opra-derivative" product page through the subscription
 * service. Otherwise a plain message is shown and the row gets no click handler.
 */
package com.talvidor.library.broker.talvidor.option.detail.hint;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.talvidor.library.trade.R;

public class DelayHintPopup extends WBBasePopupWindow implements View.OnClickListener {
    private FrameLayout tickerLayout;
    private TalvidorTextView hintText;
    private Context context;
    private ISubscriptionService subscriptionService;

    public DelayHintPopup(Context context) {
        super(context);
        this.context = context;
        // Inflated with a null parent, since a popup's content view has no container to attach to.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_option_delay_hint_layout_a, null);
        setContentView(view);
        bindViews(view);
        registerWithModel();
        setOutsideTouchable(true);
        setFocusable(true);
        // With outside touch and focus enabled, a non-null background lets touches outside, or the
        // back key, dismiss the popup across Android versions.
        setBackgroundDrawable(new ColorDrawable());
        setWidth(ScreenUtils.getScreenWidth(context));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(com.talvidor.resource.R.style.PopupAnimationTop2Bottom);
    }

    private void bindViews(View view) {
        tickerLayout = view.findViewById(R.id.ll_delay_layout);
        hintText = view.findViewById(R.id.tv_delay_hint);
    }

    private void registerWithModel() {
        // Looked up before the branch, although only onClick uses it.
        subscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService.class);

        // With derivative push enabled, the hint links to the OPRA data subscription page
        if (AppConfigManager.getInstance().getBooleanConfig("derivative.page.push", false) && BaseApplication.instance.isCnFlavor()) {
            String hintString1 = context.getResources().getString(R.string.OPRA_Data_Subs_1032);
            String hintString2 = context.getResources().getString(R.string.OPRA_Data_Subs_1031);
            // The trailing space is the character the icon span replaces. Example: parts of length
            // 5 and 7 give length 13; the colour covers 5 to 12 and the icon 12 to 13.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(hintString1 + hintString2 + " ");
            int start = hintString1.length();
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc401)), start, start + hintString2.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new HelpIconSpan(context, com.talvidor.resource.R.drawable.ic_vector_arrow_nc401), (spannableStringBuilder.length() - 1), spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            hintText.setText(spannableStringBuilder);
            // The listener is only set in this branch, so onClick can only run while the linked
            // hint is shown.
            tickerLayout.setOnClickListener(this);
        } else {
            hintText.setText(R.string.GGXQ_Option_List_1019);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, then opens the product page with the stored context.
        dismiss();
        subscriptionService.showProductDetails(context, "opra-derivative");
    }
}
