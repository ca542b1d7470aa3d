package com.talvidor.commonmodule.networkinterface.socialapi.beans;

import java.io.Serializable;

/**
 * The uuid under which an uploaded snapshot is kept.
 */
public class UploadSnapShotDataResponse implements Serializable {
    public String uuid;
}
