/*
 * Serializable holder with an int array id and three public string fields, with no behavior.
 */
package com.talvidor.commonmodule.config2;

import java.io.Serializable;

public class HkFinderNameEntry implements Serializable{
    public int[] id;
    public String ha;
    public String zh;
    public String en;
}
