/*
 * Serializable wrapper that carries a plain list of link strings as one value.
 */
package com.talvidor.networkapi.webview;

import java.io.Serializable;
import java.util.List;

public class LinkList implements Serializable {

    public List<String> linkList;

}
