package com.talvidor.commonmodule.networkinterface.userapi.beans;

import java.io.Serializable;
import java.util.List;

/**
 * The answer to moving holdings to another portfolio: the ids moved and the ids that could not be.
 */
public class MoveTickerBeanToOtherResponse implements Serializable {
    private List<Integer> success;
    private List<Integer> failure;

    public List<Integer> getSuccess() {
        return success;
    }

    public void setSuccess(List<Integer> success) {
        this.success = success;
    }

    public List<Integer> getFailure() {
        return failure;
    }

    public void setFailure(List<Integer> failure) {
        this.failure = failure;
    }
}
