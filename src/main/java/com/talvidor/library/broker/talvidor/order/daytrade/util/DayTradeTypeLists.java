/*
 * A lazily created singleton holding the order-type codes. The getters build the basic and quick
 * groups by filtering allTypes, so their order follows allTypes: basic comes out as 0, 1, 4, 3, 2,
 * 5 and quick as 1001, 1002, 1003.
 */
package com.talvidor.library.broker.talvidor.order.daytrade.util;

import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class DayTradeTypeLists {

    private List<Integer> allTypes;
    private List<Integer> basicTypes;
    private List<Integer> quickTypes;

    public static DayTradeTypeLists instance;

    /**
     * Synchronised on the class, so concurrent first calls create only one instance.
     */
    public static synchronized DayTradeTypeLists getInstance() {
        if(instance == null) {
            instance = new DayTradeTypeLists();
        }
        return instance;
    }

    private DayTradeTypeLists() {
        initBasicAndQuickTypes();
        initTypes();
    }

    private void initBasicAndQuickTypes() {
        basicTypes = new ArrayList<>();
        basicTypes.add(0);
        basicTypes.add(1);
        basicTypes.add(2);
        basicTypes.add(3);
        basicTypes.add(4);
        basicTypes.add(5);

        quickTypes = new ArrayList<>();
        quickTypes.add(1001);
        quickTypes.add(1002);
        quickTypes.add(1003);
    }

    private void initTypes() {
        initAllTypes();
    }

    /**
     * The order here decides the order of both getters' results.
     */
    private void initAllTypes() {
        allTypes = new ArrayList<>();
        allTypes.add(0);
        allTypes.add(1);
        allTypes.add(4);
        allTypes.add(3);
        allTypes.add(2);
        allTypes.add(5);
        allTypes.add(1001);
        allTypes.add(1002);
        allTypes.add(1003);
    }

    /**
     * Returns a new list on each call, so callers may modify it without affecting this instance;
     * it is empty when allTypes is empty.
     */
    public List<Integer> getBasicTypes() {
        List<Integer> results = new ArrayList<>();
        if(!CollectionUtils.isEmpty(allTypes)) {
            for(Integer type : allTypes) {
                if(type == 0 || type == 1 || type == 2 || type == 3
                        || type == 4 || type == 5) {
                    results.add(type);
                }
            }
        }
        return results;
    }

    /**
     * Filters like getBasicTypes, but for 1001 to 1003; DayTradeButtonLayout removes entries from
     * the returned copy.
     */
    public List<Integer> getQuickTypes() {
        List<Integer> results = new ArrayList<>();
        if(!CollectionUtils.isEmpty(allTypes)) {
            for(Integer type : allTypes) {
                switch(type) {
                    case 1001:
                    case 1002:
                    case 1003:
                        results.add(type);
                }
            }
        }
        return results;
    }
}
