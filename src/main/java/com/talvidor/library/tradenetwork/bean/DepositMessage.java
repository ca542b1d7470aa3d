package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;

/**
 * An operation message of the trade home page (marquee or pop-up), with its button and image.
 */
public class DepositMessage implements Serializable {
    public String batchId;
    public String content;
    public String img;
    public String buttonName;
    public String buttonColour;
    public String messageProtocolUri;
}
