/*
 * Loads a ticker's event reminders over the network and condenses them into a
 * TickerEventRemindInfo for the header. sendNetworkRequest sends a request only for a valid ticker
 * id. The response that reaches onDataLoadFinish is cast and passed to handleRemindData. That
 * method reads only the first entry of the earnings-live, news and earnings lists and builds
 * display strings through buildLiveInfo, buildEarningsTip and getQualifierText. It then notifies
 * the UI, which reads the result through getRemindData.
 */
package com.talvidor.ticker.detail.homepage.header.Extension;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.TickerEventRemind;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.TickerEventRemindAll;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.TickerEventRemindChangeItem;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.ticker.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

public class TickerEventRemindModel extends SinglePageModel {
    private String tickerId;
    /**
     * Stays null until the first code-1 response. Each later code-1 response replaces it with a
     * new instance rather than updating the old one.
     */
    private TickerEventRemindInfo remindData;

    @Override
    protected void onDataLoadFinish(int code, String msg, Object data) {
        // A null response passes the cast and is handled downstream. Any non-null response must be
        // a TickerEventRemindAll.
        handleRemindData(code, msg, (TickerEventRemindAll) data);
    }

    public TickerEventRemindModel(String tickerId) {
        this.tickerId = tickerId;
    }

    public TickerEventRemindInfo getRemindData() {
        return remindData;
    }

    /**
     * Only code 1 rebuilds remindData. Other codes go straight to the UI. remindData is replaced
     * before the null check, so a null response leaves an empty info with hasContent false.
     */
    protected void handleRemindData(int code, String msg, TickerEventRemindAll remindAll) {
        if (code == 1) {
            TickerEventRemindInfo remindInfo = new TickerEventRemindInfo();
            this.remindData = remindInfo;
            if (remindAll == null) {
                sendMessageToUI(code, msg, false);
                return;
            }
            // Courses are copied as given, even when null or empty, unlike changes further down.
            remindInfo.courses = remindAll.recommendation;
            if (!CollectionUtils.isEmpty(remindAll.earningsLives)) {
                // Only the first earnings-live entry is used. Its zone, zone name and event type
                // are filled from the envelope first, because buildLiveInfo checks the event type
                // and formats times with the zone.
                TickerEventRemind remind = remindAll.earningsLives.get(0);
                if (remind != null) {
                    remind.timeZone = remindAll.timeZone;
                    remind.tzName = remindAll.tzName;
                    remind.eventType = TickerEventRemind.EventType.earningsCall.name();
                    TickerEventRemindInfo.LiveInfo liveInfo = buildLiveInfo(remind);
                    if (liveInfo != null) {
                        this.remindData.liveInfo = liveInfo;
                    }
                    // The live call's date becomes the first event item, with changeEventType 1.
                    // The earnings block below compares against this entry to avoid a duplicate
                    // date.
                    this.remindData.eventItems = new ArrayList<>(1);
                    TickerEventRemindChangeItem changeItem = new TickerEventRemindChangeItem();
                    changeItem.eventDate = remind.eventDate;
                    changeItem.changeEventType = 1;
                    this.remindData.eventItems.add(changeItem);
                }
            }
            if (!CollectionUtils.isEmpty(remindAll.news)) {
                TickerEventRemind remind = remindAll.news.get(0);
                if (remind != null) {
                    // The news tag is set whenever the entry exists. A NewsInfo is created only
                    // when newsId is non-empty.
                    remind.eventType = TickerEventRemind.EventType.news.name();
                }
                if (remind != null && !TextUtils.isEmpty(remind.newsId)) {
                    this.remindData.news = new TickerEventRemindInfo.NewsInfo(remind.newsId, remind.newsUrl, remind.newsTitle, remind.siteType);
                }
            }
            if (!CollectionUtils.isEmpty(remindAll.earnings)) {
                TickerEventRemind remind = remindAll.earnings.get(0);
                if (remind != null) {
                    remind.timeZone = remindAll.timeZone;
                    remind.tzName = remindAll.tzName;
                    remind.eventType = TickerEventRemind.EventType.earnings.name();
                    // buildEarningsTip returns null unless eventType is earnings, which is set
                    // just above.
                    String tip = buildEarningsTip(remind);
                    if (!TextUtils.isEmpty(tip)) {
                        this.remindData.earningsTip = tip;
                    }
                    TickerEventRemindChangeItem eventItem = null;
                    if (this.remindData.eventItems == null) {
                        this.remindData.eventItems = new ArrayList<>(1);
                    } else if (this.remindData.eventItems.size() > 0) {
                        eventItem = this.remindData.eventItems.get(0);
                    }
                    // For example, a live item dated D1 and earnings dated D1 leave one item.
                    // Earnings dated D2 give two items, [D1, D2]. With no live entry, the list is
                    // created empty and the earnings date becomes its only item.
                    if (eventItem == null || !TextUtils.equals(eventItem.eventDate, remind.eventDate)) {
                        TickerEventRemindChangeItem changeItem = new TickerEventRemindChangeItem();
                        changeItem.eventDate = remind.eventDate;
                        changeItem.changeEventType = 1;
                        this.remindData.eventItems.add(changeItem);
                    }
                }
            }
            if (!CollectionUtils.isEmpty(remindAll.changes)) {
                // Empty change lists stay null, so they don't count toward hasContent.
                this.remindData.changes = remindAll.changes;
            }
            // News, eventItems and courses are not checked, so a response with only news still
            // gives hasContent false. recommendTip and eventTip are not assigned in this class, so
            // here they stay null.
            this.remindData.hasContent =  !(this.remindData.liveInfo == null
                    && this.remindData.earningsTip == null && this.remindData.recommendTip == null
                    && this.remindData.eventTip == null && this.remindData.changes == null);
        }
        // A code other than 1 skips the rebuild, keeping any previous remindData, and still
        // reaches the UI.
        sendMessageToUI(code, msg, false);
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }

