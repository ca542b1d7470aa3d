/*
 * Carries one policy document: its id, title, body, effective time and type.
 */
package com.talvidor.commonmodule.networkinterface.actapi.beans;

import java.io.Serializable;

public class PolicyInfo implements Serializable {
    public int policyId;
    public String title;
    public String content;
    public String effectiveTime;
    public String type;

    @Override
    public String toString() {
        // Every field is printed, and content appears in full, so the string grows with the policy
        // body.
        return "PolicyInfo{" +
                "policyId=" + policyId +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", effectiveTime='" + effectiveTime + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
