/*
 * Renders topic rows in a RecyclerView and turns taps into TopicClickListener calls.
 * onCreateViewHolder and onBindViewHolder delegate to createItemViewHolder and bindItem, which
 * choose a layout and a click handler from each position's view type. Hot-topic and search rows
 * both report through onHotTopicClick, while the new-topic row reports through onNewTopicClick.
 */
package com.talvidor.dynamicmodule.community.topic.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.position.model.PositionItem;
import com.talvidor.core.framework.baseui.adapter.ListRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.community.topic.list.item.HotTopicItem;
import com.talvidor.dynamicmodule.community.topic.list.item.HotTopicListItem;
import com.talvidor.dynamicmodule.community.topic.list.item.NewTopicItem;
import com.talvidor.dynamicmodule.community.topic.list.view.ItemHotTopicView;
import com.talvidor.dynamicmodule.community.topic.list.view.ItemNewTopicView;
import com.talvidor.dynamicmodule.community.topic.list.view.ItemSearchTopicView;

public class TopicListAdapter extends ListRecyclerAdapter {
  /**
   * May be null, so every click handler checks it before calling.
   */
  private TopicClickListener listener;

  public interface TopicClickListener {
    void onHotTopicClick(HotTopicItem item);
    void onNewTopicClick(NewTopicItem item);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createItemViewHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    // The cast holds because createItemViewHolder returns a CommonViewHolder for every view type.
    bindItem((CommonViewHolder) holder, position);
  }
  
  public TopicListAdapter(Context context, TopicClickListener listener) {
    super(context);
    this.listener = listener;
  }

  // view types: 41 hot topic, 42 search result, 43 new topic
  public CommonViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
    if (viewType == 41) {
      return CommonViewHolder.create(context, R.layout.item_hot_topic_layout, parent);
    } else if (viewType == 42) {
      return CommonViewHolder.create(context, R.layout.item_search_topic_layout, parent);
    } else if (viewType == 43) {
      return CommonViewHolder.create(context, R.layout.item_new_topic_layout, parent);
    }
    // Any other view type falls back to the common module's default layout, so it still inflates
    // but gets no click handling in bindItem.
    return CommonViewHolder.create(context, com.talvidor.commonmodule.R.layout.item_common_default, parent);
  }

  @Override
  public void bindItem(CommonViewHolder itemHolder, final int position) {
    // The base binding runs first. The branches below only add a serial number and click handlers
    // on top of it.
    super.bindItem(itemHolder, position);
    int itemTye = getItemViewType(position);
    PositionItem item = (PositionItem) getItemAt(position);
    // A handler is attached only when the view type, the item's class and the root view's class
    // all match. Any mismatch leaves the row without a click action instead of failing a cast.
    if (itemTye == 41) {
      if (item instanceof HotTopicItem) {
        final HotTopicItem hotTopicItem  = (HotTopicItem) item;
        // The root view receives the adapter position as its serial number, 0 for the first row,
        // before its click handler is set.
        if (itemHolder.getRootView() instanceof ItemHotTopicView) {
          ((ItemHotTopicView) itemHolder.getRootView()).setTopicSerialNumber(position);
          itemHolder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (listener != null) {
                listener.onHotTopicClick(hotTopicItem);
              }
            }
          });
        }
      }
    } else if (itemTye == 42) {
      if (item instanceof HotTopicListItem) {
        final HotTopicListItem searchTopicItem  =  (HotTopicListItem) item;
        if (itemHolder.getRootView() instanceof ItemSearchTopicView) {
          itemHolder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (listener != null) {
                // Java typing requires HotTopicListItem to be a HotTopicItem for this call, so the
                // activity handles search results and hot topics the same way.
                listener.onHotTopicClick(searchTopicItem);
              }
            }
          });
        }
      }
    } else if (itemTye == 43) {
      if (item instanceof NewTopicItem) {
        final NewTopicItem newTopicItem  = (NewTopicItem) item;
        if (itemHolder.getRootView() instanceof ItemNewTopicView) {
          itemHolder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (listener != null) {
                // Only this row type leads to topic creation. The listener receives the whole
                // item, and the activity uses its title as the new topic's name.
                listener.onNewTopicClick(newTopicItem);
              }
            }
          });
        }
      }
    }
  }
}