    @Override
    protected void sendNetworkRequest() {
        // An invalid id returns without sending a request.
        if (!ColorUtils.isValidId(tickerId)) {
            return;
        }
        ((FastjsonQuoteGwInterface) this.mApiService).getEventRemindNew(tickerId, 1);
    }

    private String buildEarningsTip(TickerEventRemind remind) {
        // Only earnings-type reminders produce a tip. Anything else yields null, which the caller
        // treats as no tip.
        if (remind == null || !TickerEventRemind.EventType.earnings.name().equals(remind.eventType)) return null;

        // When the qualifier text is non-empty and the account name is neither zh nor zh-hant, a
        // localized comma and a space go before it. For those two names the text is appended
        // directly.
        String qualifierText = getQualifierText(remind.qualifier);
        if (!TextUtils.isEmpty(qualifierText)) {
            PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
            if (!"zh".equals(preferenceService.getAccountName()) && !"zh-hant".equals(preferenceService.getAccountName())) {
                qualifierText = BaseApplication.getFormattedString(R.string.Android_comma) + " " + qualifierText;
            }
        }

        // For example, with tzName EDT and qualifier AfterMarketClose, the result is the tip
        // title, a space, the event date string, " (EDT)", then the separator and the after-close
        // label. An empty tzName drops the bracket part.
        return BaseApplication.getFormattedString(R.string.Android_finance_tip_title) + " "
                + remind.getEventDate() + formatTzName(remind.tzName)
                + qualifierText;
    }

