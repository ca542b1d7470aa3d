package com.talvidor.core.framework.bean;

import java.io.Serializable;

/**
 * The base of the app's plain data and constant holders: serializable, so they can travel in
 * intents and caches.
 */
public class BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
