package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import java.io.Serializable;

/**
 * The answer to the check of a scanned login QR code.
 */
public class QRCodeCheckData implements Serializable {
    public DataBean data;

    /**
     * Where the QR code was shown (the client asking to log in).
     */
    public static class DataBean implements Serializable {
        private String source;

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }
}
