package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;

/**
 * A banner on the trade home page: where it leads and its type (remembered once closed).
 */
public class AccountBanner implements Serializable {
    public String link;
    public String type;
}
