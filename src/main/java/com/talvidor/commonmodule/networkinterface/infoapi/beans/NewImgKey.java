package com.talvidor.commonmodule.networkinterface.infoapi.beans;

import java.io.Serializable;

/**
 * The answer to an image upload: the key the image is stored under and its address.
 */
public class NewImgKey implements Serializable {
    public String imgKey;
    public String imgUrl;
}
