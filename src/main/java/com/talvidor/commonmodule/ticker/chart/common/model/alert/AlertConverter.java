/*
 * Converts stock and option alert data between the server's response beans and the app's alert
 * models, and converts a ticker alert back into a save request. The inbound methods build
 * OptionAlert, TickerOptionAlerts or TickerAlert objects and map each rule bean to an AlertItem,
 * treating only the string "on" as active. toWarningOperateData goes the other way: it splits a
 * TickerAlert into event, price and indicator inputs and maps items back through toAlertRulesBean.
 * getPriceAlerts and addPriceAlert read and extend a ticker alert's price rule list as
 * SingleAlertBean values. The shared formatter is set up once in the static block and is used by
 * toAlertItem and addPriceAlert.
 */
package com.talvidor.commonmodule.ticker.chart.common.model.alert;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.userapi.beans.AlertOptionSingleResponse;
import com.talvidor.commonmodule.networkinterface.userapi.beans.AlertRulesBean;
import com.talvidor.commonmodule.networkinterface.userapi.beans.AlertSingleV2Response;
import com.talvidor.commonmodule.networkinterface.userapi.beans.OptionAlertsVo;
import com.talvidor.commonmodule.networkinterface.userapi.beans.TickerAlertData;
import com.talvidor.commonmodule.networkinterface.userapi.beans.TickerOptionAlertItem;
import com.talvidor.commonmodule.networkinterface.userapi.beans.TickerWarningOperateData;
import com.talvidor.commonmodule.option.utils.OptionChainBuilder;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.service.services.alert2.AlertItem;
import com.talvidor.core.framework.service.services.alert2.OptionAlert;
import com.talvidor.core.framework.service.services.alert2.TickerAlert;
import com.talvidor.core.framework.service.services.alert2.TickerOptionAlerts;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.financechats.chart.viewmodel.SingleAlertBean;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stateless apart from the shared formatter; every method is static and builds a new object from
 * its argument, except addPriceAlert, which changes the TickerAlert it is given.
 */
