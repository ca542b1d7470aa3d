/*
 * Serializable wrapper that carries a list of ExchangeInfo entries as one value.
 */
package com.talvidor.networkapi.webview;

import java.io.Serializable;
import java.util.List;

public class ExchangeList implements Serializable {
    public List<ExchangeInfo> exchanges;
}
