/*
 * Aggregates one ticker's fund brief: net value history, asset structure, split and bonus records,
 * and a FundBriefViewModel with descriptive fields.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import com.talvidor.core.framework.baseui.model.ListItem;

import java.io.Serializable;
import java.util.List;

public class FundBrief implements Serializable {

    public List<FundBriefHistoryNet> historysNet;
    public List<AssetAnalysis> assetsStructure;
    public List<SplitBrief> splitBrief;
    public List<FundBriefBonus> bonusBrief;
    public FundBriefViewModel fundBrief;
    public int tickerId;

    /**
     * List item carrying the fund name, establish date, manager names and rows of title, data and
     * attr strings in structs.
     */
    public static class FundBriefViewModel extends ListItem {
        public String name;
        public String establishDate;
        public List<String> managers;
        public List<StructsBean> structs;

        public static class StructsBean implements Serializable {
            public String title;
            public String data;
            public String attr;
        }
    }


}
