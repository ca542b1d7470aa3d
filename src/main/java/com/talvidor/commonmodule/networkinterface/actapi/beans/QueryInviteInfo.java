/*
 * Wraps one boolean flag as a query result, read with isInvite and written with setInvite.
 */
package com.talvidor.commonmodule.networkinterface.actapi.beans;

import java.io.Serializable;

public class QueryInviteInfo implements Serializable {
    /**
     * 是否有新邀请加入
     */
    private boolean invite;

    public boolean isInvite() {
        return invite;
    }

    public void setInvite(boolean invite) {
        this.invite = invite;
    }
}
