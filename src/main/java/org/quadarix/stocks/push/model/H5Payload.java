package org.quadarix.stocks.push.model;

import java.io.Serializable;

/**
 * The data of a push that opens a page: the page's url.
 */
public class H5Payload implements Serializable {
    public String url;
}
