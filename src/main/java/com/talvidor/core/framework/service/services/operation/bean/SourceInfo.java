package com.talvidor.core.framework.service.services.operation.bean;

import java.io.Serializable;

/**
 * Where an operation message (push, banner, pop-up) came from, as reported back with clicks.
 */
public class SourceInfo implements Serializable {
    public String routeType;
    public String routeCode;
    public String ruleId;
    public String sendType;
    public String sendId;

    /** The ids joined as "sendType-ruleId-sendId", the form parseRouteMessage reads back. */
    public String toDisplayString() {
        return sendType + "-" + ruleId + "-" + sendId;
    }

    @Override
    public String toString() {
        return "SourceInfo{routeType=" + routeType + ", routeCode=" + routeCode + ", ruleId=" + ruleId
                + ", sendType=" + sendType + ", sendId=" + sendId + "}";
    }
}
