package com.talvidor.commonmodule.networkinterface.socialapi.beans;

import java.io.Serializable;
import java.util.List;

/**
 * The ready-made bullet (chat) texts offered in a live room.
 */
public class QuickBulletBean implements Serializable {
    public List<String> bullets;
}
