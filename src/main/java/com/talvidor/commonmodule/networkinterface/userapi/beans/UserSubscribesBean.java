/*
 * Holds one subscription agreement's code, version and flag as public strings, plus a shared SMS
 * key constant.
 */
package com.talvidor.commonmodule.networkinterface.userapi.beans;

import java.io.Serializable;

public class UserSubscribesBean implements Serializable {
  public static final String SMS = "promotion.sms";
  public String agreementCode;
  public String agreementVersion;
  public String subscribeFlag;
}
