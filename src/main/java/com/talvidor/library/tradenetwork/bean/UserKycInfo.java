/*
 * Holds a user's contact and identity details: document images by key, plus an audit status and a
 * reject reason each for the id, finance and address reviews.
 */
package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;

public class UserKycInfo implements Serializable {
    public String phone;
    public String email;

    public String idDocExpiredDate;
    public String idNumber;

    public String idFrontImgKey;
    public String idBackImgKey;
    public String idHkImgKey;

    /**
     * 用户id
     */
    public Integer userId;
    public Integer dataAuthority;
    public Integer channel;

    public String idAuditStatus;
    public String financeAuditStatus;

    public String addressAuditStatus;

    public String idRejectReason;
    public String financeRejectReason;
    public String addressRejectReason;

    /**
     * Boxed Integer fields like this one stay null when the payload omits them, where an int would
     * read 0.
     */
    public Integer employmentStatus;

    public Integer maritalStatus;
}
