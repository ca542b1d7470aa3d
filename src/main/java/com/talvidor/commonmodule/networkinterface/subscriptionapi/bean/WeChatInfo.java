package com.talvidor.commonmodule.networkinterface.subscriptionapi.bean;

import java.io.Serializable;

/**
 * Holds the fields for a WeChat Pay request as strings: merchant id, prepay id, random string,
 * timestamp, package value and signature.
 */
public class WeChatInfo implements Serializable {

    /** 商家id */
    public String partnerId;
    /** 预支付订单 */
    public String prepayId;
    /** 随机串 */
    public String nonceStr;
    /** 时间戳 */
    public String timeStamp;
    /**
     * Named packageValue because package is a reserved word in Java.
     */
    public String packageValue;
    /** 签名 */
    public String sign;
}
