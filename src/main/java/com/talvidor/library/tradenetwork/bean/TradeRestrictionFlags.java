/*
 * Holds two boolean trade restriction flags.
 */
package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;

public class TradeRestrictionFlags implements Serializable
{
    public boolean bcanPopup;
    public boolean bcanLimitTrade;
}
