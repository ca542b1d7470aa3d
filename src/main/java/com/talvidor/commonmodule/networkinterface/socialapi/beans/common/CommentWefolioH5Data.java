package com.talvidor.commonmodule.networkinterface.socialapi.beans.common;

import java.io.Serializable;

/**
 * What a web page hands over when it opens the comment editor on a wefolio: the type of the target
 * commented on (16384 for a wefolio).
 */
public class CommentWefolioH5Data implements Serializable {
    private int targetType;

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }
}
