package com.talvidor.commonmodule.networkinterface.actapi.beans;

import java.io.Serializable;

/**
 * The settings of one message type (its sender role): pinned, push, email and subscribe flags.
 * remind, email and reject read 0 when on; email 3 means the type has no email option;
 * catalog 3 is a type that can be subscribed to.
 */
public class MessageTypeInfoData implements Serializable {
    private String roleName;
    private String roleAvatar;
    private Integer top;
    private Integer remind;
    private Integer email;
    private Integer reject;
    private Integer catalog;

    public String getRoleName() {
        return roleName;
    }

    public String getRoleAvatar() {
        return roleAvatar;
    }

    public Integer getTop() {
        return top;
    }

    public Integer getRemind() {
        return remind;
    }

    public Integer getEmail() {
        return email;
    }

    public Integer getReject() {
        return reject;
    }

    public Integer getCatalog() {
        return catalog;
    }
}
