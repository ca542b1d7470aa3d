package com.talvidor.marketmodule.search.utils;

import java.util.ArrayList;

/**
 * The rows of a search result page, in display order.
 */
public class ListItemList<T> extends ArrayList<T> {
}
