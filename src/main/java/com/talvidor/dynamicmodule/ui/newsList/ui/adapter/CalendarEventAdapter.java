/*
 * Renders a mixed calendar of economic, earnings, holiday, ex-dividend and IPO events in a
 * load-more RecyclerView. Each CalendarItem carries an mType that getItemViewType returns;
 * createViewHolder2 maps that type to a layout and holder, and bindEventView fills the holder from
 * the matching event field of the item. Adjacent rows of the same type are joined by dividers
 * through isNextSameType, and a title row's top spacing depends on the row above it. Taps on
 * earnings, ex-dividend, IPO and section title rows are reported to TalvidorReportManager and
 * passed to the Listener when one is set. The wording of cash and split lines depends on the
 * account name from PreferenceService.
 */
package com.talvidor.dynamicmodule.ui.newsList.ui.adapter;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.config2.TickerInfo;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.BaseEconeomicEvent;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.RegionFlagHelper;
import com.talvidor.commonmodule.views.LMRecyclerView;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.holder.TypedViewHolder;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.ui.newsList.ui.adapter.holder.NewsViewHolders;
import com.talvidor.dynamicmodule.ui.newsList.ui.bean.CalendarItem;
import com.talvidor.dynamicmodule.ui.newsList.ui.settings.CalendarTitleData;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;

import java.util.Collection;
import java.util.Currency;
import java.util.Locale;

public class CalendarEventAdapter extends LoadMoreRecyclerAdapter {
    /**
     * These are the view-type ids returned by getItemViewType. No constant has the value 1, which
     * getItemViewType returns for the load-more footer, so that type is created by the base
     * adapter.
     */
    public enum EventType {
        Non(0),
        Economy(11),
        Earnings(2),
        Holiday(3),
        TypeTitle(4),
        Exdividend(5),
        Date(6),
        NoReleaseData(7),
        FooterLoadMore(8),
        IPO(9);

        public int value;
        EventType(int value) {
            this.value = value;
        }
    }

    /**
     * Optional receiver of row taps. Every tap handler checks it for null, so with no listener a
     * tap is only reported to statistics.
     */
    private Listener listener;
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Position of the most recently bound Date or TypeTitle row.
     */
    int lastPosition;

    /**
     * onEventClick receives the tapped row's ticker, which can be null for ex-dividend rows; the
     * other two methods receive a section title's data.
     */
    public interface Listener {
        void onEventClick(TickerInfo tickerInfo);
        void onMoreClick(CalendarTitleData titleData);
        void onTabbedListClick(CalendarTitleData titleData);
    }

    public CalendarEventAdapter(LMRecyclerView recyclerView, Collection<CalendarItem> data, int state) {
        super(recyclerView, data, state);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder2(parent, viewType);
    }

    @Override
    public TypedViewHolder createViewHolder2(ViewGroup parent, int viewType) {
        if (viewType == EventType.Economy.value) {
            return new EventViewHolders.EconomyViewHolder(inflateItem(R.layout.item_calendar_economy_list_layout, parent));
        } else if (viewType == EventType.NoReleaseData.value) {
            return new EventViewHolders.BlankViewHolder(inflateItem(R.layout.item_calendar_no_release, parent));
        } else if (viewType == EventType.Date.value) {
            return new EventViewHolders.CalendarDateViewHolder(inflateItem(R.layout.item_calendar_type_date_layout, parent));
        } else if (viewType == EventType.Earnings.value) {
            return new EventViewHolders.EarningsViewHolder(inflateItem(R.layout.item_calendar_earnings_list_layout, parent));
        } else if (viewType == EventType.Holiday.value) {
            return new EventViewHolders.HolidayViewHolder(inflateItem(R.layout.item_calendar_holidays_list_layout, parent));
        } else if (viewType == EventType.Exdividend.value) {
            return new EventViewHolders.ExDividendViewHolder(inflateItem(R.layout.item_calendar_exdividend_list_layout, parent));
        } else if (viewType == EventType.TypeTitle.value) {
            return new EventViewHolders.TypeHeaderViewHolder(inflateItem(R.layout.item_calendar_type_title_layout, parent));
        } else if (viewType == EventType.Non.value) {
            return new NewsViewHolders.NewsViewHolder(inflateItem(R.layout.item_market_non, parent));
        } else if (viewType == EventType.IPO.value) {
            return new EventViewHolders.IpoViewHolder(inflateItem(R.layout.item_calendar_ipo_list_layout, parent));
        }
        // Unmatched types, including the footer type 1, fall back to the base adapter.
        return super.createViewHolder2(parent, viewType);
    }

