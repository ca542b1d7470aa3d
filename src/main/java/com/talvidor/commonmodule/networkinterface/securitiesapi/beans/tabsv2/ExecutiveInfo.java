package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2;

import java.io.Serializable;

/**
 * One officer or board member as the summary tab shows it; every field is text (see
 * CompanyKeyExecutiveItem.buildExecutiveInfo).
 */
public class ExecutiveInfo implements Serializable {
    public String id;
    public String name;
    public String position;
    public String sex;
    public String age;
    public String totalSalary;
    public String salaryCurrencyId;
    public String education;
    public String modDate;
    public String biography;
}
