/*
 * Renders rows of follow relationships, each with an avatar, nickname, optional company
 * description and an action button whose text, colors and clickability come from mode, the current
 * language, the followMe and meFollow flags and the block value. Every bind resets each view it
 * touches, since holders are recycled between users. Taps on the button or its background go to
 * the single item listener with the same item and position, while the avatar and the row open
 * profile pages through JumpRouter. mode 2 builds the button only from block, and selfMode changes
 * where the row leads and turns off the avatar jump.
 */
package com.talvidor.dynamicmodule.community.ideas.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.networkinterface.socialapi.beans.FollowBeanResponse;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.views.FontUtils;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.dynamicmodule.R;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.postItem.view.CommunityUserView;

import java.util.ArrayList;
import java.util.List;

public class FollowListAdapter extends RecyclerView.Adapter {

    private List<FollowBeanResponse> items = new ArrayList<>();
    private LoadMoreRecyclerAdapter.OnItemClickListener<FollowBeanResponse> listener;
    private Context context;
    private int mode;
    /**
     * Stays false when the two-argument constructor is used.
     */
    private boolean selfMode;

    public FollowListAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    public FollowListAdapter(Context context, int mode, boolean selfMode) {
        this.context = context;
        this.mode = mode;
        this.selfMode = selfMode;
    }

