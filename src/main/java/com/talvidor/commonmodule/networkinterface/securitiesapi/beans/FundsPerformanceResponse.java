/*
 * Holds a during value and a list of FundPerformanceViewModel rows. Each row keeps applies and
 * changeRatio private and exposes a single value through ratio(). Both classes override toString
 * to print their fields.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import android.text.TextUtils;

import com.talvidor.core.framework.baseui.model.ListItem;

import java.io.Serializable;
import java.util.ArrayList;

public class FundsPerformanceResponse implements Serializable {

    public String during;
    public ArrayList<FundPerformanceViewModel> fundPerforms;

    @Override
    public String toString() {
        return "FundsPerformanceResponse{" +
                "during='" + during + '\'' +
                ", fundPerforms=" + fundPerforms +
                '}';
    }

    public static class FundPerformanceViewModel extends ListItem {

        private String applies;  // 优先changeRatio

        /**
         * Prefers changeRatio and falls back to applies when changeRatio is null or "", as judged
         * by TextUtils.isEmpty. For example, changeRatio "" with applies "5.2" returns "5.2".
         * Returns null if both are null.
         */
        public String ratio() {
            return TextUtils.isEmpty(changeRatio) ? applies : changeRatio;
        }

        private String changeRatio;

        public String during;

        public String type;

        public String ranking;

        /**
         * The printed form leaves out the type field.
         */
        @Override
        public String toString() {
            return "FundPerformanceViewModel{" +
                    "applies='" + applies + '\'' +
                    ", changeRatio='" + changeRatio + '\'' +
                    ", during='" + during + '\'' +
                    ", ranking='" + ranking + '\'' +
                    '}';
        }
    }
}
