/*
 * Holds one ticker's asset analysis list plus separate stock and bond position models. Each
 * AssetPosition pairs FrontDistr entries with RatioDistr entries. It counts as showable only when
 * both lists are non-empty. Its two title strings are set together through setUIData.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import com.talvidor.core.utils.NumberStringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class FundBriefAsset implements Serializable {
    public int tickerId;
    public ArrayList<AssetAnalysis> assetsAnalysis;
    public AssetPosition stockPosition;  //股票仓位模型
    public AssetPosition bondPosition;   //债券仓位模型


    public static class FrontDistr implements Serializable {
        public int targetId;
        public String targetSymbol;
        public String ratio;
        public String targetName;
        public String changeRate;

        /**
         * Prints ratio with two decimals and a "%" sign, without multiplying by 100; for example,
         * "3.5" becomes "3.50%". A null or non-numeric ratio gives "-". String.format uses the
         * default locale, so the decimal separator can vary.
         */
        public String getFormatRatio() {
            StringBuilder builder = new StringBuilder();
            if (this.ratio != null && NumberStringUtils.isNumeric(this.ratio)) {
                builder.append(String.format("%.02f", Float.valueOf(this.ratio)));
                builder.append("%");
            } else {
                builder.append("-");
            }
            return builder.toString();
        }
    }

    public static class RatioDistr implements Serializable {
        public String category;
        public String categoryName;
        public String ratio;
        public String assets;
    }


    public static class AssetPosition implements Serializable {
        public ArrayList<FrontDistr> frontDistrs;
        public ArrayList<RatioDistr> ratioDistrs;

        /**
         * Null and empty lists are both reported as absent.
         */
        public boolean hasFrontDistrs() {
            return frontDistrs != null && !frontDistrs.isEmpty();
        }

        public boolean hasRatioDistrs() {
            return ratioDistrs != null && !ratioDistrs.isEmpty();
        }

        /**
         * Needs both lists non-empty, so one empty list hides the whole position.
         */
        public boolean showAssetPosition() {
            return hasFrontDistrs() && hasRatioDistrs();
        }

        public String title;
        public String frontDistrsTitle;


        /**
         * Stores the two display titles; they are not derived from the distribution lists.
         */
        public void setUIData(String title, String frontDistrsTitle) {
            this.title = title;
            this.frontDistrsTitle = frontDistrsTitle;
        }

    }


}
