package com.talvidor.commonmodule.networkinterface.quoteapi.beans;

import java.io.Serializable;

/**
 * A crypto's profile: its name and introduction.
 */
public class CryptoBriefBean implements Serializable {
    public CryptoBrief cryptoBrief;

    public static class CryptoBrief implements Serializable {
        public String name;
        public String introduce;
    }
}
