package com.talvidor.networkapi.interceptor;

import android.text.TextUtils;

import com.talvidor.basicdata.course.DomainRule;

import java.util.List;

/**
 * Picks the quote domain of a request from the server's route rules: the first rule whose path
 * occurs in the request path (or url) and whose rules name the ticker, or have no ticker rules.
 */
public class BatchRequestBuilder {

    /**
     * Returns "" when no rule matches.
     */
    public static String build(String path, String tickerId, List<DomainRule> rules) {
        if (path == null || rules == null) {
            return "";
        }
        for (DomainRule rule : rules) {
            if (rule == null || TextUtils.isEmpty(rule.domain)) {
                continue;
            }
            if (!TextUtils.isEmpty(rule.path) && !path.contains(rule.path)) {
                continue;
            }
            if (rule.rules == null || rule.rules.isEmpty()
                    || (tickerId != null && rule.rules.containsKey(tickerId))) {
                return rule.domain;
            }
        }
        return "";
    }

    public static String getDomain(String url, String tickerId, List<DomainRule> rules) {
        return build(url, tickerId, rules);
    }
}
