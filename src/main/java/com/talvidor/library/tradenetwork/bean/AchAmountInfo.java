/*
 * Carries an achId with two amounts, both kept as strings.
 */
package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;

public class AchAmountInfo implements Serializable {
    public String achId;
    public String amount1;
    public String amount2;
}
