package com.talvidor.commonmodule.networkinterface.userapi.beans;

import java.io.Serializable;

/**
 * The user domain (region service) an account belongs to, with the server's code and message.
 */
public class QueryUserDomainResponse implements Serializable {
    public String code;
    public String msg;
    public String userDomain;
}
