package com.talvidor.accountmodule.newfeature.bean;

import java.io.Serializable;

/**
 * Asks for a page of the app's release notes for this platform and version.
 */
public class NewFeatureRequest implements Serializable {
    public String platform;
    public String version;
    public int pageIndex;
    public int pageSize;
    public int regionId;
}
