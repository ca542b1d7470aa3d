/*
 * Screen state the presenter posts through LiveData to the picker view; it sets items, and sets
 * scrollPosition when the selected row sits at index 4 or later.
 */
package com.talvidor.commonmodule.option.strategy.selecter;

import java.util.ArrayList;
import java.util.List;

public class StrategySelectState {
    public int scrollPosition = 0;
    public String selectedName = "";
    public float listHeight = 0.0f;
    public String selectedKey = "";
    public String underlyingId = "";
    public List<StrategySelectItem> items = new ArrayList();
    public boolean showHeader = false;
    public boolean showDivider = false;
    public boolean isSingleMode = false;
    public boolean isVisible = true;
}