    private TickerEventRemindInfo.LiveInfo buildLiveInfo(TickerEventRemind remind) {
        if (remind == null) return null;
        TickerEventRemindInfo.LiveInfo info = null;

        try {
            // Only liveType 2 earnings-call reminders get a LiveInfo. Any other reminder returns
            // null and leaves liveInfo unset.
            if (remind.liveType == 2 && TickerEventRemind.EventType.earningsCall.name().equals(remind.eventType)) {
                info = new TickerEventRemindInfo.LiveInfo();
                String quarterText = "";

                // TimeZone.getTimeZone falls back to GMT for an unrecognized zone ID, so a bad
                // zone shifts the times instead of failing.
                String timeZone = remind.timeZone;
                DateFormat dateFormatter = new SimpleDateFormat("MM/dd HH:mm ");
                DateFormat timeFormatter = new SimpleDateFormat("HH:mm ");
                dateFormatter.setTimeZone(TimeZone.getTimeZone(timeZone));
                timeFormatter.setTimeZone(TimeZone.getTimeZone(timeZone));

                String dateStart = DateUtils2.formatDateTime(remind.startTime, TimeZone.getTimeZone(timeZone));
                // The end shows only the clock time and the zone name, because it follows the full
                // start date. For example, an end at 15:00 in EDT gives "15:00 (EDT)", and
                // liveTime reads "<start> - 15:00 (EDT)".
                String timeEnd = timeFormatter.format(remind.endTime) + "(" + remind.tzName + ")";

                // Year-type reports use the fiscal-year template. Season-type reports read "Y Q3"
                // for fiscalYear Y and fiscalPeriod 3. Any other type leaves quarterText empty.
                if (TickerEventRemind.TYPE_YEAR.equals(remind.type)) {
                    quarterText = String.format(BaseApplication.getFormattedString(R.string.Android_ticker_header_live_year_fiscal), remind.fiscalYear);
                } else if (TickerEventRemind.TYPE_SEASON.equals(remind.type)) {
                    quarterText = remind.fiscalYear + " Q" + remind.fiscalPeriod;
                }

                // The start time is compared with the device clock. A future start uses the
                // upcoming template with start date and zone. Otherwise the in-progress template
                // with the period alone is used, even after the call has ended.
                if (remind.startTime.getTime() > System.currentTimeMillis()) {
                    info.financeLiveInfo = String.format(BaseApplication.getFormattedString(R.string.Android_ticker_header_pre_live_entry_info), dateStart + " (" + remind.tzName + ") ", quarterText);
                } else {
                    info.financeLiveInfo = String.format(BaseApplication.getFormattedString(R.string.Android_ticker_header_living_entry_info), quarterText);
                }

                info.company = String.format(BaseApplication.getFormattedString(R.string.Android_finance_live_info_company), remind.name);
                // The quarter line is filled only when a period text was produced.
                if (!CollectionUtils.isEmpty(quarterText))
                    info.earningsQuarter = String.format(BaseApplication.getFormattedString(R.string.Android_finance_live_info_earnings_quarter), quarterText);

                if (!CollectionUtils.isEmpty(remind.getEventDate())) {
                    // The release line calls getQualifierText, so an empty qualifier still appends
                    // the no-qualifier label.
                    String releaseDate = remind.getEventDate() + " (" + remind.tzName + ") " + getQualifierText(remind.qualifier);
                    info.earningsReleaseDate = String.format(BaseApplication.getFormattedString(R.string.Android_finance_live_info_release_date), releaseDate);
                }

                info.liveTime = String.format(BaseApplication.getFormattedString(R.string.Android_finance_live_info_live_time), dateStart + " - " + timeEnd);
                info.liveStartTime = String.valueOf(remind.startTime.getTime());
                info.playerUrl = remind.liveUrl;
            }

        } catch (Exception e) {
            // Any failure, such as a null startTime or endTime, discards the partly built info.
            // The caller then gets null and leaves liveInfo unset.
            info = null;
            Logger2.error("jdoe", e);
        }

        return info;
    }

    private String formatTzName(String tzName) {
        // An empty name adds nothing, so the tip never shows empty brackets.
        if (TextUtils.isEmpty(tzName)) {
            return "";
        } else {
            return " (" + tzName + ")";
        }
    }

    /**
     * Maps BeforeMarketOpen and AfterMarketClose to their labels. An empty value or any other
     * value gets the no-qualifier label.
     */
    public static String getQualifierText(String qualifier) {
        if (TextUtils.isEmpty(qualifier)) {
            return BaseApplication.getFormattedString(R.string.Android_qualifier_no);
        }
        if (TextUtils.equals(qualifier, "BeforeMarketOpen"))
            return BaseApplication.getFormattedString(R.string.Android_qualifier_pre);
        if (TextUtils.equals(qualifier, "AfterMarketClose"))
            return BaseApplication.getFormattedString(R.string.Android_qualifier_after);
        return BaseApplication.getFormattedString(R.string.Android_qualifier_no);
    }
}
