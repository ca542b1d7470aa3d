/*
 * Serializable display preferences; the two Integer fields are boxed and start as null.
 */
package com.talvidor.core.framework.service.services.account;

import java.io.Serializable;

/**
 * User display settings
 */
public class UserDisplaySettings implements Serializable {
    public String listStyle;
    public String language;
    public Integer increDecreColor;

    public Integer portfolioDisplayMode;
}
