/*
 * Shows a full-height bottom dialog that lays out a news flash's text and time as a share card,
 * snapshots that card as a bitmap, and hands a padded copy of it to the chosen share channel.
 * Arguments come from one of the two factories, and onCreate settles the content and time,
 * preferring the serialized item. initViews fills the views, picks artwork for the account
 * language and wires the four-column channel grid. A one-shot layout listener captures the card
 * into contentBitmap and swaps the scroll view for a thumbnail. Both the share click and the
 * top-area click read that snapshot, and each one recycles it after dismissing.
 */
package com.talvidor.dynamicmodule.ui.newsList.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.share.core.shareparam.ShareImage;
import com.talvidor.commonmodule.share.core.shareparam.ShareParamImage;
import com.talvidor.commonmodule.share.core.shareparam.ShareType;
import com.talvidor.commonmodule.share.manager.ShareManager;
import com.talvidor.commonmodule.dialog.BaseBottomV7Dialog;
import com.talvidor.commonmodule.share.selector.ShareChannelAdapter;
import com.talvidor.commonmodule.share.selector.ShareItem;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.ui.newslistv2.viewModel.NewsFlashItem;

public class TimeNewsShareFragment extends BaseBottomV7Dialog {

    /**
     * Argument keys: CONTENT and TIME are written together by newInstanceWithText, while
     * SHARE_DATA holds the NewsFlashItem from newInstanceWithData.
     */
    public static final String SHARE_KEY_CONTENT = "bundle_key_share_content";
    public static final String SHARE_KEY_TIME = "bundle_key_share_time";
    public static final String SHARE_DATA = "bundle_key_share_data";
    private ShareManager shareHelper;
    private ShareChannelAdapter shareAdapter;
    private String shareContent;
    private String shareTimeText;

    private NewsFlashItem newsData;

    private LinearLayout topLayout;
    private ScrollView scrollLayout;
    private LinearLayout contentLayout;
    private TextView contentText;
    private RecyclerView recyclerView;
    private TextView timeText;
    private ImageView thumbImage;
    private AppCompatImageView titleImage;
    private AppCompatImageView logoImage;
    private AppCompatImageView qrCodeImage;
    private TextView hintText;
    private TextView hintTextSecond;
    private View cancelButton;
    /**
     * Snapshot of contentLayout taken once after the first layout pass; it is null before that
     * capture and after a click handler recycles it.
     */
    private Bitmap contentBitmap;
    /**
     * Fetched when the fragment is constructed; initViews compares its getAccountName value
     * against the "zh" and "zh-hant" tags to pick artwork.
     */
    private PreferenceService languageService = ServiceRegistry.getInstance().getService(PreferenceService.class);

