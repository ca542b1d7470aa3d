/*
 * Renders one entry of the header pop-up menu from a HeaderMenuItemModel and handles its click.
 * setViewModel lays the entry out and picks one of three icon styles. It registers itself as click
 * listener only when there is a jump URL or dialog text, and stores the model as the view tag.
 * onClick reads the model back from that tag and either opens a product page, posts an EventBus
 * flag, shows a text dialog or routes the URL, and then always notifies the outer menu listener.
 */
package com.talvidor.ticker.detail.homepage.header.PopMemu;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.event.FlagHolder;

import org.greenrobot.eventbus.EventBus;

public class HeaderMenuItemView extends LinearLayout implements View.OnClickListener {
    private ImageView iconView;
    private View iconTagView;
    private View iconContentView;
    private TextView textView;
    private TextView currencyIconView;
    private HeaderMenuItemModel viewModel;
    private View.OnClickListener menuClickListener;

    public HeaderMenuItemView(Context context) {
        super(context);
        // Inflates the item layout into this LinearLayout and caches the child views that
        // setViewModel later toggles and fills.
        inflate(context, R.layout.ticker_header_menu_item, this);
        iconView = (ImageView) findViewById(R.id.menu_icon);
        iconTagView = findViewById(R.id.menu_icon_tag);
        iconContentView = findViewById(R.id.menu_icon_content);
        textView = (TextView) findViewById(R.id.menu_text);
        currencyIconView = findViewById(R.id.currency_icon);
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setText(int resId) {
        textView.setText(resId);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public HeaderMenuItemModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(HeaderMenuItemModel model) {
        this.viewModel = model;
        // Zero width with weight 1 makes every item in a horizontal parent share the row equally.
        LayoutParams param = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        setLayoutParams(param);
        textView.setVisibility(VISIBLE);
        // An empty title leaves whatever text the view already had.
        if (!TextUtils.isEmpty(model.titleString)) {
            textView.setText(model.titleString);
        }
        // Icon style precedence: a remote URL wins, then the saxoLeverage text badge, and only
        // then the local iconRes with its owner tag.
        if (!TextUtils.isEmpty(model.iconUrl)) {
            // iconUrl holds comma-separated URLs: light theme first, others second
            String[] arr = model.iconUrl.split(",");
            PreferenceService preService = ServiceRegistry.getInstance().getService(PreferenceService.class);
            // A light-family theme count takes the first comma-separated entry; any other count
            // takes the second.
            String url = ThemeUtils.isLightFamilyTheme(preService.getCount()) ? arr[0] : preService.getCount() == 2 ? arr[1] : arr[1];
            ImageLoader.withContext(getContext()).load(url)
                    .placeholder(ThemeUtils.resolveThemeDrawable(getContext(), com.talvidor.resource.R.attr.image_load_default_bg))
                    .into(iconView);
        } else if (!TextUtils.isEmpty(model.saxoLeverage)) {
            // The text badge replaces both the image and its content frame, drawn on a rounded
            // background of radius 6 in the theme's saxo_bg colour.
            currencyIconView.setVisibility(VISIBLE);
            iconView.setVisibility(GONE);
            iconContentView.setVisibility(GONE);
            currencyIconView.setText(model.saxoLeverage);
            currencyIconView.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.saxo_bg), new float[]{6F}));
        } else {
            setIcon(model.iconRes);
            // The owner flag only shows or hides the tag overlay on the local icon.
            if (model.owner) {
                iconTagView.setVisibility(View.VISIBLE);
            } else {
                iconTagView.setVisibility(View.GONE);
            }
        }
        // Without a jump URL or dialog text the entry stays unclickable; the tag is the model
        // onClick reads back.
        if (!TextUtils.isEmpty(model.jumpUrl) || !TextUtils.isEmpty(model.dialogString)) {
            setOnClickListener(this);
            setTag(model);
        }
    }

    @Override
    public void onClick(View view) {
        // The tag holds the same model that setViewModel stored in viewModel.
        HeaderMenuItemModel item = (HeaderMenuItemModel) view.getTag();
        // Sub items open the subscription product page when they have a jump URL. Without one,
        // isDidDown posts FlagHolder(true) instead of showing the dialog text. Every other
        // viewType is routed through JumpRouter in a new task.
        if (item.viewType == HeaderMenuItemModel.TYPE_SUB) {
            if (!TextUtils.isEmpty(item.jumpUrl)) {
                ServiceRegistry.getInstance().getService(ISubscriptionService.class)
                        .showProductDetails(getContext(), item.jumpUrl, "Stocks");
                TalvidorReportManager.reportPageWithExtra("Stock_market_products", "click", ReportParams.from("click_type", item.jumpUrl));
            } else {
                if (item.isDidDown) {
                    EventBus.getDefault().post(new FlagHolder(true));
                } else {
                    showDialog(item.dialogString, item.titleString);
                }
            }
        } else {
            JumpRouter.jumpWithFlags(getContext(), item.jumpUrl, Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Called after every click path with no null check, so setOnMenuClickListener must be
        // called before the entry can be clicked.
        menuClickListener.onClick(view);
    }

    private void showDialog(String content, String title) {
        // Shows a text dialog built from a fixed string resource plus the item's title and dialog
        // text.
        DialogHelper.showTextDialog(getContext(), getContext().getString(R.string.GGXQ_SY_212_1048), title, content);
    }

    public void setOnMenuClickListener(View.OnClickListener listener) {
        this.menuClickListener = listener;
    }
}
