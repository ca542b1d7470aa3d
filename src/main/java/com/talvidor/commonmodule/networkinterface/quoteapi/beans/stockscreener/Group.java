/*
 * A screener group of Rule objects whose clone copies the rules deeply, so edits to a copied rule
 * do not reach the source.
 */
package com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener;

import com.talvidor.networkapi.logging.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Group implements Serializable , Cloneable{
    public String id;
    /**
     * Starts as an empty list rather than null.
     */
    public List<Rule> rules = new ArrayList<>();
    public boolean editable = false;
    public int order = 0;

    /**
     * Makes a shallow super.clone first, then replaces rules with a new list of Rule.clone
     * results. An empty rules list stays shared with the original. The catch branch cannot run,
     * because the class implements Cloneable.
     */
    @Override
    protected Group clone() {
        try {
            Group group = (Group) super.clone();
            if (!CollectionUtils.isEmpty(rules)) {
                group.rules = new ArrayList<>();
                for (Rule rule : rules) {
                    group.rules.add(rule.clone());
                }
            }
            return group;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
