package com.talvidor.dynamicmodule.community.tradenote.item;

import com.talvidor.commonmodule.position.model.PositionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot trade note card of the feed, holding its notes.
 */
public class TradeNoteSection extends PositionItem {
    public List<IdeaTradeNoteItem> tradeNoteViewModelList = new ArrayList<>();

    public TradeNoteSection() {
        viewType = 44;
    }
}
