/*
 * Shows a list of notification messages, each bound from item_post_message with an icon chosen by
 * msgType, a title, optional content and a formatted time. Read state is stored per message in
 * AppSettings under "key_has_read" plus the message id. At bind time it picks muted nc303 colors
 * and icons for read rows. A tap opens a target chosen by msgType, stores the read flag, and about
 * 100 ms later restyles the row's views to the read look. setItems and appendItems ignore null or
 * empty lists.
 */
package com.talvidor.dynamicmodule.community.ideas.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.IdeaMessageBean;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.community.ideas.activity.FollowListActivity;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IdeaMessageAdapter extends RecyclerView.Adapter {

    /**
     * The forward and mention drawables are referenced through these constants in both the bind
     * path and the delayed restyle after a tap.
     */
    public static final int ICON_FORWARD = R.drawable.ic_forward;
    public static final int ICON_MENTION = R.drawable.ic_mention;
    public static final int ICON_FORWARD_NC303 = R.drawable.ic_forward_nc303;
    public static final int ICON_MENTION_NC303 = R.drawable.ic_mention_nc303;
    public static final int ICON_FORWARD_NC401 = R.drawable.ic_forward_nc401;
    public static final int ICON_MENTION_NC401 = R.drawable.ic_mention_nc401;

    private Context context;
    private List<IdeaMessageBean> items = new ArrayList<>();

    public IdeaMessageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null or empty input leaves the current list untouched, so this method cannot clear the
     * adapter. Otherwise the list is replaced by copying references into the adapter's own list.
     */
    public void setItems(List<IdeaMessageBean> items) {
        if (!CollectionUtils.isEmpty(items)) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends at the end and redraws everything with notifyDataSetChanged rather than a range
     * insert.
     */
    public void appendItems(List<IdeaMessageBean> items) {
        if (!CollectionUtils.isEmpty(items)) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Every viewType gets the same layout. getItemViewType is not overridden, so RecyclerView
     * passes 0.
     */
    public CommonViewHolder createHolder(ViewGroup parent, int viewType) {
        return CommonViewHolder.create(context, R.layout.item_post_message, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CommonViewHolder) holder, position);
    }

    public void bindHolder(CommonViewHolder holder, int position) {
        final IdeaMessageBean message = items.get(position);

        ImageView iconView = (ImageView) holder.findView(R.id.iv_type_icon);

        final TextView titleView = (TextView) holder.findView(R.id.tv_title);

        final TextView contentView = (TextView) holder.findView(R.id.tv_content);

        final TextView timeView = (TextView) holder.findView(R.id.tv_time);

        // A null title skips setText, so the view keeps whatever text the recycled holder last
        // showed.
        if (message.getTitle() != null)
            titleView.setText(message.getTitle().trim());
        // Null or empty content hides the content view so it takes no space; otherwise it is made
        // visible again, since a recycled holder may have hidden it.
        if (CollectionUtils.isEmptyText(message.getContent())) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(message.getContent());
        }
        // The flag defaults to false, so a message never tapped is styled as unread.
        boolean hasread = AppSettings.getInstance().getBoolean("key_has_read" + message.getId(), false);
        // Unread rows use c301 for the title and content and c302 for the time; read rows use
        // nc303 for all three.
        titleView.setTextColor(ThemeUtils.resolveThemeColor(context, hasread ? com.talvidor.resource.R.attr.nc303 : com.talvidor.resource.R.attr.c301));
        contentView.setTextColor(ThemeUtils.resolveThemeColor(context, hasread ? com.talvidor.resource.R.attr.nc303 : com.talvidor.resource.R.attr.c301));
        timeView.setTextColor(ThemeUtils.resolveThemeColor(context, hasread ? com.talvidor.resource.R.attr.nc303 : com.talvidor.resource.R.attr.c302));

        // A msgType that matches none of these branches leaves the icon from the previous binding.
        if ("fans".equals(message.getMsgType())) {
            iconView.setImageResource(hasread ? R.drawable.ic_message_fan_nc303 : R.drawable.ic_message_fan);
        } else if ("comment".equals(message.getMsgType())) {
            iconView.setImageResource(hasread ? R.drawable.ic_message_comment_reply_nc303 : R.drawable.ic_message_comment_reply);
        } else if ("thumb".equals(message.getMsgType())) {
            iconView.setImageResource(hasread ? R.drawable.ic_messsage_vote_up_nc303 : R.drawable.ic_messsage_vote_up);
        } else if ("follow".equals(message.getMsgType())) {
            iconView.setImageResource(hasread ? R.drawable.ic_message_attention_nc303 : R.drawable.ic_message_attention);
        } else if ("forward".equals(message.getMsgType())) {
            iconView.setImageResource(hasread ? IdeaMessageAdapter.ICON_FORWARD_NC303 : IdeaMessageAdapter.ICON_FORWARD);
        } else if ("refer".equals(message.getMsgType())) {
            iconView.setImageResource(hasread ? IdeaMessageAdapter.ICON_MENTION_NC303 : IdeaMessageAdapter.ICON_MENTION);
        }

        // getOptTime is passed to the Date constructor, so it is read as milliseconds since the
        // epoch.
        timeView.setText(DateUtils2.formatTime(new Date(message.getOptTime())));

        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // comment, thumb, refer, forward and follow messages all open the URL built from
                // targetId. fans opens FollowListActivity with "1". Any other type opens nothing
                // but is still marked read below.
                if ("comment".equals(message.getMsgType()) || "thumb".equals(message.getMsgType()) || "refer".equals(message.getMsgType()) || "forward".equals(message.getMsgType())) {
                    JumpRouter.jump(v, context, ActionCollection.buildTargetUrl(message.getTargetId()));
                } else if ("follow".equals(message.getMsgType())) {
                    JumpRouter.jump(v, context, ActionCollection.buildTargetUrl(message.getTargetId()));
                } else if ("fans".equals(message.getMsgType())) {
                    FollowListActivity.start(context, String.valueOf(1), null);
                }
                // The flag is written before the delayed restyle, so the next bind of this message
                // reads it as read.
                AppSettings.getInstance().putBoolean("key_has_read" + message.getId(), true);
                // switch the item to its read style after a short delay
                TaskExecutor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Repeats the read branch of bindHolder on the captured views. Any
                        // exception is caught and printed so the posted task does not throw.
                        try {
                            titleView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc303));
                            contentView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc303));
                            timeView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc303));
                            if ("fans".equals(message.getMsgType())) {
                                iconView.setImageResource(R.drawable.ic_message_fan_nc303);
                            } else if ("comment".equals(message.getMsgType())) {
                                iconView.setImageResource(R.drawable.ic_message_comment_reply_nc303);
                            } else if ("thumb".equals(message.getMsgType())) {
                                iconView.setImageResource(R.drawable.ic_messsage_vote_up_nc303);
                            } else if ("follow".equals(message.getMsgType())) {
                                iconView.setImageResource(R.drawable.ic_message_attention_nc303);
                            } else if ("forward".equals(message.getMsgType())) {
                                iconView.setImageResource(IdeaMessageAdapter.ICON_FORWARD_NC303);
                            } else if ("refer".equals(message.getMsgType())) {
                                iconView.setImageResource(IdeaMessageAdapter.ICON_MENTION_NC303);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 100);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the live backing list; changes made through it are not redrawn until a notify call.
     */
    public List<IdeaMessageBean> getItems() {
        return items;
    }
}
