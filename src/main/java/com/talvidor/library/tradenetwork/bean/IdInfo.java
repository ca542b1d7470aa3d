/*
 * Wraps a single string id.
 */
package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;

public class IdInfo implements Serializable{
    public String id;
}
