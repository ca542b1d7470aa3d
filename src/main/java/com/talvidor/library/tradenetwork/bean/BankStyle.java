/*
 * Display styling for a bank: a colour plus front and back images.
 */
package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;

public class BankStyle implements Serializable {
    //银行的颜色
    public String colour;
    //银行前后
    public String img;
    public String backImg;
}
