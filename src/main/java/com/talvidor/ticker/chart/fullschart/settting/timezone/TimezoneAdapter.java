/*
 * Feeds a RecyclerView list of timezone choices in which each TimeZoneItem's viewType picks the
 * row layout: 0 is a header row and any other value is a selectable timezone row. The header shows
 * the current choice with a tappable reset link. Tapping a row or the link saves the selection
 * through TimeZoneUtils for the given exchange code, rebinds the whole list and posts ChartIndex
 * code 15 on the default EventBus. The header reads the saved index back and uses it to index this
 * same list, so saved indexes are adapter positions.
 */
package com.talvidor.ticker.chart.fullschart.settting.timezone;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.ticker.chart.setting.ChartIndex;
import com.talvidor.commonmodule.utils.timezone.TimeZoneItem;
import com.talvidor.commonmodule.utils.timezone.TimeZoneUtils;
import com.talvidor.commonmodule.views.ClickableColorSpan;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.ticker.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class TimezoneAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<TimeZoneItem> timezones;
    /**
     * A single gradient, built once from theme colors nc1001 to nc1002 running left to right and
     * set as the header background.
     */
    private GradientDrawable background;
    /**
     * Optional and may be null; it is notified only after the reset link is tapped.
     */
    private OnResetListener listener;
    /**
     * When empty, the header uses a fixed label and always shows the reset link.
     */
    private String exchangeCode;

    public TimezoneAdapter(Context context, List<TimeZoneItem> timezones, String exchangeCode) {
        this.context = context;
        this.timezones = timezones;
        this.exchangeCode = exchangeCode;
        background = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc1001), ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc1002)});
    }

    public void setListener(OnResetListener listener) {
        this.listener = listener;
    }

    /**
     * viewType 0 inflates the header layout; every other value gets the content row layout.
     */
    public CommonViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return CommonViewHolder.create(context, R.layout.layout_timezone_top, parent);
        } else {
            return CommonViewHolder.create(context, R.layout.layout_timezone_content, parent);
        }
    }

    public void bindHolder(@NonNull CommonViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        TimeZoneItem item = timezones.get(position);
        if (viewType == 0) {
            TextView tvTimezoneTop = (TextView) holder.findView(R.id.tv_timezone_top);
            String strReset = context.getResources().getString(R.string.GGXQ_Chart_Set_1054);
            // Only an index above 0 puts a timezone name into the header text; 0 or a negative
            // index, such as the -1 saved by reset, adds no name.
            int tzIndex = TimeZoneUtils.getSelectedIndex();
            String str = "";
            if (tzIndex > 0) {
                str = context.getResources().getString(R.string.GGXQ_Chart_Set_1053,
                        context.getResources().getString(timezones.get(tzIndex).timeZoneName));
            }
            final String tzName;
            if (TextUtils.isEmpty(exchangeCode)) {
                tzName = context.getResources().getString(R.string.Stocks_Time_Zone_1001);
            } else {
                tzName = str;
            }
            int start = -1;
            // The reset link is appended when the exchange has a known timezone or no exchange
            // code is given, and CJK locales join the name and link without a space. For example,
            // a tzName "X" with strReset "R" gives "X R" on other locales, with start = 2.
            // lastIndexOf finds the appended link even if the name contains the same text.
            if (TimeZoneUtils.findTimezone(exchangeCode) != null || TextUtils.isEmpty(exchangeCode)) {
                if (DeviceUtils.isCjkLocale()) {
                    str = tzName + strReset;
                } else {
                    str = tzName + " " + strReset;
                }
                start = str.lastIndexOf(strReset);
            }

            // Plain text is used only when no link was appended for a non-empty exchange code.
            // Every other case reaches the span branch with start at the link's first character,
            // so the color and click spans cover just the link.
            if (start == -1 && !TextUtils.isEmpty(exchangeCode)) {
                tvTimezoneTop.setText(str);
            } else {
                SpannableString strSp = new SpannableString(str);
                strSp.setSpan(new ForegroundColorSpan(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc401)), start, str.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // Reset saves index -1, rebinds all rows, shows a toast, posts code 15 and then
                // calls the listener if one is set.
                strSp.setSpan(new ClickableColorSpan(context) {
                    @Override
                    public void onClick(View view) {
                        TimeZoneUtils.saveSelectedIndex(-1, exchangeCode);
                        notifyDataSetChanged();
                        ToastHelper.showToast(R.string.Reset_HF_CG_1001);
                        EventBus.getDefault().post(new ChartIndex(15));
                        if (listener != null) {
                            listener.onReset();
                        }
                    }
                }, start, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvTimezoneTop.setText(strSp);
                tvTimezoneTop.setMovementMethod(LinkMovementMethod.getInstance());
            }
            holder.itemView.setBackground(background);
        } else {
            TextView tvContent = (TextView) holder.findView(R.id.timezone_title);
            TextView tvTimezone = (TextView) holder.findView(R.id.timezone_sub_title);
            TextView tvChoose = (TextView) holder.findView(R.id.iconFont_accept);
            // The tick follows the item's own isSelected flag, not the index saved in
            // TimeZoneUtils.
            tvChoose.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
            tvContent.setText(item.timeZoneName);
            tvTimezone.setText(item.timeZoneUTC);
            // The last row shows div_more instead of the normal divider.
            if (position == getItemCount() - 1) {
                holder.findView(R.id.div_more).setVisibility(View.VISIBLE);
                holder.findView(R.id.div).setVisibility(View.GONE);
            } else {
                holder.findView(R.id.div_more).setVisibility(View.GONE);
                holder.findView(R.id.div).setVisibility(View.VISIBLE);
            }
            // A new click listener is set on each bind, replacing the previous one on a reused
            // view.
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at click time, so the saved index is the row's
                    // current position, not the position it was bound at.
                    TimeZoneUtils.saveSelectedIndex(holder.getLayoutPosition(),exchangeCode);
                    notifyDataSetChanged();
                    EventBus.getDefault().post(new ChartIndex(15));
                }
            });

        }
    }

    public interface OnResetListener {
        void onReset();
    }

    @Override
    public int getItemViewType(int position) {
        TimeZoneItem item = timezones.get(position);
        return item.viewType;
    }

    @Override
    public int getItemCount() {
        return timezones.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only returns CommonViewHolder.
        bindHolder((CommonViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
