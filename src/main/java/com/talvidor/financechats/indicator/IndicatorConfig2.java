/*
 * Holds saved indicator settings as a list, plus two SparseArrays built from it and keyed by each
 * setting's key: one maps to the first list of the setting's value, the other to the second. The
 * list constructor and read both rebuild the maps. update changes only the list, so call init
 * afterwards for the maps to reflect it. The default ids dti and dsi are plain stored values.
 */
package com.talvidor.financechats.indicator;

import android.util.SparseArray;

import com.talvidor.financechats.common.IndicatorSetting;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class IndicatorConfig2 implements Serializable {
    private SparseArray<List<Integer>> iVMap = new SparseArray<>();

    private SparseArray<List<Integer>> iKMap = new SparseArray<>();
    //默认指标
    private int dti = 1000;
    //默认子指标
    private int dsi = 5000;

    public IndicatorConfig2() {
    }
    public IndicatorConfig2(List<IndicatorSetting> save, int dti, int dsi) {
        this.dti = dti;
        this.dsi = dsi;
        this.save = save;
        read(save);
    }

    private List<IndicatorSetting> save;

    public void init(){
        read(save);
    }
    //load config
    public void read(List<IndicatorSetting> dataMap) {
        // Works on local copies so either map can be recreated if a setter left its field null;
        // both fields are reassigned at the end.
        SparseArray<List<Integer>> iVMap = this.iVMap;
        SparseArray<List<Integer>> iKMap = this.iKMap;
        if (iVMap != null) {
            iVMap.clear();
        } else {
            iVMap = new SparseArray<>(dataMap.size());
        }
        if (iKMap != null) {
            iKMap.clear();
        } else {
            iKMap = new SparseArray<>(dataMap.size());
        }

        // A repeated key overwrites the earlier entry, so the last setting for a key wins; an
        // empty list leaves both maps empty.
        for (IndicatorSetting entry: dataMap) {
            iKMap.put(entry.key, entry.value[0]);
            iVMap.put(entry.key, entry.value[1]);
        }
        this.iKMap = iKMap;
        this.iVMap = iVMap;
    }

    private static List<Integer> getList(Integer... t) {

        return Arrays.asList(t);
    }

    public SparseArray<List<Integer>> getiVMap() {
        return iVMap;
    }

    public void setiVMap(SparseArray<List<Integer>> iVMap) {
        this.iVMap = iVMap;
    }

    public SparseArray<List<Integer>> getiKMap() {
        return iKMap;
    }

    public void setiKMap(SparseArray<List<Integer>> iKMap) {
        this.iKMap = iKMap;
    }

    public int getDti() {
        return dti;
    }

    public void setDti(int dti) {
        this.dti = dti;
    }

    public int getDsi() {
        return dsi;
    }

    public void setDsi(int dsi) {
        this.dsi = dsi;
    }

    public List<IndicatorSetting> getSave() {
        return save;
    }

    public void setSave(List<IndicatorSetting> save) {
        this.save = save;
    }

    /**
     * Removes at most one setting with the same key, then appends the new one, so a replaced
     * setting moves to the end of the list. The break ends iteration right after the removal.
     */
    public void update(IndicatorSetting config) {
        for(IndicatorSetting c: save) {
            if(c.key==config.key) {
                save.remove(c);
                break;
            }
        }
        save.add(config);
    }
    /**
     * Default configuration as JSON with dti, dsi and a save list. Each entry carries a key and a
     * two-list value, the same shape that read consumes.
     */
    public static final String DEFAULT_INDICATOR_JSON = "{\"dti\":1000,\"dsi\":5000,\"save\":[{\"key\":56000,\"value\":[[56000],[14]]},{\"key\":55000,\"value\":[[55000],[20]]},{\"key\":800,\"value\":[[890],[100]]},{\"key\":1000,\"value\":[[1001,1002,1003],[5,10,20]]},{\"key\":2000,\"value\":[[2001,2002,2003],[5,10,20]]},{\"key\":3000,\"value\":[[3002,3001,3003],[20,200]]},{\"key\":6000,\"value\":[[6001,6002,6003],[12,26,9]]},{\"key\":7000,\"value\":[[7001,7002,7003],[9,3,3]]},{\"key\":9000,\"value\":[[9001],[14]]},{\"key\":8000,\"value\":[[8002,8001],[10,50,10]]},{\"key\":10000,\"value\":[[10001,10002],[14,3]]},{\"key\":12000,\"value\":[[12001,12002],[12,6]]}]}";
}
