/*
 * Scans a message's content for inline tokens made of a letter, a bar and an id in angle brackets.
 * Each token is recorded in three collections keyed by the raw token text: an ordered token list,
 * the text to display, and a ticker detail URL. Call setMessage first, then parseLinks. The
 * collections are never cleared, so each parse adds to what earlier parses left.
 */
package com.talvidor.accountmodule.alert.viewmodel;

import com.talvidor.commonmodule.chartdata.MessageBean;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.LinkTickerBean;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlertLinkParser {
    private MessageBean message;
    private List<String> tokens = new ArrayList<>();
    private LinkedHashMap<String, String> displayTexts = new LinkedHashMap<>();
    private LinkedHashMap<String, String> tickerLinks = new LinkedHashMap<>();

    public MessageBean getMessage() {
        return message;
    }

    public void setMessage(MessageBean message) {
        this.message = message;
    }

    public List<String> getTokens() {
        return tokens;
    }

    public LinkedHashMap<String, String> getDisplayTexts() {
        return displayTexts;
    }

    public LinkedHashMap<String, String> getTickerLinks() {
        return tickerLinks;
    }

    // <S|100000759>
    public void parseLinks() {
        // Nothing is parsed when the content is empty or the message has no link object. The
        // message itself must already be set.
        if (CollectionUtils.isEmpty(message.content) || message.link == null) return;
        List<String> rawTokens = new ArrayList<>();
        // Matches exactly one letter, a bar and one or more word characters inside angle brackets,
        // for example "<N|42>".
        String regex = "[<][A-Za-z]{1}[|]\\w+[>]";
        Pattern p = Pattern.compile(regex);
        Matcher matcher = p.matcher(message.content);
        while (matcher.find()) {
            String token = matcher.group();
            rawTokens.add(token);
        }

        // For "<N|42>": removing the brackets gives "N|42" and the split gives ["N","42"]. The
        // regex requires a word character after the bar, so arr[1] is always present.
        for (int i = 0; i < rawTokens.size(); i++) {
            String originToken = rawTokens.get(i);
            String cleanToken = originToken.replace("<", "").replace(">", "");
            String[] arr = cleanToken.split("\\|");
            // The letter is compared ignoring case: S shows the ticker's disSymbol and N shows its
            // name. Either one gets a detail link only when its id is found in
            // message.link.tickers.
            if ("S".equalsIgnoreCase(arr[0])) {
                LinkTickerBean linkTickerBean = findTicker(arr[1], message.link.tickers);
                if (linkTickerBean != null) {
                    tokens.add(originToken);
                    displayTexts.put(originToken, String.format("%s", linkTickerBean.disSymbol));
                    tickerLinks.put(originToken, ActionCollection.tickerDetailUrl(new TickerData(linkTickerBean)));
                } else {
                    tokens.add(originToken);
                    displayTexts.put(originToken, "");
                }
            } else if ("N".equalsIgnoreCase(arr[0])) {
                LinkTickerBean linkTickerBean = findTicker(arr[1], message.link.tickers);
                if (linkTickerBean != null) {
                    tokens.add(originToken);
                    displayTexts.put(originToken, String.format("%s", linkTickerBean.name));
                    tickerLinks.put(originToken, ActionCollection.tickerDetailUrl(new TickerData(linkTickerBean)));
                } else {
                    tokens.add(originToken);
                    displayTexts.put(originToken, "");
                }
            }  else {
                // Any other letter is handled like a token whose id is not found. A token that
                // appears twice in the content is added to tokens twice but shares one entry in
                // each map.
                tokens.add(originToken);
                displayTexts.put(originToken, "");
            }
        }
    }


    private LinkTickerBean findTicker (String tickerId, List<LinkTickerBean> tickers) {
        // Ids are compared exactly and case-sensitively, and the first matching ticker is
        // returned.
        if (CollectionUtils.isEmpty(tickers) || CollectionUtils.isEmpty(tickerId)) return null;
        for (LinkTickerBean ticker : tickers) {
            if (tickerId.equals(ticker.tickerId)) {
                return ticker;
            }
        }
        return null;
    }
}
