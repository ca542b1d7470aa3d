/*
 * Shows the rating disclaimer line with one tappable phrase. bind makes the first match of one
 * string inside another clickable. Tapping it builds a second spanned text with two link phrases
 * and shows it in a bottom info dialog. Each of those links opens a web view at the text passed to
 * its click callback.
 */
package com.talvidor.ticker.detail.tab.funds.performance.holder;

import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundRatingDisclaimerViewModel;
import com.talvidor.commonmodule.webview.analytics.WebViewConfig;
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.core.ktx.ui.dialog.AlertDialogKt;
import com.talvidor.core.ktx.ui.span.SpannableStringKt;
import com.talvidor.ticker.R;
import com.talvidor.ticker.databinding.ItemRatingDisclaimerLayoutBinding;

import kotlin.Unit;

public class RatingDisclaimerHolder extends BaseItemViewHolder<FundRatingDisclaimerViewModel> {

    /**
     * Field initializers run after the super constructor returns, so itemView already holds the
     * inflated layout here.
     */
    private final ItemRatingDisclaimerLayoutBinding binding = ItemRatingDisclaimerLayoutBinding.bind(itemView);

    public RatingDisclaimerHolder(ViewGroup parent) {
        super(parent, R.layout.item_rating_disclaimer_layout);
    }

    @Override
    public void bind(FundRatingDisclaimerViewModel model) {
        SpannableStringBuilder spannableStringBuilder = SpannableStringKt.toSpannable(ResourceKt.getFormattedString(R.string.Funds_Disclaimer_Rating_1002));
        // The lambda returns null because the Kotlin callback expects a Unit result.
        SpannableStringKt.applyClickableToFirstMatch(spannableStringBuilder, ResourceKt.getFormattedString(R.string.Funds_Disclaimer_Rating_1003), ResourceKt.getDefaultColor(com.talvidor.resource.R.attr.fz011), false, (view,s) -> {
            onRatingLinkClick(view, s);
            return null;
        });
        binding.tvDisclaimerTips.setText(spannableStringBuilder);
        // Without LinkMovementMethod the TextView would not pass taps to the clickable spans.
        binding.tvDisclaimerTips.setMovementMethod(LinkMovementMethod.getInstance());
    }


   /**
    * Built fresh on each tap from string 1001, with phrases 1005 and 1006 made clickable in the
    * fz011 colour.
    */
   private Unit onRatingLinkClick(View view, CharSequence s){
       SpannableStringBuilder spannableStringBuilder = SpannableStringKt.toSpannable(ResourceKt.getFormattedString(R.string.Funds_Disclaimer_Rating_1001));
       SpannableStringKt.applyClickableToFirstMatch(spannableStringBuilder, ResourceKt.getFormattedString(R.string.Funds_Disclaimer_Rating_1005), ResourceKt.getDefaultColor(com.talvidor.resource.R.attr.fz011), false, (view1, s1) -> openRatingTerms(view1, s1));
       SpannableStringKt.applyClickableToFirstMatch(spannableStringBuilder, ResourceKt.getFormattedString(R.string.Funds_Disclaimer_Rating_1006), ResourceKt.getDefaultColor(com.talvidor.resource.R.attr.fz011), false, (view1, s1) -> openDisclaimerUrl(view1, s1));
       AlertDialogKt.showBottomInfo(itemView.getContext(), spannableStringBuilder);
       return null;
   }

    /**
     * The callback's CharSequence is used directly as the URL, with isNeedAddParams set to false
     * in the config.
     */
    private static Unit openRatingTerms(View view, CharSequence url) {
        WebViewConfig config = new WebViewConfig();
        config.isNeedAddParams = false;
        JumpRouter.jump(view.getContext(),
                ActionCollection.webViewConfigUrl(url.toString(), config));
        return null;
    }

    /**
     * Same steps as openRatingTerms, used for the second link in the dialog.
     */
    private static Unit openDisclaimerUrl(View view, CharSequence url) {
        WebViewConfig config = new WebViewConfig();
        config.isNeedAddParams = false;
        JumpRouter.jump(view.getContext(),
                ActionCollection.webViewConfigUrl(url.toString(), config));
        return null;
    }
}
