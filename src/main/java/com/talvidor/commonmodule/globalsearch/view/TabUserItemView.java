/*
 * Row view for one user in search results. It shows the avatar, the highlighted name and a follow
 * button, and it opens the user's page or e-accounts page on tap. Each setData call builds a
 * RelatedFollowModel for that user; tapping follow sets the follow or unfollow action on it and
 * refreshes it. The button's state is changed only by updateFollowState, which runs on bind and
 * from UserFollowEvent messages received through the event bus. The relation codes in
 * data.relation drive both the label and the follow/unfollow choice.
 */
package com.talvidor.commonmodule.globalsearch.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.comment.event.UserFollowEvent;
import com.talvidor.commonmodule.comment.ideas.model.RelatedFollowModel;
import com.talvidor.commonmodule.globalsearch.item.UserItem;
import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.search.SearchUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.views.FontUtils;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.ktx.click.ClickDebounceKt;
import com.talvidor.core.ktx.ui.lifecycle.EventBusLifecycleKt;
import com.talvidor.core.ktx.ui.lifecycle.ViewLifecycleKt;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabUserItemView extends LinearLayout implements View.OnClickListener, ItemView<UserItem>,
        BaseModel.ModelListener {
    public UserItem data;
    public TalvidorTextView titleView;
    public TalvidorTextView followView;
    public RoundedImageView avatarView;
    public LinearLayout rootLayout;
    private Context context;
    /**
     * Recreated for each bound user and registered with this view, so onLoadFinish reports its
     * request result.
     */
    private RelatedFollowModel followModel;

    /**
     * Relation codes compared with data.relation; only 0 to 3 are mapped to states here, and any
     * other value shows the plain follow label.
     */
    private final int RELATION_INVALID = -2;
    private final int RELATION_NONE_VALUE = -1;
    private final int RELATION_NONE = 0;
    private final int RELATION_FOLLOWING = 1;
    private final int RELATION_PENDING = 2;
    private final int RELATION_MUTUAL = 3;//双向关注


    /**
     * Resolved once when the view is created; used to hide the follow button on the signed-in
     * user's own row.
     */
    private LoginService accountManager = ServiceRegistry.getInstance().getService(LoginService.class);

    public TabUserItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TabUserItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.search_tab_item_user_view, this);
        titleView = findViewById(R.id.tv_name);
        avatarView = findViewById(R.id.iv_head);
        avatarView.setOval(true);
        avatarView.setBorderColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx006));
        avatarView.setBorderWidthDimen(com.talvidor.resource.R.dimen.dd005);
        followView = findViewById(R.id.followTv);
        rootLayout = findViewById(R.id.ll_root);
        rootLayout.setOnClickListener(this);

        // Event bus registration happens only if a LifecycleOwner is found at construction time;
        // without one, refreshFollow never receives events.
        LifecycleOwner owner = ViewLifecycleKt.findLifecycleOwner(this);
        if (owner != null) {
            EventBusLifecycleKt.registerEventBus(owner, this);
        }

        followView.setOnClickListener(v -> onFollowClick(v));


    }

    private void onFollowClick(View view) {
        if (followModel != null) {
            // The action flips the current state: relation 1 or 3 sends unfollow, any other value
            // sends follow.
            followModel.setRelationAction(isFollowed() ? "unfollow" : "follow");
            followModel.refresh();
            TalvidorReportManager.reportPageWithSource("Community_search_detail", "", "follow", ReportParams.from("follow_userid", followModel.getRelatedUserId()));
        }
    }

    private boolean isFollowed() {
        return data.relation == RELATION_FOLLOWING || data.relation == RELATION_MUTUAL;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshFollow(UserFollowEvent event) {
        // Maps the event onto the current relation so the pending side is kept: relation 2 plus a
        // follow event becomes 3, relation 3 plus an unfollow becomes 2, and relation 0 or 1
        // becomes 1 on follow and 0 on unfollow.
        if (TextUtils.equals(event.getUuid(), data.uuid)) {//先更新follow状态
            int state = RELATION_NONE;
            if (data.relation == RELATION_PENDING || data.relation == RELATION_MUTUAL) {
                state = event.isFollow() ? RELATION_MUTUAL : RELATION_PENDING;
            } else {
                state = event.isFollow() ? RELATION_FOLLOWING : RELATION_NONE;
            }
            updateFollowState(event.getUuid(), state);
        }
    }

    private void updateFollowState(String uuid, int state) {
        if (TextUtils.equals(uuid, data.uuid)) {//先更新follow状态
            data.relation = state;
            // The button shows as selected for following (1) and mutual (3), matching isFollowed.
            followView.setSelected(state == RELATION_FOLLOWING || state == RELATION_MUTUAL);
            followView.setVisibility(TextUtils.equals(accountManager.getUsername(), data.uuid) ? View.GONE : View.VISIBLE);
            if (state == RELATION_FOLLOWING) {
                followView.setText(R.string.SQ_GEZY_SY_014);
            } else if (state == RELATION_MUTUAL) {
                followView.setText(R.string.SQ_CMT_SCH_001);
            } else {
                followView.setText(R.string.SQ_GEZY_SY_013);
                // The plain follow label gets its "+" highlighted at 20 dp, converted to pixels
                // for this device.
                FontUtils.highlightText(followView, followView.getText().toString(), DensityUtils.dpToPx(followView.getContext(), 20.0F), "+");
            }
        }

    }

    @Override
    public void onClick(View view) {
        if (data != null) {
            // Accounts of user type 50 open the e-accounts page only in the global region, with a
            // click report; in every other case the standard user page opens, with userSubType
            // passed as a string.
            if (data.userType == 50 && BaseApplication.instance.isGlobalRegion()) {
                TalvidorReportManager.reportPageClick("Community_search_detail", "Eaccounts", null);
                JumpRouter.jump(context, ActionCollection.eAccountsUrl(data.uuid, data.name));
            } else {
                JumpRouter.jump(context, ActionCollection.userPageUrl(data.uuid, data.name, data.headUrl, "", data.userSubType + "", null));
            }
        }
    }

    @Override
    public void setActionListener(ActionListener actionListener) {

    }

    @Override
    public void setData(UserItem item) {
        // A null item leaves the previous binding and its follow model unchanged.
        if (item == null) {
            return;
        }
        data = item;
        followModel = new RelatedFollowModel("user",item.uuid);
        followModel.register(this);
        updateFollowState(item.uuid, item.relation);
        // The company block exists only in some layouts, so it is looked up and null-checked on
        // each bind; type 50 shows it with uTypeDesc, and other types hide it so a recycled row
        // does not keep it.
        if(item.userType ==50){
            View companyLayout=findViewById(R.id.companyUserLayout);
            if(companyLayout!=null){
                companyLayout.setVisibility(VISIBLE);
                TextView typeDesc=companyLayout.findViewById(R.id.companyUserDesc);
                typeDesc.setText(item.uTypeDesc);
            }
        }else{
            View companyLayout=findViewById(R.id.companyUserLayout);
            if(companyLayout!=null){
                companyLayout.setVisibility(GONE);
            }
        }

        Drawable headerDraw = ContextCompat.getDrawable(context, com.talvidor.resource.R.drawable.ic_person_login);
        ImageLoader.withContext(context)
                .load(item.headUrl)
                .placeholder(headerDraw)
                .circleCrop()
                .into(avatarView);
        SearchUtils.highlightKeywords(titleView, item.name, item.highlight);
        // The read report is throttled per userId under a key prefixed with "read_8" and a 10000
        // window, and is sent only for type 50 accounts.
        if (!ClickDebounceKt.isThrottled(10000L, "read_8" + item.userId)) {
            if (item.userType == 50) {
                Map<String, Object> map = new LinkedHashMap<>();
                map.put("page", SuperBaseActivity.lastPageName);
                map.put("contentType", 16);
                map.put("action", "read");
                // extinfo is added only when the name is non-empty; the LinkedHashMap keeps the
                // keys in insertion order.
                if (!CollectionUtils.isEmpty(item.name)) {
                    map.put("extinfo", ReportParams.from("Eaccounts", item.name).create());
                }
                TalvidorReportManager.reportMapEvent(2032, map);
            }
        }
    }

    @Override
    public void setStyle(int i) {

    }

    @Override
    public void onLoadFinish(BaseModel model, int statusCode, String errorMsg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // Any status other than 1 shows the model's error message; success changes nothing here.
        if (statusCode != 1) {
            ToastHelper.showToast(errorMsg);
        }
    }
}
