/*
 * One translated entry that pairs a code with its text in the three LocalizedText locales.
 */
package com.talvidor.basicdata.course;

import java.io.Serializable;

public class ResourceEntry implements Serializable {
    public String code;
    public LocalizedText valueMap;
}
