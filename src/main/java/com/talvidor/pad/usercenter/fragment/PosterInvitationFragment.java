/*
 * Builds an invitation poster from the signed-in user's nickname, avatar and a QR code of the
 * invitation URL, then shows a captured bitmap of it above a grid of share channels. loadData
 * leaves the page when the URL argument is empty, when there is no login service or the user is
 * not logged in, or when there is no session. After the first layout, the poster view is captured
 * into posterBitmap and swapped for a still thumbnail. If an avatar URL exists and its load
 * reports code 1 or 2, the poster is shown again, re-captured and swapped back. Tapping a share
 * channel shares the current posterBitmap, recycles it and leaves the page.
 */
package com.talvidor.pad.usercenter.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.invite.PosterInvitationPresenter;
import com.talvidor.accountmodule.invite.PosterInvitationView;
import com.talvidor.commonmodule.imageloader.ImageLoadCallback;
import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.share.core.shareparam.ShareImage;
import com.talvidor.commonmodule.share.core.shareparam.ShareParamImage;
import com.talvidor.commonmodule.share.manager.ShareManager;
import com.talvidor.commonmodule.share.selector.ShareChannelAdapter;
import com.talvidor.commonmodule.share.selector.ShareItem;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.framework.service.services.account.UserInfo;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.QrCodeUtils;
import com.talvidor.core.utils.StatusBarUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

public class PosterInvitationFragment extends PadBaseFragment implements PosterInvitationView {
    private LinearLayout topLayout;
    private ScrollView contentScroll;
    private FrameLayout contentLayout;
    private TalvidorTextView invitationLabel;
    private RoundedImageView userHeader;
    private AppCompatImageView qrCodeView;
    private RecyclerView shareRecyclerView;
    private ShareManager shareManager;
    private ImageView thumbView;
    private LoginService userService;
    private String invitationUrl;
    /**
     * Replaced on every capture. The share click uses whichever capture was made last.
     */
    private Bitmap posterBitmap;
    private ShareChannelAdapter shareSelector;

    protected MvpPresenter providePresenter() {
        return createPresenter();
    }

    protected PosterInvitationPresenter createPresenter() {
        return new PosterInvitationPresenter();
    }

    @Override
    protected void initData() {
        invitationUrl = getStringArgument("param_invitation_url");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_poster_invitation_layout;
    }

    @Override
    protected void initView() {
        topLayout = (LinearLayout) findView(R.id.top_layout);
        contentScroll = (ScrollView) findView(R.id.scroll_layout_content);
        invitationLabel = (TalvidorTextView) findView(R.id.tv_invitation_label);
        qrCodeView = (AppCompatImageView) findView(R.id.iv_qrcode);
        shareRecyclerView = (RecyclerView) findView(R.id.recycler_view);
        contentLayout = (FrameLayout) findView(R.id.ll_content_layout);
        userHeader = (RoundedImageView) findView(R.id.tv_user_header);
        thumbView = (ImageView) findView(R.id.tv_thumb);

        // Share channels are laid out in four columns, flowing vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4, LinearLayoutManager.VERTICAL, false);
        shareRecyclerView.setLayoutManager(gridLayoutManager);
        applyStatusBarPadding();
        // The listener removes itself on its first call, so this capture runs once, after the
        // first full layout of the poster.
        contentScroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                contentScroll.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Capture the laid-out poster and show it as a still image
                posterBitmap = DensityUtils.captureView(contentLayout);
                thumbView.setImageBitmap(posterBitmap);

                // From here on the scroll content is hidden, so any later capture must make it
                // visible first, as the avatar callback does.
                thumbView.setVisibility(View.VISIBLE);
                contentScroll.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void addListener() {
        // A tap anywhere on the top area leaves the page.
        topLayout.setOnClickListener(i -> goBack());
    }

    @Override
    protected void loadData() {
        // Each early exit calls goBack and returns before any view is filled or the share grid is
        // built.
        if (CollectionUtils.isEmpty(invitationUrl)) {
            goBack();
            return;
        }
        userService = ServiceRegistry.getInstance().getService(LoginService.class);
        if (userService == null || !userService.isLoggedIn()) {
            goBack();
            return;
        }

        UserInfo userInfo = userService.getSession();
        if (userInfo == null) {
            goBack();
            return;
        }
        invitationLabel.setText(String.format("%s邀请你", StringUtils.safeText(userInfo.getNickname())));

        // ShareManager is created with a null second argument. Its share items fill the channel
        // grid.
        shareManager = ShareManager.create(getActivity(), null);
        shareSelector = new ShareChannelAdapter(shareRecyclerView, shareManager.getShareItems());
        shareRecyclerView.setAdapter(shareSelector);
        shareSelector.setOnItemClickListener(new LoadMoreRecyclerAdapter.OnItemClickListener<ShareItem>() {
            @Override
            public void onItemClick(View view, ShareItem data, int pos) {
                // Shares posterBitmap as an image, then recycles it and leaves the page.
                ShareParamImage shareParam = new ShareParamImage();
                shareParam.setImage(new ShareImage(posterBitmap));
                shareManager.share(data, shareParam);
                posterBitmap.recycle();
                goBack();
            }
        });
        // The QR code encodes the invitation URL, which was checked to be non-empty above.
        qrCodeView.setImageBitmap(QrCodeUtils.createQrCodeBitmap(invitationUrl));
        // Posted with zero delay, so the status bar refresh runs on a later pass of the message
        // loop, not inside loadData.
        shareRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                StatusBarUtils.refreshStatusBar(getActivity());
            }
        }, 0);

        // Without an avatar URL, the theme's person drawable is set directly and no re-capture
        // follows, so the first-layout capture stands.
        if (CollectionUtils.isEmpty(userInfo.getHeadUrl())) {
            userHeader.setImageDrawable(ThemeUtils.resolveThemeDrawable(getContext(), com.talvidor.resource.R.attr.ic_person));
        } else {
            ImageLoader.withContext(getContext()).load(userInfo.getHeadUrl())
                    .placeholder(ThemeUtils.resolveThemeDrawable(getContext(), com.talvidor.resource.R.attr.ic_person))
                    .into(userHeader, new ImageLoadCallback() {
                        @Override
                        public void onLoadResult(int code) {
                            // Codes 1 and 2 both lead to a re-capture. Any other code keeps the
                            // earlier bitmap.
                            if (code == 1 || code == 2) {
                                // Re-capture the poster once the avatar has been resolved
                                thumbView.setVisibility(View.GONE);
                                contentScroll.setVisibility(View.VISIBLE);

                                posterBitmap = DensityUtils.captureView(contentLayout);
                                thumbView.setImageBitmap(posterBitmap);

                                thumbView.setVisibility(View.VISIBLE);
                                contentScroll.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onLoadStart() {

                        }
                    });
        }
    }

    /**
     * After the first layout of the top area, makes the status bar transparent and pads the top
     * area by the status bar height. For example, a 72 px status bar gives 72 px of top padding.
     */
    private void applyStatusBarPadding() {
        topLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                topLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                StatusBarUtils.setTransparentStatusBar(getActivity().getWindow());
                int transparentHeight = StatusBarUtils.getStatusBarHeightPx(getContext());
                topLayout.setPadding(0, transparentHeight, 0, 0);
            }
        });
    }
}
