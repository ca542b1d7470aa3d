/*
 * Serializable holder of an audit flag, false by default, and an avatar string.
 */
package com.talvidor.core.framework.service.services.account;

import java.io.Serializable;

/**
 * 包含审核结果和头像的基础信息。
 */
public class AuditInfo implements Serializable {
    public boolean concept = false;
    public String auditAvatar;
}