    public void setItems(List<FollowBeanResponse> items) {
        if (!CollectionUtils.isEmpty(items)) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void addItems(List<FollowBeanResponse> items) {
        if (!CollectionUtils.isEmpty(items)) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void setItemClickListener(LoadMoreRecyclerAdapter.OnItemClickListener<FollowBeanResponse> listener) {
        this.listener = listener;
    }


    public CommonViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CommonViewHolder.create(context, R.layout.item_follow_list, parent);
    }

    public void bindViewHolder(CommonViewHolder holder, int position) {
        FollowBeanResponse item = items.get(position);
        CommunityUserView relation_user_img = (CommunityUserView) holder.findView(R.id.user_avatar);
        // A null showType counts as not a company user; "50" marks a company user, which shows the
        // description layout and never shows the follow label.
        boolean isCompanyUser = item.showType != null && item.showType.equals("50");
        relation_user_img.updateHeaderWithVIcon(true, item.showType, item.avatarUrl, item.liveStatus, !isCompanyUser);
        // The avatar opens a profile only for live users (liveStatus above zero) outside selfMode;
        // the else branch clears the listener and clickability so a recycled holder does not keep
        // a previous live user's jump.
        if (!selfMode && item.liveStatus > 0) {
            relation_user_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpRouter.jump(
                            v,
                            ContextUtils.getActivity(context),
                            ActionCollection.userInfoUrl(item.userUuid, "", item.avatarUrl)
                    );
                }
            });
            relation_user_img.setClickable(true);
        } else {
            relation_user_img.setOnClickListener(null);
            relation_user_img.setClickable(false);
        }
        TextView tv_nick_name = (TextView) holder.findView(R.id.tv_nick_name);
        TextView tv_follow_label = (TextView) holder.findView(R.id.tv_follow_label);

        TextView tv_do_follow = (TextView) holder.findView(R.id.tv_do_follow);
        View tv_do_follow_bg = holder.findView(R.id.tv_do_follow_bg);


        tv_nick_name.setText(item.nickName);
        // Shown before the mode branches because a previous bind may have hidden it; later checks
        // for mode 2 block values or the current account can hide it again.
        tv_do_follow.setVisibility(View.VISIBLE);
        // Only the first showDesc entry is displayed, and the empty-text branch keeps a recycled
        // row from showing another user's description.
        if (isCompanyUser) {
            holder.findView(R.id.companyUserLayout).setVisibility(View.VISIBLE);
            TextView tvCompanyUserDesc = (TextView) holder.findView(R.id.companyUserDesc);
            tv_follow_label.setVisibility(View.GONE);
            if (item.showDesc != null && !item.showDesc.isEmpty()) {
                tvCompanyUserDesc.setText(item.showDesc.get(0));
            } else {
                tvCompanyUserDesc.setText("");
            }
        } else {
            holder.findView(R.id.companyUserLayout).setVisibility(View.GONE);
        }
        if (mode != 2) {
            // For "zh" and "zh-hant" the follow label is never shown and the button has three
            // states: both flags at 1 gives the mutual text, meFollow 1 alone the followed text,
            // anything else the accented follow text. For example followMe 1 with meFollow 0 falls
            // to the last branch.
            if (isChineseLocale()) {
                tv_follow_label.setVisibility(View.GONE);
                if (item.followMe == 1 && item.meFollow == 1) {
                    tv_do_follow.setText(context.getResources().getString(R.string.GGXQ_Comments_HD_1017));
                    tv_do_follow.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx006), new float[]{8.0F}));
                    tv_do_follow.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx003));
                } else if (item.meFollow == 1) {
                    tv_do_follow.setText(context.getResources().getString(R.string.GGXQ_Comments_HD_1015));
                    tv_do_follow.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx006), new float[]{8.0F}));
                    tv_do_follow.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx003));
                } else {
                    tv_do_follow.setText(context.getResources().getString(R.string.GGXQ_Comments_HD_1014));
                    tv_do_follow.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc401), new float[]{8.0F}));
                    tv_do_follow.setTextColor(context.getResources().getColor(com.talvidor.commonmodule.R.color.white));
                    // Applied only to the follow state: the button text, 20dp converted to pixels
                    // and "+" are passed to FontUtils.highlightText.
                    FontUtils.highlightText(tv_do_follow, tv_do_follow.getText().toString(), DensityUtils.dpToPx(tv_do_follow.getContext(), 20.0F), "+");
                }
            } else {
                // Other languages show the label when the user follows back in mode 0 or 1; both
                // branches are the same, and for company users the text is set but the label stays
                // hidden. Any other mode value hides it.
                if (mode == 0 && item.followMe == 1) {
                    if (!isCompanyUser) {
                        tv_follow_label.setVisibility(View.VISIBLE);
                    }
                    tv_follow_label.setText(context.getResources().getString(R.string.GGXQ_Comments_HD_1018));
                } else if (mode == 1 && item.followMe == 1) {
                    if (!isCompanyUser) {
                        tv_follow_label.setVisibility(View.VISIBLE);
                    }
                    tv_follow_label.setText(context.getResources().getString(R.string.GGXQ_Comments_HD_1018));
                } else {
                    tv_follow_label.setVisibility(View.GONE);
                }
                // Outside the Chinese path the button has only two states, followed or follow,
                // with no mutual text.
                if (item.meFollow == 1) {
                    tv_do_follow.setText(context.getResources().getString(R.string.GGXQ_Comments_HD_1015));
                    tv_do_follow.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx006), new float[]{8.0F}));
                    tv_do_follow.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx003));
                } else {
                    tv_do_follow.setText(context.getResources().getString(R.string.GGXQ_Comments_HD_1014));
                    tv_do_follow.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc401), new float[]{8.0F}));
                    tv_do_follow.setTextColor(context.getResources().getColor(com.talvidor.commonmodule.R.color.white));
                    FontUtils.highlightText(tv_do_follow, tv_do_follow.getText().toString(), DensityUtils.dpToPx(tv_do_follow.getContext(), 20.0F), "+");
                }
            }

            // block -1 overrides the follow text and colors chosen above while leaving the button
            // clickable.
            if (item.block == -1) {
                tv_do_follow.setText(R.string.GGXQ_Comments_21010_1025);
                tv_do_follow.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx006), new float[]{8.0F}));
                tv_do_follow.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx003));
            }
            // Reset on every bind because the -2 case below turns clicks off, and a recycled
            // holder would otherwise stay unclickable.
            tv_do_follow.setClickable(true);

            // block -2 shows the same text as -1 but in the nc304 color and ignores clicks.
            if (item.block == -2) {
                tv_do_follow.setClickable(false);
                tv_do_follow.setText(R.string.GGXQ_Comments_21010_1025);
                tv_do_follow.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx006), new float[]{8.0F}));
                tv_do_follow.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc304));
            }

            // The row for the signed-in account has no button, whatever the states above chose.
            if (AccountUtils.isCurrentAccount(item.userUuid)) {
                tv_do_follow.setVisibility(View.GONE);
            } else {
                tv_do_follow.setVisibility(View.VISIBLE);
            }
        } else {
            // In mode 2 only block matters: -1 and 0 each get their own text and style, and any
            // other value hides the button that was made visible earlier in this bind.
            tv_follow_label.setVisibility(View.GONE);
            if (item.block == -1) {
                tv_do_follow.setText(R.string.SQ_CT_BL_004);
                tv_do_follow.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx006), new float[]{8.0F}));
                tv_do_follow.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx003));
                tv_do_follow.setClickable(true);
            } else if (item.block == 0) {
                tv_do_follow.setText(R.string.GGXQ_Comments_21010_1026);
                tv_do_follow.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc401), new float[]{8.0F}));
                tv_do_follow.setTextColor(context.getResources().getColor(com.talvidor.commonmodule.R.color.white));
                tv_do_follow.setClickable(true);
            } else {
                tv_do_follow.setVisibility(View.GONE);
            }
        }

        // The button and its background forward the same item and tap-time position, so the
        // listener can only tell them apart by the view it receives.
        tv_do_follow_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, item, holder.getAdapterPosition());
                }
            }
        });

        tv_do_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, item, holder.getAdapterPosition());
                }
            }
        });

        // selfMode rows open the self profile; otherwise rows open user details only when mode is
        // not 2, so mode 2 rows ignore taps outside selfMode. userSubType is passed as its decimal
        // string.
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selfMode) {
                    JumpRouter.jump(
                            v,
                            context,
                            ActionCollection.selfUserInfoUrl(item.userUuid)
                    );
                } else if (mode != 2) {
                    JumpRouter.jump(
                            v,
                            context,
                            ActionCollection.userDetailUrl(
                                    item.userUuid,
                                    item.nickName,
                                    item.avatarUrl,
                                    item.showType,
                                    "" + item.userSubType,
                                    item.showDesc
                            )
                    );
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CommonViewHolder) holder, position);
    }

    public List<FollowBeanResponse> getItems() {
        return items;
    }


    public boolean isListEmpty() {
        return items.isEmpty();
    }

    /**
     * Called on each bind; compares the preference service's getAccountName value as the language
     * code and falls back to "en" when no service is registered, which counts as not Chinese. Only
     * the exact strings "zh" and "zh-hant" match.
     */
    private boolean isChineseLocale() {
        PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        String currentLanguage;
        if (preferenceService == null) {
            currentLanguage = "en";
        } else {
            currentLanguage = preferenceService.getAccountName();
        }
        return "zh".equals(currentLanguage) || "zh-hant".equals(currentLanguage);
    }
}
