/*
 * One text held in three locales, with one public field per locale code.
 */
package com.talvidor.basicdata.course;

import java.io.Serializable;

public class LocalizedText implements Serializable {
    public String en_US;
    public String zh_CN;
    public String zh_Hant;
}
