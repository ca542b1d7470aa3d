package com.talvidor.commonmodule.networkinterface.userapi.beans;

import java.io.Serializable;

/**
 * The display settings kept on the server for the user: rise/fall colours, language, list style
 * and portfolio display mode, with the times they were changed.
 */
public class UserSettings implements Serializable {
    public Integer increDecreColor;
    public String language;
    public String languageUpdateTime;
    public String listStyle;
    public Integer portfolioDisplayMode;
    public String operateTime;
}
