package com.talvidor.ticker.icon;

import java.io.Serializable;

/**
 * The "ticker.icon.config" app config: where ticker logos are served, per region, and the version
 * that logo URLs carry.
 */
public class IconConfig implements Serializable {
    public UrlPrefix urlPrefix;
    public int version;

    public static class UrlPrefix implements Serializable {
        public String cn;
        public String global;
    }
}
