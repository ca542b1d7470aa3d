/*
 * Bottom dialog explaining intraday and extended trading hours, with a link to a web page about
 * extended hours. After the view is created, initViews picks light or dark illustrations by the
 * active theme and builds the link text with a trailing arrow icon. Tapping the link opens an
 * external page chosen by device language and closes the dialog. The broker id passed at
 * construction decides whether the link is shown.
 */
package com.talvidor.library.broker.common.order.view.dialog;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.webview.url.WebUrl;
import com.talvidor.commonmodule.widget.span.HelpIconSpan;
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.databinding.LayoutExtendedHoursIntroduceDialogBinding;
import com.talvidor.library.trade.util.TradeHelper;

public class ExtendedHoursIntroduceDialog extends AppBottomWithTopDialogFragment<LayoutExtendedHoursIntroduceDialogBinding> {

    private final int brokerId;

    public ExtendedHoursIntroduceDialog(int brokerId) {
        this.brokerId = brokerId;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    public void initViews(View view) {
        AppCompatImageView ivIntraDay = view.findViewById(R.id.iv_intraday);
        AppCompatImageView ivExtendedHours = view.findViewById(R.id.iv_extended_hours);
        if (ThemeUtils.isDarkThemeActive()) {
            ivIntraDay.setImageResource(com.talvidor.resource.R.drawable.icon_intraday_time_introduce_dark);
            ivExtendedHours.setImageResource(com.talvidor.resource.R.drawable.icon_extended_hours_time_introduce_dark);
        } else {
            ivIntraDay.setImageResource(com.talvidor.resource.R.drawable.icon_intraday_time_introduce_light);
            ivExtendedHours.setImageResource(com.talvidor.resource.R.drawable.icon_extended_hours_time_introduce_light);
        }
        TextView tvLearnMore = view.findViewById(R.id.tv_learn_more);
        // A space is appended so the icon span can replace the last character while the label text
        // itself stays intact.
        String text = getString(R.string.JY_Deposit_Notice_1019) + " ";
        SpannableString spannableString = new SpannableString(text);
        HelpIconSpan iconSpan = new HelpIconSpan(getContext(), com.talvidor.resource.R.drawable.ic_vector_arrow_nc401_dd12);
        // The span covers exactly that final space, so the arrow icon is drawn right after the
        // label.
        spannableString.setSpan(iconSpan, spannableString.length() - 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvLearnMore.setText(spannableString);
        tvLearnMore.setOnClickListener(this::openExtendedHours);

        // INVISIBLE rather than GONE keeps the link's space in the layout while hiding it for
        // Singapore brokers.
        if (TradeHelper.isSingaporeBrokerId(brokerId)) {
            tvLearnMore.setVisibility(View.INVISIBLE);
        }
    }

    private void openExtendedHours(View view) {
        String url;
        // Chinese-language devices get the Chinese page and all others the English one; both URLs
        // are built with the same two false flags.
        if (DeviceUtils.isChinese()) {
            url = WebUrl.WB_EXTENDED_HOURS_CN.toUrl(false, false);
        } else {
            url = WebUrl.WB_EXTENDED_HOURS_EN.toUrl(false, false);
        }
        JumpRouter.jump(view.getContext(), ActionCollection.externalWebUrl(url, ""));
        // The dialog is dismissed after the jump is requested, so it does not stay open behind the
        // opened page.
        dismiss();
    }

}
