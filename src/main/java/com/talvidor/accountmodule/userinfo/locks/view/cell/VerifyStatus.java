package com.talvidor.accountmodule.userinfo.locks.view.cell;

/**
 * What a gesture drawn on the lock pattern came to: setting a new pattern takes a first drawing
 * and a second, matching one; unlocking verifies a drawing against the saved pattern.
 */
public enum VerifyStatus {
    STATUS_SUCCESS_FIRST_SET,
    STATUS_FAILED_FIRST_SET,
    STATUS_SUCCESS_TWICE_SET,
    STATUS_FAILED_TWICE_SET,
    STATUS_SUCCESS_VERITY,
    STATUS_FAILED_VERITY
}
