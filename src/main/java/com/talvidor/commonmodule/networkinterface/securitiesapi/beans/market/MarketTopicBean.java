/*
 * Holds one market topic with its rows and its advance, decline and flat counts. equals and
 * hashCode compare every field except data.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class MarketTopicBean implements Serializable {

    /**
     * 编号唯一标识
     */
    public String id;
    public String name;
    public String changeRatio;
    public List<MarketCommonItemBean> data;
    public int declinedNum;
    public int flatNum;
    public int advancedNum;
    public String source; // 主题来源
    public String img;
    public String description;

    /**
     * Sums the three counts, so 12 declined, 3 flat and 20 advanced give 35. The size of data is
     * not consulted.
     */
    public int getTotalNumber() {
        return declinedNum + flatNum + advancedNum;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MarketTopicBean that = (MarketTopicBean) o;
        // Because data is left out, topics with equal summaries but different rows compare equal.
        // Keep this field set identical to the one in hashCode.
        return declinedNum == that.declinedNum &&
                flatNum == that.flatNum &&
                advancedNum == that.advancedNum &&
                Objects.equals(id, that.id) &&
                Objects.equals(name, that.name) &&
                Objects.equals(changeRatio, that.changeRatio) &&
                Objects.equals(source, that.source) &&
                Objects.equals(img, that.img) &&
                Objects.equals(description, that.description);
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, so equal topics hash alike.
        return Objects.hash(id, name, changeRatio, source, img, description, declinedNum, flatNum, advancedNum);
    }
}
