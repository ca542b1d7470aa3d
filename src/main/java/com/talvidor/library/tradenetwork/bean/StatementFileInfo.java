package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;

/**
 * One statement file of a type and date: the name shown in the picker and the link that opens it.
 */
public class StatementFileInfo implements Serializable {
    public String name;
    public String url;

    public String getUrl() {
        return url;
    }
}
