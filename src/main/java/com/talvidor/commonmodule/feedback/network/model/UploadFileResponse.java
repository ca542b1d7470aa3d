package com.talvidor.commonmodule.feedback.network.model;

import java.io.Serializable;

/**
 * The server's answer to one uploaded customer service file: its address.
 */
public class UploadFileResponse implements Serializable {
    public String url;
}
