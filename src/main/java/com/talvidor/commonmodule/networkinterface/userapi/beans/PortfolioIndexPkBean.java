package com.talvidor.commonmodule.networkinterface.userapi.beans;

import java.io.Serializable;

/**
 * A portfolio's performance set against an index over the same period.
 */
public class PortfolioIndexPkBean implements Serializable {
}