    public static TimeNewsShareFragment newInstanceWithText(String content, String time) {
        TimeNewsShareFragment fragment = new TimeNewsShareFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SHARE_KEY_CONTENT, content);
        bundle.putString(SHARE_KEY_TIME, time);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * The item is stored as a Serializable, and onCreate takes its summary and shareTime as the
     * card text.
     */
    public static TimeNewsShareFragment newInstanceWithData(NewsFlashItem itemBean) {
        TimeNewsShareFragment fragment = new TimeNewsShareFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(SHARE_DATA, itemBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments set by one of the factories; with the data factory these two reads
        // yield nothing, and the item fills them in below.
        shareContent = getArguments().getString(SHARE_KEY_CONTENT);
        shareTimeText = getArguments().getString(SHARE_KEY_TIME);

        newsData = (NewsFlashItem) getArguments().getSerializable(SHARE_DATA);

        // For example, an item with summary "Rates held" and shareTime "10:30" becomes the card's
        // content and time.
        if (newsData != null) {
            shareContent = newsData.summary;
            shareTimeText = newsData.shareTime;
        }
        // If either string is empty, the dialog dismisses itself rather than show an incomplete
        // card.
        if (StringUtils.isEmpty(shareContent) || StringUtils.isEmpty(shareTimeText)) {
            dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_time_news_share_layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置弹框布局大小
        Window window = getDialog().getWindow();
        // Height is screen height minus status bar height, for example 2340 - 80 = 2260 px, so the
        // bottom-anchored sheet covers everything below the status bar.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.dimAmount = getDimAmount();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ScreenUtils.getScreenHeight(getActivity()) - ScreenUtils.getStatusBarHeight((Context) getActivity());
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
    }

    @Override
    public void initViews(View v) {

        topLayout = v.findViewById(R.id.top_layout);
        scrollLayout = v.findViewById(R.id.scroll_layout_content);
        contentLayout = v.findViewById(R.id.layout_content);
        contentText = v.findViewById(R.id.tv_content);
        timeText = v.findViewById(R.id.tv_time);
        titleImage = v.findViewById(R.id.tv_title);
        logoImage = v.findViewById(R.id.iv_logo);
        qrCodeImage = v.findViewById(R.id.iv_qr_code);
        thumbImage = v.findViewById(R.id.tv_thumb);
        hintText = v.findViewById(R.id.tv_hint);
        hintTextSecond = v.findViewById(R.id.tv_hint_1);
        contentText.setText(shareContent);
        timeText.setText(shareTimeText);
        cancelButton = v.findViewById(com.talvidor.commonmodule.R.id.btn_share_cancel);

        // Both Chinese branches show the QR code and both hint lines. Any other value falls
        // through to the English branch, which uses INVISIBLE so their space stays reserved, and
        // moves the logo to the right edge.
        if ("zh".equals(languageService.getAccountName())) {
            logoImage.setBackgroundResource(R.drawable.icon_time_news_share_logo_zh);
            titleImage.setBackgroundResource(R.drawable.icon_time_news_share_title_zh);
            qrCodeImage.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);
            hintTextSecond.setVisibility(View.VISIBLE);
        } else if ("zh-hant".equals(languageService.getAccountName())) {
            logoImage.setBackgroundResource(R.drawable.icon_time_news_share_logo_zh);
            titleImage.setBackgroundResource(R.drawable.icon_time_news_share_title_tw);
            qrCodeImage.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);
            hintTextSecond.setVisibility(View.VISIBLE);
        } else { // 英文
            logoImage.setBackgroundResource(R.drawable.icon_time_news_share_logo_en);
            ((RelativeLayout.LayoutParams) logoImage.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            titleImage.setBackgroundResource(R.drawable.icon_time_news_share_title_en);
            qrCodeImage.setVisibility(View.INVISIBLE);
            hintText.setVisibility(View.INVISIBLE);
            hintTextSecond.setVisibility(View.INVISIBLE);
        }
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The same manager supplies the channel list for the grid and later performs the share in
        // onShareItemClick.
        shareHelper = ShareManager.create(getActivity(), null);
        shareAdapter = new ShareChannelAdapter(recyclerView, shareHelper.getShareItems());
        recyclerView.setAdapter(shareAdapter);

        cancelButton.setOnClickListener(v1 -> {
            onCancelClick(v1);
        });

        shareAdapter.setOnItemClickListener((v1, item, pos) -> {
            onShareItemClick(v1, item, pos);
        });
        // Capture waits for the first layout so that contentLayout has a measured size. The
        // listener removes itself first, so the capture and the view swap happen only once.
        scrollLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                contentBitmap = DensityUtils.captureView(contentLayout);
                thumbImage.setImageBitmap(contentBitmap);
                thumbImage.setVisibility(View.VISIBLE);
                scrollLayout.setVisibility(View.GONE);
                // Alpha 0 hides topLayout but leaves it clickable, so tapping that area still
                // dismisses through the listener below.
                topLayout.setAlpha(0);
            }
        });
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Frees the snapshot's pixels once the dialog is dismissed and clears the field.
                contentBitmap.recycle();
                contentBitmap = null;
            }
        });

    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onShareItemClick(View view, ShareItem shareItem, int pos) {
        // Only item-based instances report the share, with the channel as share mode; text-only
        // instances share without reporting.
        if (newsData != null) {
            TalvidorReportManager.reportNewsShare(newsData.id, null,
                    null, newsData.collectSource, shareItem.channel.toString(),
                    "social", ReportParams.from("share_mode", shareItem.channel.toString())
                            .addKeyMap("share_content", ShareType.NEWS.getType()).create());
        }

        // The output is the snapshot plus a 16dp margin on the left and right and a 30dp margin on
        // top and bottom. For example, a 1000x1500 px snapshot at density 3 (16dp = 48 px, 30dp =
        // 90 px) gives 1096x1680 px.
        Bitmap bitmap = Bitmap.createBitmap(contentBitmap.getWidth() + ScreenUtils.dpToPx(getContext(), 16.0F) * 2, contentBitmap.getHeight() + ScreenUtils.dpToPx(getContext(), 30.0F) * 2, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // Fills the whole canvas with the background colour, then draws the snapshot offset by one
        // margin on each axis, which centres it because the margins are equal on both sides.
        canvas.drawColor(Color.parseColor("#F3F2F8"));
        canvas.drawBitmap(contentBitmap, ScreenUtils.dpToPx(getContext(), 16.0F), ScreenUtils.dpToPx(getContext(), 30.0F), null);
        ShareParamImage param = new ShareParamImage();
        param.setShareImage(new ShareImage(bitmap));
        // share is called before both bitmaps are recycled below; after recycle their pixels can
        // no longer be drawn or read.
        shareHelper.share(shareItem, param);
        dismiss();
        contentBitmap.recycle();
        contentBitmap = null;
        bitmap.recycle();
    }
}
