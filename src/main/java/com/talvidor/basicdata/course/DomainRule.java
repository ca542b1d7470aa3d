/*
 * Serializable record of a path, a domain and a rule map that can be filled from JSON object text.
 */
package com.talvidor.basicdata.course;

import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;

import java.io.Serializable;
import java.util.Map;

public class DomainRule implements Serializable {
    public String path;
    public String domain;
    public Map<String, String> rules;


    public DomainRule() {
    }

    public DomainRule(String path, String domain, String rules) {
        this.path = path;
        this.domain = domain;
        setRule(rules);
    }

    /**
     * When isTextEmpty reports the text empty, the current map stays as it is, which is null on a
     * new object; otherwise the text is parsed with the raw Map class.
     */
    public void setRule(String rules) {
        if (!CollectionUtils.isTextEmpty(rules)) {
            this.rules = JsonUtils.fromJson(rules, Map.class);
        }
    }
}