    private View inflateItem(int layout, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the item view itself, while the
        // parent still supplies layout params.
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    @Override
    public void bindItem(TypedViewHolder holder, Object item, int position) {
        bindEventView(holder, (CalendarItem)item, position);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check applies only when load more is enabled, data holds items, and at least
        // 20 items are loaded. With fewer than 20 items, the last position is an ordinary row.
        if (isLoadMoreEnabled() && data != null && !data.isEmpty()) {
            // 数据满一页时最后一项为加载更多的底部项
            if(data.size()>= 20 && position +1 == getItemCount()) {
                // For example, with 25 items and a getItemCount of 26, position 25 is the footer.
                return 1;
            }
        }

        // Any other position uses its item's mType, so the position must lie inside getData().
        return ((CalendarItem) getData().get(position)).mType;
    }

    /**
     * The type is recomputed from the position rather than taken from eventItem. For economy,
     * earnings, ex-dividend and holiday rows, the divider shows only when the item has isShowLine
     * set and the next row has the same view type, so the last row of a section or of the list has
     * no divider.
     */
    public void bindEventView(TypedViewHolder holder, CalendarItem eventItem, int position) {
        Logger.log("janedoe:convert");
        int itemViewType = getItemViewType(position);
        if (itemViewType == EventType.Non.value) {
            return;
        } else if (itemViewType == EventType.Economy.value) {
            final BaseEconeomicEvent economicEvent = eventItem.eventEconeomic;
            // A row whose event field is null returns early, so the recycled holder keeps whatever
            // it showed before.
            if (economicEvent == null) return;
            EventViewHolders.EconomyViewHolder viewHolder = ((EventViewHolders.EconomyViewHolder)holder);
            //flag
            if (!CollectionUtils.isEmpty(economicEvent.regionISOCode)) {
                int flagRsId = RegionFlagHelper.getInstance().getFlagResource(economicEvent.regionISOCode);
                // -1 means there is no flag resource for this region code, so the flag view is
                // hidden.
                if (flagRsId != -1) {
                    viewHolder.countryFlag.setVisibility(View.VISIBLE);
                    viewHolder.countryFlag.setImageResource(flagRsId);
                } else {
                    viewHolder.countryFlag.setVisibility(View.GONE);
                }
            } else {
                viewHolder.countryFlag.setVisibility(View.GONE);
            }
            //国家
            viewHolder.timeView.setText(DateUtils2.formatTime(economicEvent.releaseDate, "HH:mm"));
            // The time view shows releaseDate formatted with the HH:mm pattern, and the country
            // column shows the raw region code.
            viewHolder.countryView.setText(StringUtils.isEmpty(economicEvent.regionISOCode) ? "" : economicEvent.regionISOCode);
            //指标名
            viewHolder.descriptionView.setText(StringUtils.isEmpty(economicEvent.indicatorName) ? "--" : economicEvent.indicatorName);
            //实际
            viewHolder.actualView.setText(StringUtils.isEmpty(economicEvent.actualValue) ? "--" : economicEvent.actualValue);
            //预期
            viewHolder.consView.setText(StringUtils.isEmpty(economicEvent.expectedValue) ? "--" : economicEvent.expectedValue);
            //前值
            viewHolder.previousView.setText(StringUtils.isEmpty(economicEvent.priorValue) ? "--" : economicEvent.priorValue);
            //分隔线
            viewHolder.divider.setVisibility(eventItem.isShowLine && isNextSameType(position) ? View.VISIBLE : View.INVISIBLE);
        } else if (itemViewType == EventType.Earnings.value) {
            final BaseEconeomicEvent earningsEvent = eventItem.eventFinancial;
            if (earningsEvent == null) return;
            EventViewHolders.EarningsViewHolder viewHolder = ((EventViewHolders.EarningsViewHolder)holder);
            if (earningsEvent.tickerTuple != null) {
                // The name reads Name(SYM), or Name(--) when the symbol is empty, or -- when the
                // name is empty. For example, name X with symbol XYZ gives X(XYZ). A null ticker
                // gives --(--).
                viewHolder.nameView.setText(StringUtils.isEmpty(earningsEvent.tickerTuple.name) ? "--" : (earningsEvent.tickerTuple.name + "(" + (StringUtils.isEmpty(earningsEvent.tickerTuple.disSymbol) ? "--" : earningsEvent.tickerTuple.disSymbol) + ")"));
            } else {
                viewHolder.nameView.setText("--(--)");
            }
            viewHolder.forecastEpsView.setText(StringUtils.isEmpty(earningsEvent.projEps) ? "--" : earningsEvent.projEps);
            //点击
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click listener is replaced on every bind, so a recycled holder always
                    // acts on the current row's ticker. Every tap kind in this adapter reports
                    // content_type earning_list.
                    TalvidorReportManager.reportPageWithExtra("MenuCalendar", "click", ReportParams.from("content_type", "earning_list"));
                    if(listener!= null) listener.onEventClick(earningsEvent.tickerTuple);
                }
            });
            viewHolder.liveIcon.setVisibility(earningsEvent.isLive? View.VISIBLE:View.GONE);
            //分隔线
            viewHolder.divider.setVisibility(eventItem.isShowLine && isNextSameType(position) ? View.VISIBLE : View.INVISIBLE);

        } else if (itemViewType == EventType.Date.value) {
            // Recorded before the empty-date check, so a row with an empty date still updates
            // lastPosition.
            lastPosition = position;
            //头
            String date = eventItem.eventDate;
            if (StringUtils.isEmpty(date)) return;
            EventViewHolders.CalendarDateViewHolder viewHolder = ((EventViewHolders.CalendarDateViewHolder)holder);
            viewHolder.dateView.setText(DateUtils2.formatDate(date));
        } else if (itemViewType == EventType.Exdividend.value) {
            final BaseEconeomicEvent exdividendEvent = eventItem.eventExDividend;
            if (exdividendEvent == null) return;
            EventViewHolders.ExDividendViewHolder viewHolder = ((EventViewHolders.ExDividendViewHolder)holder);
            if (exdividendEvent.tickerTuple != null) {
                // Unlike earnings, the whole symbol part is left out when the symbol is missing.
                // "--" is shown when tickerTuple is null.
                viewHolder.nameView.setText(StringUtils.isEmpty(exdividendEvent.tickerTuple.name) ? "--" : (exdividendEvent.tickerTuple.name + (StringUtils.isEmpty(exdividendEvent.tickerTuple.disSymbol) ? "" : ("(" + exdividendEvent.tickerTuple.disSymbol + ")"))));
            } else {
                viewHolder.nameView.setText("--");
            }
            //点击
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TalvidorReportManager.reportPageWithExtra("MenuCalendar", "click", ReportParams.from("content_type", "earning_list"));
                    if(listener!= null) listener.onEventClick(exdividendEvent.tickerTuple);
                }
            });
            // When bonus is present, the per-share cash line is built and shown. Otherwise both
            // bonus views are hidden, which clears any values left on a recycled holder.
            if (exdividendEvent.bonus != null) {
                viewHolder.typeView.setVisibility(View.VISIBLE);
                viewHolder.typeContentView.setVisibility(View.VISIBLE);
                String cash = "--";
                if (!StringUtils.isEmpty(exdividendEvent.bonus.perCash)) cash = exdividendEvent.bonus.perCash;
                PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
                // For the account names zh and zh-hant, the per-share label comes first and
                // getCurrencyName spells out the currency. For example, perCash 0.5 with USD gives
                // the label, then 0.5, then the display name of USD.
                if ("zh".equals(preferenceService.getAccountName()) || "zh-hant".equals(preferenceService.getAccountName())) {
                    cash = context.getString(R.string.Android_calendar_per_share) +
                            cash + (StringUtils.isEmpty(exdividendEvent.bonus.currencyCode)?"":getCurrencyName(exdividendEvent.bonus.currencyCode));
                } else {
                    // Other account names put the code in brackets after the amount, so 0.5 with
                    // USD gives 0.5(USD) followed by the per-share label. A missing perCash shows
                    // as --.
                    cash = cash + (StringUtils.isEmpty(exdividendEvent.bonus.currencyCode) ? "" : ("(" + exdividendEvent.bonus.currencyCode + ")")) + context.getString(R.string.Android_calendar_per_share);
                }
                // Three trailing spaces are appended in both forms.
                cash = cash + "   ";
                viewHolder.typeContentView.setText(cash);
            } else {
                viewHolder.typeView.setVisibility(View.GONE);
                viewHolder.typeContentView.setVisibility(View.GONE);
            }
            // Both split views start hidden on every bind and are shown only when splitFrom and
            // splitTo are both non-empty.
            viewHolder.splitTypeView.setVisibility(View.GONE);
            viewHolder.splitTypeContentView.setVisibility(View.GONE);
            if (exdividendEvent.split != null && !StringUtils.isEmpty(exdividendEvent.split.splitFrom) && !StringUtils.isEmpty(exdividendEvent.split.splitTo)) {
                // The StringUtils checks above have already passed for both values, so the else
                // branch runs only if these CollectionUtils checks disagree with them.
                if (!CollectionUtils.isEmpty(exdividendEvent.split.splitTo) &&
                        !CollectionUtils.isEmpty(exdividendEvent.split.splitFrom)) {
                    String splitContent = "";
                    PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
                    // Both values must parse as numbers, or Double.valueOf throws
                    // NumberFormatException. A larger splitTo, for example from 1 to 4, uses the
                    // split label; an equal or smaller splitTo uses the together label.
                    if (Double.valueOf(exdividendEvent.split.splitTo) > Double.valueOf(exdividendEvent.split.splitFrom)) {
                        if ("zh".equals(preferenceService.getAccountName()) || "zh-hant".equals(preferenceService.getAccountName())) {
                            splitContent = exdividendEvent.split.splitFrom + context.getString(R.string.Android_single_stock) + context.getString(R.string.Android_split_stock) + exdividendEvent.split.splitTo + context.getString(R.string.Android_single_stock);
                        } else {
                            // Other account names show splitTo for splitFrom, for example 4 for 1.
                            // Only this form makes splitTypeView visible.
                            splitContent = exdividendEvent.split.splitTo + " for " + exdividendEvent.split.splitFrom;
                            viewHolder.splitTypeView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if ("zh".equals(preferenceService.getAccountName()) || "zh-hant".equals(preferenceService.getAccountName())) {
                            splitContent = exdividendEvent.split.splitFrom + context.getString(R.string.Android_single_stock) + context.getString(R.string.Android_together_stock) + exdividendEvent.split.splitTo + context.getString(R.string.Android_single_stock);
                        } else {
                            splitContent = exdividendEvent.split.splitTo + " for " + exdividendEvent.split.splitFrom;
                            viewHolder.splitTypeView.setVisibility(View.VISIBLE);
                        }
                    }
                    viewHolder.splitTypeContentView.setVisibility(View.VISIBLE);
                    viewHolder.splitTypeContentView.setText(splitContent);
                } else {
                    // This branch uses the together wording without comparing the two numbers.
                    String splitContent = "";
                    PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
                    if ("zh".equals(preferenceService.getAccountName()) || "zh-hant".equals(preferenceService.getAccountName())) {
                        splitContent = exdividendEvent.split.splitFrom + context.getString(R.string.Android_single_stock) + context.getString(R.string.Android_together_stock) + exdividendEvent.split.splitTo + context.getString(R.string.Android_single_stock);
                    } else {
                        splitContent = exdividendEvent.split.splitTo + " for " + exdividendEvent.split.splitFrom;
                        viewHolder.splitTypeView.setVisibility(View.VISIBLE);
                    }
                    viewHolder.splitTypeContentView.setVisibility(View.VISIBLE);
                    viewHolder.splitTypeContentView.setText(splitContent);
                }
            }
            //分隔线
            viewHolder.divider.setVisibility(eventItem.isShowLine && isNextSameType(position) ? View.VISIBLE : View.INVISIBLE);
        } else if (itemViewType == EventType.TypeTitle.value) {
            CalendarTitleData titleData = eventItem.titleData;
            lastPosition = position;
            // lastPosition is updated even when titleData is null.
            if (titleData == null) return;
            EventViewHolders.TypeHeaderViewHolder viewHolder = ((EventViewHolders.TypeHeaderViewHolder)holder);
            viewHolder.nameView.setText(StringUtils.isEmpty(titleData.name) ? "" : titleData.name);
            // Exceptions from applying typeBgColor are swallowed, so the bind continues and the
            // views keep their previous colors.
            try {
                viewHolder.nameView.setTextColor(titleData.typeBgColor);
                viewHolder.labelColor.setColor(titleData.typeBgColor);
            } catch (Exception ignore) {}
            viewHolder.countryView.setText(StringUtils.isEmpty(titleData.isoCode) ? "" : titleData.isoCode);
            if (titleData.hasMore) {
                viewHolder.moreIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.moreIcon.setVisibility(View.GONE);
            }
            viewHolder.titleContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only titles with hasMore react to a tap. The exDividend and financialReport
                    // types go to onTabbedListClick, and all other types go to onMoreClick.
                    if (titleData.hasMore) {
                        TalvidorReportManager.reportPageWithExtra("MenuCalendar", "click", ReportParams.from("content_type", "earning_list"));
                        if(listener!= null) {
                            if (!"exDividend".equals(titleData.type) &&
                                    !"financialReport".equals(titleData.type)) {
                                listener.onMoreClick(titleData);
                            } else {
                                listener.onTabbedListClick(titleData);
                            }
                        }
                    }
                }
            });

            // The spacer shows unless the row above is a Date row. A title directly under a date
            // sits flush, later titles are separated, and position 0 never has a spacer.
            if(position>0 && position<getItemCount() && getItemViewType(position-1)!= EventType.Date.value){
                viewHolder.spaceView.setVisibility(View.VISIBLE);
            }else{
                viewHolder.spaceView.setVisibility(View.GONE);
            }
        } else if (itemViewType == EventType.Holiday.value) {
            BaseEconeomicEvent calendarEvent = eventItem.eventHoliday;
            if (calendarEvent == null) return;
            EventViewHolders.HolidayViewHolder viewHolder = ((EventViewHolders.HolidayViewHolder)holder);
            viewHolder.nameView.setText(StringUtils.isEmpty(calendarEvent.festivalName) ? "" : calendarEvent.festivalName);

            StringBuilder regionContent = new StringBuilder();
            // regionList must be non-null. An empty list leaves the content text blank.
            if (!calendarEvent.regionList.isEmpty()) {
                // A single region reads as the region, a space, then the market-is-closed text.
                if (calendarEvent.regionList.size() == 1) {
                    regionContent.append(calendarEvent.regionList.get(0));
                    regionContent.append(" ");
                    regionContent.append(context.getResources().getString(R.string.Android_market_is_closed));
                } else {
                    // Regions are joined with the separator string and padded with spaces. For
                    // example, [US, HK] gives US, space, separator, space, HK, two spaces, then
                    // the plural markets-are-closed text.
                    for (int i = 0; i < calendarEvent.regionList.size(); i++) {
                        regionContent.append(calendarEvent.regionList.get(i));
                        regionContent.append(" ");
                        if (i < (calendarEvent.regionList.size() - 1)) {
                            regionContent.append(context.getResources().getString(R.string.Android_diliver_mark));
                        }
                        regionContent.append(" ");
                    }
                    regionContent.append(context.getResources().getString(R.string.Android_markets_are_closed));
                }
            }
            viewHolder.contentView.setText(regionContent.toString());
            //分隔线
            viewHolder.divider.setVisibility(eventItem.isShowLine && isNextSameType(position) ? View.VISIBLE : View.INVISIBLE);
        } else if (itemViewType == EventType.IPO.value) {
            // IPO dividers ignore isShowLine and depend only on whether the next row has the same
            // type.
            final BaseEconeomicEvent ipoEvent = eventItem.eventIPO;
            if (ipoEvent == null) return;
            EventViewHolders.IpoViewHolder viewHolder = ((EventViewHolders.IpoViewHolder)holder);
            if (ipoEvent.tickerTuple != null) {
                viewHolder.nameView.setText(StringUtils.isEmpty(ipoEvent.tickerTuple.name) ? "--" : (ipoEvent.tickerTuple.name + (StringUtils.isEmpty(ipoEvent.tickerTuple.disSymbol) ? "" : ("(" + ipoEvent.tickerTuple.disSymbol + ")"))));
                viewHolder.tickerView.setText(StringUtils.isEmpty(ipoEvent.tickerTuple.disExchangeCode) ? "--" : ipoEvent.tickerTuple.disExchangeCode);
                //点击
                viewHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TalvidorReportManager.reportPageWithExtra("MenuCalendar", "click", ReportParams.from("content_type", "earning_list"));
                        if(listener!= null) listener.onEventClick(ipoEvent.tickerTuple);
                    }
                });
            } else {
                viewHolder.nameView.setText("--");
                viewHolder.tickerView.setText("--");
                // Clearing the listener stops a recycled holder from opening a previous IPO row's
                // ticker.
                viewHolder.container.setOnClickListener(null);
            }
            //分隔线
            viewHolder.divider.setVisibility(isNextSameType(position) ? View.VISIBLE : View.INVISIBLE);
        }
    }
    /**
     * The last position has no next row and returns false. Because the comparison uses
     * getItemViewType, a row followed by the footer counts as a different type.
     */
    private boolean isNextSameType(int position){
         return position < (getItemCount() - 1)?getItemViewType(position)==getItemViewType(position+1):false;
    }

    /**
     * Returns the code itself when Currency.getInstance rejects it (IllegalArgumentException is
     * caught) or when the SDK level is below 19.
     */
    private String getCurrencyName(String currencyCode) {
        String currencyName = currencyCode;
        try {
            Currency currency = Currency.getInstance(currencyCode);
            // API 26 and above uses the DISPLAY-category locale, and 19 to 25 the default locale.
            // For example, USD in an English locale yields US Dollar.
            if (android.os.Build.VERSION.SDK_INT >= 26) {
                currencyName = currency.getDisplayName(Locale.getDefault(Locale.Category.DISPLAY));
            } else if (android.os.Build.VERSION.SDK_INT >= 19) {
                currencyName = currency.getDisplayName(Locale.getDefault());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currencyName;
    }
}
