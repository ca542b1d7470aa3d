/*
 * Top-level stock screener configuration: a version, the list of rule groups and a nested string
 * map named i18n.
 */
package com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener;

import com.talvidor.networkapi.logging.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScreenerConf implements Serializable, Cloneable {
    public Long version;
    public List<Group> groups;
    public Map<String, Map<String, String>> i18n;

    /**
     * Builds a new instance instead of calling super.clone. Groups are copied through Group.clone,
     * while i18n and version are shared by reference. An empty source groups list leaves groups
     * null in the result.
     */
    @Override
    public ScreenerConf clone() {
        ScreenerConf result = new ScreenerConf();
        result.i18n = this.i18n;
        result.version = this.version;
        if (!CollectionUtils.isEmpty(groups)) {
            result.groups = new ArrayList<>();
            for (Group group : groups) {
                result.groups.add(group.clone());
            }
        }
        return result;
    }
}
