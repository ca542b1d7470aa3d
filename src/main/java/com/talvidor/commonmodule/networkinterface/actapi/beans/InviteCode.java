/*
 * Response envelope with a status code and a message, wrapping a nested object that carries the
 * invite code string.
 */
package com.talvidor.commonmodule.networkinterface.actapi.beans;

import java.io.Serializable;

public class InviteCode implements Serializable {

    public int code;
    public String msg;
    public InviteCodeData data;

    public static class InviteCodeData implements Serializable {

        public String inviteCode;

    }
}
