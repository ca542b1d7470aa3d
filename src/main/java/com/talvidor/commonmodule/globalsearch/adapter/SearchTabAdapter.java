/*
 * Renders the rows of one search tab through BaseSearchAdapter. createContentViewHolder maps each
 * item's integer view type to a layout, and onBindItemView gives it a bind specific to its view.
 * The codes overlap with SearchResultAdapter's but name different layouts here: 242, for example,
 * is a news row rather than a bottom item. Clicks on 3857 rows go out through TabSelectListener
 * with the item's function type, and 19 rows open a help page through JumpRouter.
 */
package com.talvidor.commonmodule.globalsearch.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.globalsearch.item.CommentItem;
import com.talvidor.commonmodule.globalsearch.item.FunctionTypeItem;
import com.talvidor.commonmodule.globalsearch.item.GroupItem;
import com.talvidor.commonmodule.globalsearch.item.HelpItem;
import com.talvidor.commonmodule.globalsearch.item.NewsItem2;
import com.talvidor.commonmodule.globalsearch.item.SectionHeaderItem;
import com.talvidor.commonmodule.globalsearch.item.UserItem;
import com.talvidor.commonmodule.globalsearch.view.BaseSearchAdapter;
import com.talvidor.commonmodule.globalsearch.view.TabCommentsItemView;
import com.talvidor.commonmodule.globalsearch.view.TabGroupItemView;
import com.talvidor.commonmodule.globalsearch.view.TabHelpItemView;
import com.talvidor.commonmodule.globalsearch.view.TabNewsItemView;
import com.talvidor.commonmodule.globalsearch.view.TabStocksItemView;
import com.talvidor.commonmodule.globalsearch.view.TabTitleItemView;
import com.talvidor.commonmodule.globalsearch.view.TabUserItemView;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.search.SearchResultListItemViewModel;
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder;
import com.talvidor.core.framework.baseui.adapter.holder.TypedViewHolder;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.jump.JumpRouter;

public class SearchTabAdapter extends BaseSearchAdapter<ListItem> {


    /**
     * Context kept for inflating rows and for navigation from the help row.
     */
    private Context context7;
    private TabSelectListener tabSelectListener;


    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Attach and detach are routed through the public onAttachedItem and onDetachedItem, which
        // still call the superclass handling. The cast assumes a TypedViewHolder, which holds for
        // every holder createContentViewHolder returns.
        onDetachedItem((TypedViewHolder) holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        onAttachedItem((TypedViewHolder) holder);
    }

    public SearchTabAdapter(Context context) {
        super(context);
        context7 = context;
    }

    /**
     * Stores the listener that handleFunctionClick calls for 3857 rows.
     */
    public void setOnItemClickListener(TabSelectListener onItemClickListener) {
        this.tabSelectListener = onItemClickListener;
    }


    @Override
    protected int getContentViewType(int position) {
        // the last row is the load-more footer once a full page of 20 items is shown
        if (isLoadMoreEnabled() && data != null && !data.isEmpty()) {
            // For example, with load-more on and 25 items, the position where position + 1 equals
            // getItemCount() answers 1 instead of its item's own type. With fewer than 20 items,
            // every position uses its item's type.
            if (data.size() >= 20 && position + 1 == getItemCount()) {
                return 1;
            }
        }
        return getItems().get(position).viewType;
    }

