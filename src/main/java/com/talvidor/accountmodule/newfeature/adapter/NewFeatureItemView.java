/*
 * Draws one version note row: a version label, a formatted publish time, and a click that opens
 * the note's web page with the version label as its title. initView inflates the row and, for the
 * legacy Chinese build, sets its left margin to the theme's page margin. setData fills the row
 * only when version, publishTime and urlX are all present. formatPublishTime and formatDate turn
 * the server time into text, using a pattern picked from the preference account name.
 */
package com.talvidor.accountmodule.newfeature.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.accountmodule.R;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.actapi.beans.AppVersionDescBean;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ThemeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class NewFeatureItemView extends LinearLayout implements ItemView<AppVersionDescBean> {
    private TextView versionView;
    private TextView dateView;
    private Context context;

    public NewFeatureItemView(Context context) {
        super(context);
        initView(context);
    }

    public NewFeatureItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewFeatureItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        this.context = context;
        // Inflates into this LinearLayout itself, so the views found next are children of this
        // row.
        inflate(context, R.layout.item_new_feature, this);
        versionView = findViewById(R.id.tv_new_feature_version);
        dateView = findViewById(R.id.tv_new_feature_date);
        if (BaseApplication.instance.isCnLegacy()) {
            View itemView = findViewById(R.id.item_new_feature);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            params.leftMargin = ThemeUtils.resolveThemeDimenPixelSize(getContext(), com.talvidor.resource.R.attr.page_margin);
            itemView.setLayoutParams(params);
        }
    }

    @Override
    public void setData(AppVersionDescBean data) {
        if (data != null) {
            // Any empty field returns early, so a reused row keeps its earlier text and click
            // listener.
            if (TextUtils.isEmpty(data.version) || TextUtils.isEmpty(data.publishTime) || TextUtils.isEmpty(data.urlX)) {
                return;
            }
            versionView.setText(context.getResources().getString(R.string.Android_new_feature_date, data.version));
            dateView.setText(formatPublishTime(context, data.publishTime));
            // The listener captures data, so each bind replaces it with one for the current item.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The legacy build also passes this view to JumpRouter; both branches build
                    // the same web URL and title.
                    if (BaseApplication.instance.isCnLegacy()) {
                        JumpRouter.jump(NewFeatureItemView.this, context, ActionCollection.buildWebViewUrl(data.urlX, context.getResources().getString(R.string.Android_new_feature_date, data.version)));
                    } else {
                        JumpRouter.jump(context, ActionCollection.buildWebViewUrl(data.urlX, context.getResources().getString(R.string.Android_new_feature_date, data.version)));
                    }
                }
            });
        }
    }

    @Override
    public void setActionListener(ActionListener listener) {

    }

    @Override
    public void setStyle(int style) {

    }

    /**
     * A null result from parseCalendar falls back to the current time, while an
     * IllegalArgumentException leaves date null and yields an empty string.
     */
    public static String formatPublishTime(Context context, String publishTime) {
        Date date = null;
        Calendar calendar;
        try {
            calendar = DateUtils2.parseCalendar(publishTime);
            if (calendar != null) {
                date = calendar.getTime();
            } else {
                date = new Date();
            }
        } catch (IllegalArgumentException e) {
            // 无法解析的时间返回空字符串
        }
        if (date != null) {
            return formatDate(context, date);
        }
        return "";
    }

    /**
     * Picks the pattern by account name: zh uses yyyy/MM/dd HH:mm with Simplified Chinese, zh-hant
     * uses the same pattern with Traditional Chinese, and anything else uses MM/dd/yyyy HH:mm with
     * the US locale; for example, day 5 of month 3 at 14:07 prints as yyyy/03/05 14:07 or as
     * 03/05/yyyy 14:07.
     */
    public static String formatDate(Context context, Date date) {
        if (date == null) {
            return "";
        } else {
            PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
            if ("zh".equals(preferenceService.getAccountName())) {
                // Passing a Long works because DateFormat.format treats a Number as epoch
                // milliseconds; a new formatter is built on each call.
                return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.SIMPLIFIED_CHINESE).format(Long.valueOf(date.getTime()));
            } else if ("zh-hant".equals(preferenceService.getAccountName())) {
                return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.TRADITIONAL_CHINESE).format(Long.valueOf(date.getTime()));
            }
            return new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.US).format(Long.valueOf(date.getTime()));

        }

    }
}
