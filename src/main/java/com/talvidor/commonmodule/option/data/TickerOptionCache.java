/*
 * Keeps one TickerOptionBean per non-empty ticker id in a concurrent map. updateBean stores the
 * first bean seen for an id and passes any later bean for that id to the stored bean's
 * fixDataFrom. fillFromCache does the reverse, passing the cached bean for the incoming bean's id
 * to that bean's fixDataFrom. Null beans and empty ids are ignored by all three methods.
 */
package com.talvidor.commonmodule.option.data;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;

import java.util.concurrent.ConcurrentHashMap;

public class TickerOptionCache {
    protected final ConcurrentHashMap<String, TickerOptionBean> beans = new ConcurrentHashMap<>();
    protected String ownerId;

    public TickerOptionCache(String ownerId) {
        this.ownerId = ownerId;
    }

    public void updateBean(TickerOptionBean bean) {
        if (bean == null) {
            return;
        }
        String tickerId = bean.getTickerId();
        if (TextUtils.isEmpty(tickerId)) {
            return;
        }
        TickerOptionBean old = beans.get(tickerId);
        if (old == null) {
            beans.put(tickerId, bean);
        } else {
            // The instance already in the map is kept and handed the newer bean, so a later bean
            // for the same id never replaces it.
            old.fixDataFrom(bean);
        }
    }

    public void removeBean(String tickerId) {
        if (TextUtils.isEmpty(tickerId)) {
            return;
        }
        beans.remove(tickerId);
    }

    public void fillFromCache(TickerOptionBean bean) {
        if (bean == null) {
            return;
        }
        String tickerId = bean.getTickerId();
        if (TextUtils.isEmpty(tickerId)) {
            return;
        }
        TickerOptionBean cache = beans.get(tickerId);
        // cache is null when nothing is stored for this id, and it is still passed to fixDataFrom.
        bean.fixDataFrom(cache);
    }
}
