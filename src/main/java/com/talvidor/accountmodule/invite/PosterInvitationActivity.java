/*
 * Shows an invitation poster built from the signed-in user's nickname, avatar and a QR code of the
 * invitation URL from the intent, with a four-column grid of share channels below it. After the
 * poster's first layout, it is captured into a Bitmap that replaces the live scroll content in a
 * thumbnail view. It is captured again when the avatar load callback reports status 1 or 2.
 * Picking a share channel sends that bitmap through ShareManager, recycles it and closes the page.
 * The page closes at once if the URL is empty or no logged-in session is available.
 */
package com.talvidor.accountmodule.invite;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.accountmodule.R;
import com.talvidor.commonmodule.imageloader.ImageLoadCallback;
import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.share.core.shareparam.ShareImage;
import com.talvidor.commonmodule.share.core.shareparam.ShareParamImage;
import com.talvidor.commonmodule.share.manager.ShareManager;
import com.talvidor.commonmodule.share.selector.ShareChannelAdapter;
import com.talvidor.commonmodule.share.selector.ShareItem;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.annotation.TrackPage;
import com.talvidor.core.framework.baseui.activity.TransparentMvpActivity;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.framework.service.services.account.UserInfo;
import com.talvidor.core.utils.QrCodeUtils;
import com.talvidor.core.utils.StatusBarUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;

