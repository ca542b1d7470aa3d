package com.talvidor.commonmodule.networkinterface.socialapi.beans.common;

import java.io.Serializable;

/**
 * What a web page hands over when it opens the comment editor on a post: the type of the target
 * commented on (131072 for a news item), which may be missing.
 */
public class CommentPostH5Data implements Serializable {
    private Integer targetType;

    public Integer getTargetType() {
        return targetType;
    }

    public void setTargetType(Integer targetType) {
        this.targetType = targetType;
    }
}
