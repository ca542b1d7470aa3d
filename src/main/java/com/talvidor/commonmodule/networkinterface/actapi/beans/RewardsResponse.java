package com.talvidor.commonmodule.networkinterface.actapi.beans;

import java.io.Serializable;

/**
 * How many reward chances the user has left to use.
 */
public class RewardsResponse implements Serializable {
    public int chanceNum;
}