@TrackPage
public class PosterInvitationActivity extends
    TransparentMvpActivity implements PosterInvitationView {

  private LinearLayout topLayout;
  private ScrollView scrollContent;
  private TalvidorTextView invitationLabel;
  private AppCompatImageView qrCodeView;
  private RecyclerView recyclerView;
  private FrameLayout posterContentLayout;
  private RoundedImageView userHeader;
  private ShareChannelAdapter shareSelector;
  private ShareManager shareManager;
  private ImageView thumbView;

  /**
   * Latest capture of posterContentLayout; replaced on each recapture and recycled after a share.
   */
  private Bitmap posterBitmap;

  private LoginService userService;
  private String invitationUrl;

  @Override
  protected MvpPresenter createPresenter() {
    // Delegates to the protected factory so a subclass can supply another
    // PosterInvitationPresenter.
    return createPosterPresenter();
  }

  protected PosterInvitationPresenter createPosterPresenter() {
    return new PosterInvitationPresenter();
  }

  @Override
  protected void initData() {
    // loadData finishes the page when this value is empty.
    invitationUrl = getIntentExtra("param_invitation_url");

  }

  @Override
  protected boolean isDarkStatusBarPage() {
    return true;
  }

  /**
   * Left empty; the status bar is handled by setUpTransparentStatusBar and by the refresh posted in loadData.
   */
  @Override
  protected void updateStatusBarMode() {
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_poster_invitation_layout;
  }

  @Override
  protected void initListeners() {
    // The views found here are used by loadData and initObservers, so those depend on these
    // assignments having run first.
    topLayout = findViewById(R.id.top_layout);
    scrollContent = findViewById(R.id.scroll_layout_content);
    invitationLabel = findViewById(R.id.tv_invitation_label);
    qrCodeView = findViewById(R.id.iv_qrcode);
    recyclerView = findViewById(R.id.recycler_view);
    posterContentLayout = findViewById(R.id.ll_content_layout);
    userHeader = findViewById(R.id.tv_user_header);
    thumbView = findViewById(R.id.tv_thumb);
    // Four share channels per row, laid out vertically.
    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4,
        RecyclerView.VERTICAL, false);
    recyclerView.setLayoutManager(gridLayoutManager);
    //适配安全区
    setUpTransparentStatusBar();
    // One-shot listener: removing itself first means the capture happens once, on the first layout
    // pass, when the poster has a size to draw. Afterwards only the thumbnail stays visible and
    // the scroll content is GONE.
    scrollContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        scrollContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        Logger.log("AAAAAAA", " onGlobalLayout  :  ");
        posterBitmap = DensityUtils.captureView(posterContentLayout);
        thumbView.setImageBitmap(posterBitmap);
        thumbView.setVisibility(View.VISIBLE);
        scrollContent.setVisibility(View.GONE);

      }
    });
  }

  @Override
  protected void loadData() {
    // Each of these checks closes the page instead of showing a poster with missing data.
    if (CollectionUtils.isEmpty(invitationUrl)) {
      finish();
      return;
    }
    userService = ServiceRegistry.getInstance().getService(LoginService.class);
    if (null == userService || !userService.isLoggedIn()) {
      finish();
      return;
    }
    UserInfo userInfo = userService.getSession();
    if (null == userInfo) {
      finish();
      return;
    }
    invitationLabel.setText(String.format("%s邀请你", StringUtils.safeText(userInfo.getNickname())));
    shareManager = ShareManager.create(this, null);
    shareSelector = new ShareChannelAdapter(recyclerView, shareManager.getShareItems());
    recyclerView.setAdapter(shareSelector);
    shareSelector.setOnItemClickListener(new LoadMoreRecyclerAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, Object o, int position) {
        handleShareClick(view, (ShareItem) o, position);
      }

      public void handleShareClick(View v, ShareItem item, int index) {
        ShareParamImage param = new ShareParamImage();
        param.setImage(new ShareImage(posterBitmap));
        shareManager.share(item, param);
        // Recycling frees the poster's pixels once it has been handed to share, and the page then
        // closes.
        posterBitmap.recycle();
        finish();
      }
    });
    qrCodeView.setImageBitmap(QrCodeUtils.createQrCodeBitmap(invitationUrl));

    // A zero delay still queues setupStatusBar on the main thread's message queue, so it runs
    // after the current work finishes rather than inline.
    recyclerView.postDelayed(new Runnable() {
      @Override
      public void run() {
        setupStatusBar();
      }
    }, 0);
    // Without a head URL the theme's person icon is set directly and no recapture happens, so the
    // first-layout capture stands.
    if (CollectionUtils.isEmpty(userInfo.getHeadUrl())) {
      userHeader
          .setImageDrawable(ThemeUtils.resolveThemeDrawable(this, com.talvidor.resource.R.attr.ic_person));
    } else {
      ImageLoader.withActivity(this)
          .load(userInfo.getHeadUrl())
          .placeholder(ThemeUtils.resolveThemeDrawable(this, com.talvidor.resource.R.attr.ic_person))
          .into(userHeader, new ImageLoadCallback() {
            @Override
            public void onLoadStateChanged(int status) {
              // For status 1 or 2 the live content is made visible again and recaptured so the
              // bitmap includes the avatar. It is then hidden again behind the new thumbnail.
              if (status == 1 || status == 2) {
                thumbView.setVisibility(View.GONE);
                scrollContent.setVisibility(View.VISIBLE);
                posterBitmap = DensityUtils.captureView(posterContentLayout);
                thumbView.setImageBitmap(posterBitmap);
                thumbView.setVisibility(View.VISIBLE);
                scrollContent.setVisibility(View.GONE);
              }
            }

            @Override
            public void onLoadFinished() {

            }
          });
    }
  }

  @Override
  protected void initObservers() {
    topLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
        // Passing 0, 0 turns off the exit animation when the top layout is tapped.
        overridePendingTransition(0, 0);
      }
    });
  }


  private void setUpTransparentStatusBar() {
    // The listener is registered only on API 19 and later; below that the top layout keeps its
    // padding.
    if (Build.VERSION.SDK_INT >= 19) {
      topLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
          // Runs once after the first layout: the window's status bar is made transparent and
          // topLayout is padded by the status bar height so its content is not drawn under it.
          topLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          StatusBarUtils.setTransparentStatusBar(getWindow());
          topLayout.setPadding(0, StatusBarUtils.getStatusBarHeightPx(PosterInvitationActivity.this), 0, 0);
        }
      });


    }
  }

}
