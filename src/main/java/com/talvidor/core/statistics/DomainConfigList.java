/*
 * Serializable holder for a list of ConfigResponse entries, the same type that initDomains takes.
 */
package com.talvidor.core.statistics;

import java.io.Serializable;
import java.util.List;

public class DomainConfigList implements Serializable {
    private List<ConfigResponse> domaiList;

    public List<ConfigResponse> getDomaiList() {
        return domaiList;
    }

    public void setDomaiList(List<ConfigResponse> domaiList) {
        this.domaiList = domaiList;
    }
}
