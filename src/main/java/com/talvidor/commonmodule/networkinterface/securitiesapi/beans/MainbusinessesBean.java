package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A company's main businesses for one report: one group per breakdown (by product, by region ...).
 * reportType is the kind of report they come from.
 */
public class MainbusinessesBean implements Serializable {
    public int reportType;
    /** The report's name, shown as the title of its page (for example its fiscal period). */
    public String title;
    public List<ItemMainBusinessesBean> datas;
}
