/*
 * Builds the navigation URL for a portfolio group by switching on its groupType and passing
 * selected fields of the group to the matching ActionCollection builder. Group types without a
 * case fall back to the group's h5Url. If h5Url is blank, the result stays an empty string, so
 * callers get "" rather than null for unhandled groups. The class keeps no state; resolveGroupUrl
 * is its only method.
 */
package com.talvidor.portfoliosmodule.list.formatter;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.service.services.json.group.PortfolioGroup;
import com.talvidor.networkapi.logging.CollectionUtils;

public final class GroupUrlResolver {

    /**
     * The selector is a String switch, so a null groupType throws NullPointerException before any
     * case is tried; a null groupInfo fails the same way.
     */
    public static String resolveGroupUrl(PortfolioGroup groupInfo){
            // This initial value is what is returned when the default branch runs with a blank
            // h5Url.
            String schemaUrl = "";
            switch (groupInfo.groupType) {
                case "boxlistWithHotEtf":
                    schemaUrl = ActionCollection.boxListHotEtfUrl(groupInfo.bizId, groupInfo.name, "");
                    break;
                case "simplelist":
                    schemaUrl = ActionCollection.simpleListUrl(groupInfo.regionId, groupInfo.groupId, groupInfo.groupType, groupInfo.name);
                    break;
                case "highDividend":
                    schemaUrl = ActionCollection.highDividendUrl(groupInfo.regionId, groupInfo.groupId, groupInfo.groupType, groupInfo.name);
                    break;
                case "talvidorPopular":
                    schemaUrl = ActionCollection.talvidorPopularUrl(groupInfo.regionId, groupInfo.groupId, groupInfo.groupType, groupInfo.name);
                    break;
                case "unusualOptionsActivity":
                    // Unusual-options groups always open on the fixed tab "activity.both" and
                    // ignore the group's own tabId.
                    schemaUrl = ActionCollection.unusualOptionsUrl(groupInfo.name, groupInfo.regionId, groupInfo.groupId, groupInfo.groupType, "activity.both");
                    break;
                case "actives":
                    schemaUrl = ActionCollection.activesUrl(groupInfo.name, groupInfo.regionId, groupInfo.groupId, groupInfo.groupType, groupInfo.tabId);
                    break;
                case "topOption":
                    schemaUrl = ActionCollection.topOptionUrl(groupInfo.name, groupInfo.regionId, groupInfo.groupId, groupInfo.groupType, groupInfo.tabId, false);
                    break;
                case "dropers":
                    schemaUrl = ActionCollection.dropersUrl(groupInfo.name, groupInfo.regionId, groupInfo.groupId, groupInfo.groupType, groupInfo.tabId);
                    break;
                case "gainers":
                    schemaUrl = ActionCollection.gainersUrl(groupInfo.name, groupInfo.regionId, groupInfo.groupId, groupInfo.groupType, groupInfo.tabId, false);
                    break;
                // These three exchange types share one builder and pass tabId through unchanged,
                // even when it is blank.
                case "nyse":
                case "nasdaq":
                case "cboe":
                    schemaUrl = ActionCollection.exchangeUrl(groupInfo.name, groupInfo.regionId, groupInfo.groupId, groupInfo.tabId);
                    break;
                case "otc":
                    // OTC differs from the other exchanges only in its tab: a blank tabId becomes
                    // "otc.all", and any other tabId is passed through as is.
                    schemaUrl = ActionCollection.exchangeUrl(groupInfo.name, groupInfo.regionId, groupInfo.groupId, CollectionUtils.isBlank(groupInfo.tabId) ? "otc.all" : groupInfo.tabId);
                    break;

                case "boxlistWithSector":
                    // sectorUrl takes the region as a string, so regionId is converted here;
                    // calendarUrl and indicesTradableUrl below do the same.
                    schemaUrl = ActionCollection.sectorUrl(String.valueOf(groupInfo.regionId), groupInfo.bizId, groupInfo.name, "");
                    break;
                case "boxlistWithIndexHotEtfRank":
                    // Only the group's name is used here; the sort key is empty and the sort order
                    // is 0.
                    schemaUrl = ActionCollection.tickerSortUrl("", groupInfo.name, 0);
                    break;
                case "subject":
                    // 专题
                    schemaUrl = ActionCollection.subjectUrl(groupInfo.regionId, groupInfo.groupId, groupInfo.groupType, groupInfo.bizId);
                    break;
                case "52whl":
                    schemaUrl = ActionCollection.weekRangeUrl(groupInfo.regionId, groupInfo.groupId, groupInfo.groupType, groupInfo.tabId, groupInfo.name);
                    break;
                case "calendar":
                    schemaUrl = ActionCollection.calendarUrl(String.valueOf(groupInfo.regionId), groupInfo.groupType, "source_normal" , groupInfo.tabId);
                    break;
                case "socialSentiment":
                    schemaUrl = ActionCollection.socialSentimentUrl(groupInfo.regionId, groupInfo.groupId, groupInfo.groupType, groupInfo.name);
                    break;
                case "earningSurprise":
                    schemaUrl = ActionCollection.financialPerspectiveUrl(groupInfo.name,groupInfo.regionId, groupInfo.groupId, groupInfo.groupType, groupInfo.tabId);
                    break;
                case "technicalEventsTopList":
                    // Technical-event groups always open on "technicalEvents.tcShort" and ignore
                    // tabId.
                    schemaUrl = ActionCollection.technicalEventsUrl(groupInfo.name,groupInfo.regionId, groupInfo.groupId, groupInfo.groupType, "technicalEvents.tcShort");
                    break;
                case "indicesTradableOption":
                    schemaUrl = ActionCollection.indicesTradableUrl(String.valueOf(groupInfo.regionId));
                    break;
                case "fractional":
                    schemaUrl = ActionCollection.fractionalUrl(groupInfo.name,groupInfo.regionId, groupInfo.groupId, groupInfo.groupType, groupInfo.tabId,"");
                    break;
                case "insideActivity":
                    schemaUrl = ActionCollection.insideActivityUrl(groupInfo.name,groupInfo.regionId, groupInfo.groupId, groupInfo.groupType, groupInfo.tabId);
                    break;
                default:
                    // Unknown types produce a URL only when h5Url has content; otherwise schemaUrl
                    // stays "".
                    if (!CollectionUtils.isBlank(groupInfo.h5Url)) {
                        schemaUrl = ActionCollection.fallbackUrl(groupInfo.h5Url, groupInfo.name);
                    }
                    break;
            }
            return schemaUrl;
    }

}
