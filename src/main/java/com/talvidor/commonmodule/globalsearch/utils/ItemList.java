package com.talvidor.commonmodule.globalsearch.utils;

import java.util.ArrayList;

/**
 * The list of rows a search screen shows (history, portfolio, results), handed to the view as is.
 */
public class ItemList<T> extends ArrayList<T> {
}
