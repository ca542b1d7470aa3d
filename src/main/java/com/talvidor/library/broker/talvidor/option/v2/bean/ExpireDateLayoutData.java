package com.talvidor.library.broker.talvidor.option.v2.bean;

/**
 * The two expiration dates shown above the chart of a calendar or diagonal strategy, each with
 * the colour of its leg. The flag says whether the row is shown.
 */
public class ExpireDateLayoutData {
    private boolean flag;
    private int colorA;
    private String dateA;
    private int colorB;
    private String dateB;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public int getColorA() {
        return colorA;
    }

    public void setColorA(int colorA) {
        this.colorA = colorA;
    }

    public String getDateA() {
        return dateA;
    }

    public void setDateA(String dateA) {
        this.dateA = dateA;
    }

    public int getColorB() {
        return colorB;
    }

    public void setColorB(int colorB) {
        this.colorB = colorB;
    }

    public String getDateB() {
        return dateB;
    }

    public void setDateB(String dateB) {
        this.dateB = dateB;
    }
}
