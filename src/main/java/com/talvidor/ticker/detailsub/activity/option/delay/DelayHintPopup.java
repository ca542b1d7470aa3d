/*
 * Popup that drops from the top and shows a hint line. The constructor inflates the layout, binds
 * its views and then fills the hint text, so the text step relies on the views already being
 * bound. When a config flag is on in the CN flavor, the hint gets a colored action phrase and an
 * arrow icon, and a tap closes the popup and opens subscription product details for
 * "opra-derivative". Otherwise a plain hint is shown with no click action.
 */
package com.talvidor.ticker.detailsub.activity.option.delay;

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
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.ktx.resource.OrientationKt;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.ticker.R;

public class DelayHintPopup extends WBBasePopupWindow implements View.OnClickListener {

    private FrameLayout containerLayout;
    private TalvidorTextView hintView;
    private ISubscriptionService subscriptionService;
    private Context context;

    public DelayHintPopup(Context context) {
        super(context);
        this.context = context;
        setContentView(LayoutInflater.from(context).inflate(R.layout.layout_option_delay_hint_layout, null));
        bindViews(getContentView());
        unregisterFromModel();
        // Outside-touchable and focusable, together with the transparent background, let a tap
        // outside or a back press close the popup.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable());
        // The width comes from registerWithModel: 500dp on a tablet once the app is ready,
        // otherwise the full screen width.
        setWidth(registerWithModel());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(com.talvidor.resource.R.style.PopupAnimationTop2Bottom);
    }

    public int registerWithModel() {
        // Both checks must hold for the fixed width, so a tablet before isAppReady is true still
        // gets the full screen width.
        if (OrientationKt.isAppReady() && DisplayKt.isTablet()) {
            return DisplayKt.dpToPx(500);
        }
        return DisplayKt.screenWidth();
    }

    private void bindViews(View contentView) {
        containerLayout = contentView.findViewById(R.id.ll_delay_layout);
        hintView = contentView.findViewById(R.id.tv_delay_hint);
    }

    private void unregisterFromModel() {
        subscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
        // The clickable form needs both the derivative.page.push config, which defaults to false,
        // and the CN flavor.
        if (AppConfigManager.getInstance().getBooleanConfig("derivative.page.push", false) && BaseApplication.instance.isCnFlavor()) {
            String normal = context.getResources().getString(R.string.OPRA_Data_Subs_1032);
            String ac = context.getResources().getString(R.string.OPRA_Data_Subs_1031);
            // The trailing space is a placeholder that the icon span replaces. With a 10-character
            // normal text and a 4-character action text, the color span covers 10 to 14 and the
            // icon covers 14 to 15.
            SpannableStringBuilder builder = new SpannableStringBuilder(normal + ac + " ");
            int start = normal.length();
            builder.setSpan(new ForegroundColorSpan(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc401)), start, start + ac.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            HelpIconSpan helpIconSpan = new HelpIconSpan(context, com.talvidor.resource.R.drawable.ic_vector_arrow_nc401);
            builder.setSpan(helpIconSpan, builder.length() - 1, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            hintView.setText(builder);
            // The click listener is set only in this branch, so onClick fires only when the
            // subscription link is shown.
            containerLayout.setOnClickListener(this);
        } else {
            hintView.setText(R.string.GGXQ_Option_List_1019);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, then opens the product page through the service fetched in the
        // constructor.
        dismiss();
        subscriptionService.showProductDetails(context, "opra-derivative");
    }
}
