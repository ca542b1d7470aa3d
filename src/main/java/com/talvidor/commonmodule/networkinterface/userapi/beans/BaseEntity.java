package com.talvidor.commonmodule.networkinterface.userapi.beans;

import java.io.Serializable;

/**
 * The body of markAsRead; callers only wait for the call to succeed and read no field.
 */
public class BaseEntity implements Serializable {
}
