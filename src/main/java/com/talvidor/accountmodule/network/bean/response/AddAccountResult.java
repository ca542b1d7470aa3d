package com.talvidor.accountmodule.network.bean.response;

import java.io.Serializable;

/**
 * The withdraw account just added.
 */
public class AddAccountResult implements Serializable {
    public String id;
}