    public void onAttachedItem(TypedViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    public void onDetachedItem(TypedViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }


    @Override
    public TypedViewHolder createContentViewHolder(ViewGroup parent, int itemViewType) {

        // Each known type maps to its own layout; any other type, including 1, falls through to
        // item_common_default.
        if (246 == itemViewType) {
            return SimpleViewHolder.create(context7, R.layout.search_result_item_title, parent);
        }

        if (3857 == itemViewType) {
            return SimpleViewHolder.create(context7, R.layout.search_result_item_more, parent);
        }

        if (241 == itemViewType) {
            return SimpleViewHolder.create(context7, R.layout.search_result_item_stocks, parent);
        }

        if (242 == itemViewType) {
            return SimpleViewHolder.create(context7, R.layout.search_result_item_news, parent);
        }

        if (243 == itemViewType) {
            return SimpleViewHolder.create(context7, R.layout.search_result_item_comments, parent);
        }

        if (244 == itemViewType) {
            return SimpleViewHolder.create(context7, R.layout.search_result_item_help, parent);
        }

        if (245 == itemViewType) {
            return SimpleViewHolder.create(context7, R.layout.search_result_item_user, parent);
        }

        if (3858 == itemViewType) {
            return SimpleViewHolder.create(context7, R.layout.search_result_item_line, parent);
        }

        if (247 == itemViewType) {
            return SimpleViewHolder.create(context7, R.layout.search_result_item_group, parent);
        }

        if (19 == itemViewType) {
            return SimpleViewHolder.create(context7, R.layout.search_result_item_create_groups_view, parent);
        }

        return SimpleViewHolder.create(context7, R.layout.item_common_default, parent);
    }


    @Override
    public void onBindItemView(TypedViewHolder holder, int position) {
        // Every branch reads the item from getItems() by adapter position, so the item's runtime
        // class must match the cast its view type selects.
        ListItem listItem = getItems().get(position);

        if (listItem.viewType == 246) {
            TabTitleItemView itemView = (TabTitleItemView) holder.itemView;
            itemView.setData((SectionHeaderItem) listItem);
        } else if (listItem.viewType == 3857) {
            // The click handler captures this item, so when the holder is rebound, the listener
            // for its new item replaces it.
            holder.itemView.setOnClickListener(view ->{
                handleFunctionClick(listItem, view);
            });
        } else if (listItem.viewType == 241) {
            TabStocksItemView itemView = (TabStocksItemView) holder.itemView;
            // Row numbers start at 1 for position 0.
            itemView.setReportRow(String.valueOf(position + 1));
            itemView.setData((SearchResultListItemViewModel) listItem);
        } else if (listItem.viewType == 242) {
            TabNewsItemView itemView = (TabNewsItemView) holder.itemView;
            itemView.setData((NewsItem2) listItem);
        } else if (listItem.viewType == 243) {
            TabCommentsItemView itemView = (TabCommentsItemView) holder.itemView;
            itemView.setData((CommentItem) listItem);
        } else if (listItem.viewType == 244) {
            TabHelpItemView itemView = (TabHelpItemView) holder.itemView;
            itemView.setData((HelpItem) listItem);
        } else if (listItem.viewType == 245) {
            TabUserItemView itemView = (TabUserItemView) holder.itemView;
            itemView.setData((UserItem) listItem);
        } else if (listItem.viewType == 247) {
            TabGroupItemView itemView = (TabGroupItemView) holder.itemView;
            itemView.setData((GroupItem) listItem);
        } else if (listItem.viewType == 19) {
            // The help row needs no data; only its click is wired.
            holder.itemView.setOnClickListener(this::openHelpPage);
        } else if (listItem.viewType == 3858) {
            // separator line, nothing to bind
        }
    }

    /**
     * setOnItemClickListener must be called before a 3857 row is tapped, since the listener is
     * used without a null check. The item must also be a FunctionTypeItem.
     */
    private void handleFunctionClick(ListItem item,View view){
        tabSelectListener.onTabSelected(((FunctionTypeItem) item).functionType);

    }

    private void openHelpPage(View view) {
        // The help URL is resolved on each tap and opened with the adapter's stored context.
        String url = ActionCollection.helpPageUrl();
        JumpRouter.jump(context7, url);
    }

    /**
     * Receives the functionType of the tapped 3857 row, passed as tabIndex.
     */
    public interface TabSelectListener {
        void onTabSelected(int tabIndex);
    }

}
