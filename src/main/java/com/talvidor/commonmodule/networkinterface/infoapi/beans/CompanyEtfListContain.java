package com.talvidor.commonmodule.networkinterface.infoapi.beans;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the ETFs that hold a company's stock.
 */
public class CompanyEtfListContain implements Serializable {
    public List<CompanyEtfListItem> dataList;
}