public class AlertConverter {
    /**
     * Shared by toAlertItem and addPriceAlert to normalise alert values. It is built from a
     * fixed locale, so the decimal separator is always a dot.
     */
    private static final NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);

    static {
        // format number
        numberFormat.setGroupingUsed(false);// 无逗号分隔
        // Grouping is off and up to thirty fraction digits are kept, so 1234.000125 formats as
        // "1234.000125" rather than the default "1,234" that grouping plus three fraction digits
        // would give.
        numberFormat.setMaximumFractionDigits(30);
    }

    /**
     * Maps one option alert response to an OptionAlert and returns null for null input. Rule
     * values are copied as raw strings here, unlike toAlertItem, which reformats them, and no
     * alert count is set. If the response has no OptionAlertsVo, the option ID, frequency,
     * interval and alert list are all left unset.
     */
    public static OptionAlert toOptionSingleAlert(AlertOptionSingleResponse data) {
        if (data == null)
            return null;
        OptionAlert alert = new OptionAlert();
        alert.setOpen(data.getOpen());
        alert.setTickerId(String.valueOf(data.getTickerId()));
        alert.setTickerType(String.valueOf(data.getTickerType()));
        alert.setRegionId(data.getRegionId());
        alert.setExchangeTrade(data.getExchangeTrade());
        OptionAlertsVo optionAlertsVo = data.getOptionAlertsVo();
        if (optionAlertsVo != null) {
            alert.setOptionId(optionAlertsVo.getOptionId());
            alert.setWarningFrequency(optionAlertsVo.getWarningFrequency());
            alert.setWarningInterval(optionAlertsVo.getWarningInterval());
            List<AlertItem> alertList = new ArrayList<>();
            if (!CollectionUtils.isEmpty(optionAlertsVo.getRules())) {
                for (AlertRulesBean rulesBean : optionAlertsVo.getRules()) {
                    // Null rules and rules without a field are skipped, matching the filter in
                    // toAlertItem.
                    if (rulesBean == null || rulesBean.getField() == null) continue;
                    AlertItem alertItem = new AlertItem();
                    alertItem.setActive("on".equals(rulesBean.getActive()));
                    alertItem.setAlertId(rulesBean.getAlertId());
                    alertItem.setAlertField(rulesBean.getField());
                    alertItem.setAlertType(rulesBean.getType());
                    // A null value leaves the item's own default alert value in place instead of
                    // overwriting it with null.
                    if (rulesBean.getValue() != null) {
                        alertItem.setAlertValue(rulesBean.getValue());
                    }
                    alertItem.setRemark(rulesBean.getRemark());
                    alertItem.setTimestamp(rulesBean.getTimestamp());
                    alertList.add(alertItem);
                }
            }
            alert.setAlertList(alertList);
        }
        return alert;
    }

    /**
     * Builds the alert view for one underlying ticker with one OptionAlert per option contract
     * that has not expired. Each OptionAlert repeats the parent's ticker ID, type, region and open
     * state, uses a title from buildOptionTitle in place of a ticker name, and records how many of
     * its rules are active.
     */
    public static TickerOptionAlerts toTickerOptionAlert(TickerOptionAlertItem data) {
        if (data == null)
            return null;
        TickerOptionAlerts alert = new TickerOptionAlerts();
        alert.setOpen(data.getOpen());
        alert.setTickerId(String.valueOf(data.getTickerId()));
        alert.setTickerType(String.valueOf(data.getTickerType()));
        alert.setTickerName(data.getTickerName());
        alert.setTickerSymbol(data.getTickerSymbol());
        alert.setDisSymbol(data.getDisSymbol());
        alert.setRegionId(data.getRegionId());
        alert.setExchangeTrade(data.getExchangeTrade());
        alert.setDisExchangeCode(data.getDisExchangeCode());
        List<OptionAlertsVo> optionAlertsVoList = data.getOptionAlertsVoList();
        if (optionAlertsVoList != null) {
            List<OptionAlert> optionAlertList = new ArrayList<>();
            for (OptionAlertsVo vo : optionAlertsVoList) {
                // Only an explicit expired value of 1 drops a contract; a null expired flag keeps
                // it.
                if (vo.getExpired() != null && vo.getExpired() == 1) {
                    continue;
                }
                // The title is built from the underlying's symbol plus the contract's strike,
                // expiry, cycle, direction and quote sizes.
                String optionSubTitle = buildOptionTitle(data.getTickerSymbol(),
                        vo.getStrikePrice(),
                        vo.getExpireDate(),
                        vo.getCycle(),
                        vo.getDirection(),
                        vo.getQuoteMultiplier(),
                        vo.getQuoteLotSize());
                OptionAlert optionAlert = new OptionAlert();
                optionAlert.setOptionId(vo.getOptionId());
                optionAlert.setOpen(data.getOpen());
                optionAlert.setTickerName(optionSubTitle);
                optionAlert.setTickerId(String.valueOf(data.getTickerId()));
                optionAlert.setTickerType(String.valueOf(data.getTickerType()));
                optionAlert.setRegionId(data.getRegionId());
                optionAlert.setExchangeTrade(data.getExchangeTrade());
                optionAlert.setWarningFrequency(vo.getWarningFrequency());
                optionAlert.setWarningInterval(vo.getWarningInterval());
                List<AlertItem> alertList = new ArrayList<>();
                // Inactive rules still go into the list but do not raise the count; rules that are
                // on, off and on give a list of three and a count of 2.
                int alertCount = 0;
                if (!CollectionUtils.isEmpty(vo.getRules())) {
                    for (AlertRulesBean rulesBean : vo.getRules()) {
                        if (rulesBean == null || rulesBean.getField() == null) continue;
                        AlertItem alertItem = new AlertItem();
                        alertItem.setActive("on".equals(rulesBean.getActive()));
                        alertItem.setAlertId(rulesBean.getAlertId());
                        alertItem.setAlertField(rulesBean.getField());
                        alertItem.setAlertType(rulesBean.getType());
                        if (rulesBean.getValue() != null) {
                            alertItem.setAlertValue(rulesBean.getValue());
                        }
                        alertItem.setRemark(rulesBean.getRemark());
                        alertItem.setTimestamp(rulesBean.getTimestamp());
                        alertList.add(alertItem);
                        if (alertItem.getActive()) {
                            alertCount++;
                        }
                    }
                }
                optionAlert.setAlertCount(alertCount);
                optionAlert.setAlertList(alertList);
                optionAlertList.add(optionAlert);
            }
            // When the server sends no contract list, the option alert list stays unset rather
            // than becoming an empty list.
            alert.setOptionAlertList(optionAlertList);
        }
        return alert;
    }

    /**
     * Builds the display title "symbol strike date [(W)] Call/Put pair". A numeric strike goes
     * through formatPrice for the default currency with its spaces removed. A non-numeric strike
     * is printed after the default currency symbol instead. The pair text comes from
     * OptionChainBuilder.formatSymbolPair using the multiplier and lot size.
     */
    private static String buildOptionTitle(String rootSymbol, String strike, String expireDate, String cycle, String direction, String quoteMultiplier, String quoteLotSize) {
        String tickerName ;
        if (NumberUtils.isNumeric((Object) strike)) {
            tickerName = String.format("%s %s", rootSymbol, NumberUtils.formatPrice(strike, CurrencyUtils.DEFAULT_CURRENCY_ID).replace(" ", ""));
        } else {
            tickerName = String.format("%s %s", rootSymbol, CurrencyUtils.getCurrencySymbol(CurrencyUtils.DEFAULT_CURRENCY_ID) + strike);
        }
        String multiplierSymbolPair = OptionChainBuilder.formatSymbolPair(quoteMultiplier, quoteLotSize);
        String direct ;
        // Only direction "3" or "5" gives "Call"; any other value, null included, gives "Put".
        if ("3".equals(direction) || "5".equals(direction)) {
            direct = "Call";
        } else {
            direct = "Put";
        }
        // Cycle "1" inserts "(W)" between the formatted expiry date and the direction; any other
        // cycle, null included, leaves it out.
        if (!"1".equals(cycle)) {
            tickerName += String.format(" %s %s %s", DateUtils2.formatExpireDate(expireDate), direct, multiplierSymbolPair);
        } else {
            tickerName += String.format(" %s (W) %s %s", DateUtils2.formatExpireDate(expireDate), direct, multiplierSymbolPair);
        }
        return tickerName;
    }

    /**
     * Maps the V2 single-ticker response to a TickerAlert and returns null when the response or
     * its data is missing. Event rules set individual boolean flags, ticker warning rules fill the
     * price alert list, and indicator rules fill the indicator list. Sections the server omits
     * leave the matching fields unset.
     */
    public static TickerAlert toTickerAlertFromV2(AlertSingleV2Response response) {
        if (response == null)
            return null;
        AlertSingleV2Response.DataBean resData = response.getData();
        if (resData == null)
            return null;
        TickerAlert alert = new TickerAlert();
        // A missing open flag counts as open, so only an explicit false closes the alert.
        alert.setOpen(resData.isOpen() == null || resData.isOpen());
        alert.setTickerId(String.valueOf(resData.getTickerId()));
        alert.setTickerType(String.valueOf(resData.getTickerType()));
        alert.setRegionId(resData.getRegionId());
        alert.setExchangeTrade(resData.isExchangeTrade());
        // 默认开启盘前盘后
        if (resData.getTickerWarning() == null && resData.getEventWarning() == null && resData.getIndicatorWarning() == null) {
            // The default of true applies only when all three warning sections are absent; as soon
            // as any section exists, the server's value is used even if it is false.
            alert.setBeforeAndAfter(true);
        } else {
            alert.setBeforeAndAfter(resData.isBeforeAndAfter());
        }
        alert.setEnableTechnical(resData.isEnableTechnical());
        AlertSingleV2Response.DataBean.EventWarningBean resEventWarning = resData.getEventWarning();
        if (resEventWarning != null && resEventWarning.getRules() != null) {
            for (AlertSingleV2Response.DataBean.EventWarningBean.RulesBean ruleRes : resEventWarning.getRules()) {
                // Each known event type sets its own flag from the rule's active string. Unlisted
                // types fall to default and are dropped; this includes "earnPre", which
                // toTickerAlertModel maps to financial reports.
                switch (ruleRes.getType()) {
                    case "fastUp":
                        alert.setRisingFast("on".equals(ruleRes.getActive()));
                        break;
                    case "fastDown":
                        alert.setFallingFast("on".equals(ruleRes.getActive()));
                        break;
                    case "week52Up":
                        alert.setWeekHigh("on".equals(ruleRes.getActive()));
                        break;
                    case "week52Down":
                        alert.setWeekBelow("on".equals(ruleRes.getActive()));
                        break;
                    case "day5Up":
                        alert.setPriceAbove5("on".equals(ruleRes.getActive()));
                        break;
                    case "day10Up":
                        alert.setPriceAbove10("on".equals(ruleRes.getActive()));
                        break;
                    case "day20Up":
                        alert.setPriceAbove20("on".equals(ruleRes.getActive()));
                        break;
                    case "day5Down":
                        alert.setPriceBelow5("on".equals(ruleRes.getActive()));
                        break;
                    case "day10Down":
                        alert.setPriceBelow10("on".equals(ruleRes.getActive()));
                        break;
                    case "day20Down":
                        alert.setPriceBelow20("on".equals(ruleRes.getActive()));
                        break;
                    case "news":
                        alert.setNewsRemind("on".equals(ruleRes.getActive()));
                        break;
                    case "technical":
                        alert.setTechnical("on".equals(ruleRes.getActive()));
                        break;
                    default:
                        break;
                }
            }
        }
        AlertSingleV2Response.DataBean.TickerWarningBean tickerWarningBean = resData.getTickerWarning();
        if (tickerWarningBean != null) {
            alert.setWarningFrequency(tickerWarningBean.getWarningFrequency());
            alert.setWarningMode(tickerWarningBean.getWarningMode());
            alert.setLastUpdateTime(tickerWarningBean.getBizTimestamp());
            // The account string and wbAlertStatus of 1 are the same constants that
            // toTickerAlertModel sets.
            alert.setAccount("local_account");
            alert.setExchange(tickerWarningBean.getExchangeCode());
            alert.setSymbol(tickerWarningBean.getTickerSymbol());
            alert.setDisExchangeCode(tickerWarningBean.getDisExchangeCode());
            alert.setDisSymbol(tickerWarningBean.getDisSymbol());
            alert.setName(tickerWarningBean.getTickerName());
            alert.setWbAlertStatus(1);
            alert.setWarningInterval(tickerWarningBean.getWarningInterval());
            ArrayList<AlertItem> alertList = new ArrayList<>();
            // 价格预警信息
            if (!CollectionUtils.isEmpty(tickerWarningBean.getRules())) {
                for (AlertRulesBean rulesBean : tickerWarningBean.getRules()) {
                    AlertItem alertItem = toAlertItem(rulesBean);
                    // toAlertItem returns null for a null rule, so the null check short-circuits
                    // before getField() can be called on a null rule.
                    if (alertItem == null || rulesBean.getField() == null)
                        continue;
                    alertList.add(alertItem);
                }
            }
            alert.setAlertList(alertList);
        }
        AlertSingleV2Response.DataBean.IndicatorWarningBean indicatorWarning = resData.getIndicatorWarning();
        if (indicatorWarning != null) {
            alert.setIndicatorWarningFrequency(indicatorWarning.getWarningFrequency());
            alert.setIndicatorWarningInterval(indicatorWarning.getWarningInterval());
            List<AlertItem> indicatorList = new ArrayList<>();
            if (!CollectionUtils.isEmpty(indicatorWarning.getRules())) {
                for (AlertRulesBean rulesBean : indicatorWarning.getRules()) {
                    // Indicator rules go through the same conversion as price rules, so numeric
                    // values are normalised and the cycle depends on the AB test flag.
                    AlertItem alertItem = toAlertItem(rulesBean);
                    if (alertItem != null)
                        indicatorList.add(alertItem);
                }
            }
            alert.setIndicatorList(indicatorList);
        }
        return alert;
    }

    /**
     * Builds the save request for one ticker alert from its event, price and indicator settings,
     * and returns null for null input. The caller's delete flag controls the price and indicator
     * parts only; the event part is marked deleted when all of its flags are off. The whole body
     * runs inside a try, so any exception, such as parsing a non-numeric ticker ID or type, is
     * printed and makes the method return null.
     */
    public static TickerWarningOperateData toWarningOperateData(TickerAlert tickerAlert, boolean delete) {
        if (tickerAlert == null) return null;
        TickerWarningOperateData dataRequest = new TickerWarningOperateData();
        dataRequest.setOpen(tickerAlert.isOpen());
        dataRequest.setTickerId(tickerAlert.getTickerId());
        dataRequest.setBeforeAndAfter(tickerAlert.isBeforeAndAfter());
        TickerWarningOperateData.EventWarningInputBean eventWarningInputBean = new TickerWarningOperateData.EventWarningInputBean();
        TickerWarningOperateData.WarningInputBean alertInputBean = new TickerWarningOperateData.WarningInputBean();
        TickerWarningOperateData.IndicatorWarningInputBean indicatorWarningInputBean = new TickerWarningOperateData.IndicatorWarningInputBean();
        List<TickerWarningOperateData.EventWarningInputBean.RulesBean> rulesBeans = new ArrayList<>();
        List<AlertRulesBean> alertRulesBeans = new ArrayList<>();
        try {
            // With an empty ticker ID, none of the three inputs is attached and the request
            // carries only the open, ticker ID and before/after fields.
            if (!TextUtils.isEmpty(tickerAlert.getTickerId())) {
                eventWarningInputBean.setTickerId(Integer.parseInt(tickerAlert.getTickerId()));
                TickerWarningOperateData.EventWarningInputBean.RulesBean bean1 = new TickerWarningOperateData.EventWarningInputBean.RulesBean();
                bean1.setType("news");
                bean1.setActive(tickerAlert.isNewsRemind() ? "on" : "off");
                rulesBeans.add(bean1);
                // eventDelete starts as "news is off" and each later flag that is on forces it to
                // false. It therefore ends true only when all twelve sent flags are off; if only
                // day10Down is on, it ends false and the rules are sent.
                boolean eventDelete = !tickerAlert.isNewsRemind();
                TickerWarningOperateData.EventWarningInputBean.RulesBean bean2 = new TickerWarningOperateData.EventWarningInputBean.RulesBean();
                bean2.setType("fastUp");
                bean2.setActive(tickerAlert.isRisingFast() ? "on" : "off");
                rulesBeans.add(bean2);
                eventDelete = tickerAlert.isRisingFast() ? false : eventDelete;
                TickerWarningOperateData.EventWarningInputBean.RulesBean bean3 = new TickerWarningOperateData.EventWarningInputBean.RulesBean();
                bean3.setType("fastDown");
                bean3.setActive(tickerAlert.isFallingFast() ? "on" : "off");
                rulesBeans.add(bean3);
                eventDelete = tickerAlert.isFallingFast() ? false : eventDelete;
                TickerWarningOperateData.EventWarningInputBean.RulesBean bean4 = new TickerWarningOperateData.EventWarningInputBean.RulesBean();
                bean4.setType("week52Up");
                bean4.setActive(tickerAlert.isWeekHigh() ? "on" : "off");
                rulesBeans.add(bean4);
                eventDelete = tickerAlert.isWeekHigh() ? false : eventDelete;
                TickerWarningOperateData.EventWarningInputBean.RulesBean bean5 = new TickerWarningOperateData.EventWarningInputBean.RulesBean();
                bean5.setType("week52Down");
                bean5.setActive(tickerAlert.isWeekBelow() ? "on" : "off");
                rulesBeans.add(bean5);
                eventDelete = tickerAlert.isWeekBelow() ? false : eventDelete;
                TickerWarningOperateData.EventWarningInputBean.RulesBean bean6 = new TickerWarningOperateData.EventWarningInputBean.RulesBean();
                bean6.setType("day5Up");
                bean6.setActive(tickerAlert.isPriceAbove5() ? "on" : "off");
                rulesBeans.add(bean6);
                eventDelete = tickerAlert.isPriceAbove5() ? false : eventDelete;
                TickerWarningOperateData.EventWarningInputBean.RulesBean bean7 = new TickerWarningOperateData.EventWarningInputBean.RulesBean();
                bean7.setType("day10Up");
                bean7.setActive(tickerAlert.isPriceAbove10() ? "on" : "off");
                rulesBeans.add(bean7);
                eventDelete = tickerAlert.isPriceAbove10() ? false : eventDelete;
                TickerWarningOperateData.EventWarningInputBean.RulesBean bean13 = new TickerWarningOperateData.EventWarningInputBean.RulesBean();
                bean13.setType("day20Up");
                bean13.setActive(tickerAlert.isPriceAbove20() ? "on" : "off");
                rulesBeans.add(bean13);
                eventDelete = tickerAlert.isPriceAbove20() ? false : eventDelete;
                TickerWarningOperateData.EventWarningInputBean.RulesBean bean8 = new TickerWarningOperateData.EventWarningInputBean.RulesBean();
                bean8.setType("day5Down");
                bean8.setActive(tickerAlert.isPriceBelow5() ? "on" : "off");
                rulesBeans.add(bean8);
                eventDelete = tickerAlert.isPriceBelow5() ? false : eventDelete;
                TickerWarningOperateData.EventWarningInputBean.RulesBean bean9 = new TickerWarningOperateData.EventWarningInputBean.RulesBean();
                bean9.setType("day10Down");
                bean9.setActive(tickerAlert.isPriceBelow10() ? "on" : "off");
                rulesBeans.add(bean9);
                eventDelete = tickerAlert.isPriceBelow10() ? false : eventDelete;
                TickerWarningOperateData.EventWarningInputBean.RulesBean bean10 = new TickerWarningOperateData.EventWarningInputBean.RulesBean();
                bean10.setType("day20Down");
                bean10.setActive(tickerAlert.isPriceBelow20() ? "on" : "off");
                rulesBeans.add(bean10);
                eventDelete = tickerAlert.isPriceBelow20() ? false : eventDelete;
                TickerWarningOperateData.EventWarningInputBean.RulesBean bean14 = new TickerWarningOperateData.EventWarningInputBean.RulesBean();
                bean14.setType("technical");
                bean14.setActive(tickerAlert.isTechnical() ? "on" : "off");
                rulesBeans.add(bean14);
                eventDelete = tickerAlert.isTechnical() ? false : eventDelete;
                //全关则删除事件预警
                eventWarningInputBean.setDel(eventDelete);
                eventWarningInputBean.setRules(rulesBeans);
                // The rules list is set first and then cleared, so an event part marked deleted
                // carries del=true with null rules.
                if (eventDelete) {
                    eventWarningInputBean.setRules(null);
                }

                //价格预警
                alertInputBean.setDel(delete);
                // Unlike the event part, the price part's del value comes straight from the
                // caller's delete argument.
                alertInputBean.setSource("stocks");
                alertInputBean.setTickerId(Integer.parseInt(tickerAlert.getTickerId()));
                alertInputBean.setWarningFrequency(tickerAlert.getWarningFrequency());
                alertInputBean.setWarningInterval(tickerAlert.getWarningInterval());
                alertInputBean.setWarningMode(tickerAlert.getWarningMode());
                // If getAlertList() returns null, this loop throws and the catch below makes the
                // method return null.
                for (AlertItem alertItem : tickerAlert.getAlertList()) {
                    alertRulesBeans.add(toAlertRulesBean(alertItem));
                }
                alertInputBean.setRules(alertRulesBeans);
                // On delete, the frequency, interval and mode are still sent, but the rule list is
                // dropped.
                if (delete) {
                    alertInputBean.setRules(null);
                }

                //指标信号
                List<AlertRulesBean> indicatorRulesBeans = new ArrayList<>();
                indicatorWarningInputBean.setDel(delete);
                indicatorWarningInputBean.setTickerId(Integer.parseInt(tickerAlert.getTickerId()));
                // The ticker type is parsed as well; a non-numeric type string throws
                // NumberFormatException, which the catch turns into a null result.
                indicatorWarningInputBean.setTickerType(Integer.parseInt(tickerAlert.getTickerType()));
                indicatorWarningInputBean.setWarningFrequency(tickerAlert.getIndicatorWarningFrequency());
                indicatorWarningInputBean.setWarningInterval(tickerAlert.getIndicatorWarningInterval());
                for (AlertItem alertItem : tickerAlert.getIndicatorList()) {
                    indicatorRulesBeans.add(toAlertRulesBean(alertItem));
                }
                indicatorWarningInputBean.setRules(indicatorRulesBeans);
                if (delete) {
                    indicatorWarningInputBean.setRules(null);
                }


                // The three inputs are attached only here, after all parsing has succeeded, so a
                // failure never yields a partly filled request.
                dataRequest.setWarningInput(alertInputBean);
                dataRequest.setEventWarningInput(eventWarningInputBean);
                dataRequest.setIndicatorWarningInput(indicatorWarningInputBean);
            }
            return dataRequest;
        } catch (Exception ex) {
            // A null return therefore means either null input or a failure during building, and
            // callers cannot tell which.
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Maps one entry of the ticker alert list response to a TickerAlert. A single running counter
     * adds up the active price, indicator and event rules. Of the event rules, only the last
     * active one in the list sets its flag. Open and before/after are not set here, unlike in
     * toTickerAlertFromV2.
     */
    public static TickerAlert toTickerAlertModel(TickerAlertData.DataBean dataBean) {
        if (dataBean == null) return null;
        TickerAlert alert = new TickerAlert();
        alert.setTickerId(String.valueOf(dataBean.getTickerId()));
        alert.setTickerType(String.valueOf(dataBean.getTickerType()));
        alert.setAccount("local_account");
        alert.setExchange(dataBean.getExchangeCode());
        alert.setSymbol(dataBean.getTickerSymbol());
        alert.setDisExchangeCode(dataBean.getDisExchangeCode());
        alert.setDisSymbol(dataBean.getDisSymbol());
        alert.setName(dataBean.getTickerName());
        alert.setWbAlertStatus(1);
        alert.setRegionId(dataBean.getRegionId());
        alert.setExchangeTrade(dataBean.isExchangeTrade());
        TickerAlertData.DataBean.TickerWarningBean resAlertData = dataBean.getTickerWarning();
        int alertCount = 0;
        if (resAlertData != null) {
            ArrayList<AlertItem> alertList = new ArrayList<>();
            // A biz timestamp of 0 is replaced with the current time, so the last update time is
            // never left at zero.
            if (resAlertData.getBizTimestamp() == 0) {
                alert.setLastUpdateTime(System.currentTimeMillis());
            } else {
                alert.setLastUpdateTime(resAlertData.getBizTimestamp());
            }
            // 价格预警信息
            if (resAlertData.getRules() != null && resAlertData.getRules().size() > 0) {
                for (AlertRulesBean rulesBean : resAlertData.getRules()) {
                    AlertItem alertItem = toAlertItem(rulesBean);
                    if (alertItem != null) {
                        if (alertItem.getActive()) {
                            alertCount++;
                            // setAlertCount is called only when the count rises, so a ticker with
                            // no active rules never has its count set and keeps the model's
                            // default.
                            alert.setAlertCount(alertCount);
                        }
                        alertList.add(alertItem);
                    }
                }

            }
            alert.setAlertList(alertList);
        }
        TickerAlertData.DataBean.IndicatorWarningBean indicatorWarning = dataBean.getIndicatorWarning();
        if (indicatorWarning != null) {
            alert.setIndicatorWarningFrequency(indicatorWarning.getWarningFrequency());
            alert.setIndicatorWarningInterval(indicatorWarning.getWarningInterval());
            List<AlertItem> indicatorList = new ArrayList<>();
            if (indicatorWarning.getRules() != null && indicatorWarning.getRules().size() > 0) {
                for (AlertRulesBean alertRulesBean : indicatorWarning.getRules()) {
                    AlertItem alertItem = toAlertItem(alertRulesBean);
                    if (alertItem != null) {
                        if (alertItem.getActive()) {
                            // Indicator rules continue the same counter that the price rules
                            // started.
                            alertCount++;
                            alert.setAlertCount(alertCount);
                        }
                        indicatorList.add(alertItem);
                    }
                }
            }
            alert.setIndicatorList(indicatorList);
        }


        // 事件预警信息
        TickerAlertData.DataBean.EventWarningBean resEvent = dataBean.getEventWarning();
        if (resEvent != null) {
            List<TickerAlertData.DataBean.EventWarningBean.RulesBean> resEventRulesBeanList = resEvent.getRules();
            if (!CollectionUtils.isEmpty(resEventRulesBeanList)) {
                TickerAlertData.DataBean.EventWarningBean.RulesBean rulesBean = new TickerAlertData.DataBean.EventWarningBean.RulesBean();
                int position = resEventRulesBeanList.size() - 1;
                boolean hasOpen = false;
                // 从后往前查找，取最后一个开启的事件预警
                for (int i = position; i >= 0; i--) {
                    // The list is scanned from the end, so the first active rule found is the last
                    // active one in list order.
                    TickerAlertData.DataBean.EventWarningBean.RulesBean eventRule = resEventRulesBeanList.get(i);
                    if ("on".equals(eventRule.getActive())) {
                        alertCount++;
                        alert.setAlertCount(alertCount);
                        // Every active rule is counted, but only the first hit is kept. For
                        // example, [fastUp on, news off, day5Up on] adds 2 to the count and sets
                        // only PriceAbove5.
                        if (!hasOpen) {
                            rulesBean = eventRule;
                        }
                        hasOpen = true;
                    }
                }
                // With no active event rule, the alert is returned with every event flag at its
                // default.
                if (!hasOpen) return alert;
                // An active rule whose type matches none of these branches is still counted above
                // but sets no flag.
                if ("fastUp".equals(rulesBean.getType())) {
                    alert.setRisingFast(true);
                } else if ("fastDown".equals(rulesBean.getType())) {
                    alert.setFallingFast(true);
                } else if ("week52Up".equals(rulesBean.getType())) {
                    alert.setWeekHigh(true);
                } else if ("week52Down".equals(rulesBean.getType())) {
                    alert.setWeekBelow(true);
                } else if ("day5Up".equals(rulesBean.getType())) {
                    alert.setPriceAbove5(true);
                } else if ("day10Up".equals(rulesBean.getType())) {
                    alert.setPriceAbove10(true);
                } else if ("day20Up".equals(rulesBean.getType())) {
                    alert.setPriceAbove20(true);
                } else if ("day5Down".equals(rulesBean.getType())) {
                    alert.setPriceBelow5(true);
                } else if ("day10Down".equals(rulesBean.getType())) {
                    alert.setPriceBelow10(true);
                } else if ("day20Down".equals(rulesBean.getType())) {
                    alert.setPriceBelow20(true);
                } else if ("earnPre".equals(rulesBean.getType())) {
                    alert.setFinancialReports(true);
                } else if ("news".equals(rulesBean.getType())) {
                    alert.setNewsRemind(true);
                } else if ("technical".equals(rulesBean.getType())) {
                    alert.setTechnical(true);
                }
            }
        }

        return alert;
    }

    /**
     * Converts one rule bean to an AlertItem and returns null when the rule or its field is null.
     * A numeric value is parsed as a double and reformatted, so "12.500" becomes "12.5" and
     * "100.0" becomes "100". A non-numeric value leaves the alert value unset, and valueStr is
     * copied separately. The cycle comes from the new or the old field depending on the AB test
     * flag, which is read on every call.
     */
    private static AlertItem toAlertItem(AlertRulesBean rulesBean) {
        if (rulesBean != null && rulesBean.getField() != null) {
            AlertItem alertItem = new AlertItem();
            alertItem.setAlertId(rulesBean.getAlertId());
            alertItem.setAlertField(rulesBean.getField());
            alertItem.setAlertType(rulesBean.getType());
            // Because the value passes through a double, digits beyond a double's precision are
            // lost before formatting.
            if (rulesBean.getValue() != null && NumberUtils.isNumeric((Object) rulesBean.getValue())) {
                // 此处需要去掉数字多余的0
                alertItem.setAlertValue(numberFormat.format(Double.parseDouble(rulesBean.getValue())));
            }
            alertItem.setValueStr(rulesBean.getValueStr());
            alertItem.setActive("on".equals(rulesBean.getActive()));
            alertItem.setTimestamp(rulesBean.getTimestamp());
            if (rulesBean.getRemark() != null) {
                Logger2.debug("rulesBean.getRemark() :" + rulesBean.getRemark());
                alertItem.setRemark(rulesBean.getRemark());
            }
            if (com.talvidor.commonmodule.abtest.ABTestManager.getInstance().isAlertTimeIntervalEnabled()) {
                alertItem.setCycle(rulesBean.getNewCycle());
            } else {
                alertItem.setCycle(rulesBean.getCycle());
            }
            alertItem.setUnit(rulesBean.getUnit());
            return alertItem;
        }
        return null;
    }

    /**
     * Converts an AlertItem back to a rule bean for the save request. The display labels "Price"
     * and "Change %" become "price" and "percent", and "Above" and "Below" are lowercased. Any
     * other field or type passes through unchanged. Empty value, valueStr and remark strings are
     * left unset rather than sent as empty text.
     */
    private static AlertRulesBean toAlertRulesBean(AlertItem alertItem) {
        AlertRulesBean rule = new AlertRulesBean();
        rule.setAlertId(alertItem.getAlertId());
        if (alertItem.getActive()) {
            rule.setActive("on");
        } else {
            rule.setActive("off");
        }
        if ("Price".equals(alertItem.getAlertField())) {
            rule.setField("price");
        } else if ("Change %".equals(alertItem.getAlertField())) {
            rule.setField("percent");
        } else {
            rule.setField(alertItem.getAlertField());
        }
        if ("Above".equals(alertItem.getAlertType())) {
            rule.setType("above");
        } else if ("Below".equals(alertItem.getAlertType())) {
            rule.setType("below");
        } else {
            rule.setType(alertItem.getAlertType());
        }
        if (!TextUtils.isEmpty(alertItem.getAlertValue())) {
            rule.setValue(alertItem.getAlertValue());
        }
        rule.setTimestamp(alertItem.getTimestamp());
        if (!StringUtils.isEmpty(alertItem.getValueStr())) {
            rule.setValueStr(alertItem.getValueStr());
        }
        if (!StringUtils.isEmpty(alertItem.getRemark())) {
            rule.setRemark(alertItem.getRemark());
        }
        rule.setUnit(alertItem.getUnit());
        return rule;
    }

    /**
     * Collects the active price rules of an open ticker alert for the chart. It always returns a
     * list, which is empty for a null alert, a null list or a closed alert.
     */
    public static List<SingleAlertBean> getPriceAlerts(TickerAlert tickerAlert) {
        List<SingleAlertBean> priceAlerts = new ArrayList<>();
        if (tickerAlert != null && tickerAlert.getAlertList() != null && tickerAlert.isOpen()) {
            for (AlertItem item : tickerAlert.getAlertList()) {
                // The match is on the lowercase server field "price", so items still carrying the
                // "Price" label are not included.
                if ("price".equals(item.getAlertField()) && item.getActive()) {
                    priceAlerts.add(new SingleAlertBean(item.getAlertId(), NumberUtils.parseFloat(item.getAlertValue()), item.getAlertType()));
                }
            }
        }
        return priceAlerts;
    }

    /**
     * Appends a new active price rule to the given ticker alert and does nothing when the alert is
     * null. It creates the list if it is missing, replaces a warning frequency of 0 with 1, and
     * reopens the alert so that getPriceAlerts will return the new rule.
     */
    public static void addPriceAlert(TickerAlert tickerAlert, SingleAlertBean alert) {
        if (tickerAlert != null) {
            if (tickerAlert.getAlertList() == null) {
                tickerAlert.setAlertList(new ArrayList<>());
            }
            if (tickerAlert.getWarningFrequency() == 0) {
                tickerAlert.setWarningFrequency(1);
            }
            tickerAlert.setOpen(true);
            AlertItem alertItem = new AlertItem();
            alertItem.setAlertField("price");
            alertItem.setActive(true);
            alertItem.setAlertId(alert.getAlertId());
            // Concatenating with "" hands BigDecimal the value's string form. For a floating value
            // such as 12.3 this gives "12.3", not the long exact binary expansion that
            // BigDecimal's double constructor would produce.
            alertItem.setAlertValue(numberFormat.format(new BigDecimal(alert.getValue()+"")));
            alertItem.setAlertType(alert.getType());
            // The new rule is stamped with the current time in milliseconds, the same clock used
            // for a zero biz timestamp in toTickerAlertModel.
            alertItem.setTimestamp(System.currentTimeMillis());
            tickerAlert.getAlertList().add(alertItem);
        }
    }

}
