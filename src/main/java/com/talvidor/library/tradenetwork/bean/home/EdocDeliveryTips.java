package com.talvidor.library.tradenetwork.bean.home;

import java.io.Serializable;

/**
 * Whether to remind the user of new electronic statements, and the id of the latest one (a
 * reminder once dismissed is not shown again for that id).
 */
public class EdocDeliveryTips implements Serializable {
    private boolean display;
    private String lastId;

    public boolean getDisplay() {
        return display;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    public String getLastId() {
        return lastId;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }
}
