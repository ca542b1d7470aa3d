package com.talvidor.commonmodule.networkinterface.infoapi.beans;

/**
 * A ticker going to list by IPO: like a listed one, with its planned issue price and listing date.
 */
public class IpoBeforeBean extends IpoListedBean {
}
