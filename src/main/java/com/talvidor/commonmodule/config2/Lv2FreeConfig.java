package com.talvidor.commonmodule.config2;

import java.io.Serializable;
import java.util.List;

/**
 * The free Level 2 offer: the regions it runs in and how long it lasts, as Chinese and English
 * text.
 */
public class Lv2FreeConfig implements Serializable {
    public List<Integer> regionIncludes;
    public String monthCn;
    public String monthEn;
}
