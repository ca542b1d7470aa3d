/*
 * Shows a bottom dialog where the user picks a share channel from a four-column grid, with an
 * optional preview of a short or long image. The factories pack the share data into a Parcelable
 * argument. onCreate copies it into fields, and initViews wires the views, restores the last
 * chosen mode and filters the channels. The current ShareMode, set only by the show*Mode methods,
 * decides whether a tapped channel gets the stored parameter or an image parameter built from it.
 * A tap reports the share and dismisses the dialog, and onDismiss reports a failed share only when
 * no channel was tapped.
 */
package com.talvidor.commonmodule.share.selector;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.ArrayUtils;
import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.dialog.BaseBottomV7Dialog;
import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.share.core.ShareChannel;
import com.talvidor.commonmodule.share.core.shareparam.BaseShareParam;
import com.talvidor.commonmodule.share.core.shareparam.ShareImage;
import com.talvidor.commonmodule.share.core.shareparam.ShareParamImage;
import com.talvidor.commonmodule.share.helper.AllItemsAdapter;
import com.talvidor.commonmodule.share.image.ImageSaver;
import com.talvidor.commonmodule.utils.PermissionUtils;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.commonmodule.views.photoView.PhotoView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.core.ktx.image.BitmapSaverKt;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Listens to AllItemsAdapter events so a channel choice can be reported for image shares.
 */
public class ShareDialogFragment extends BaseBottomV7Dialog implements AllItemsAdapter.ShareEventListener{

    private RecyclerView recyclerView;
    private LinearLayout containerLayout;
    private TalvidorTextView titleView;

    // 引入 分享类型选择、长短图
    private AppCompatImageView imageBgView;
    private FrameLayout shareImageLayout;
    private PhotoView shortImageView;
    private PhotoView longImageView;
    private RelativeLayout shareTypeLayout;
    private AppCompatRadioButton shortRadio;
    private AppCompatRadioButton longRadio;
    private AppCompatRadioButton linkRadio;
    private IconFontTextView saveView;
    private RadioGroup typeGroup;
    private FrameLayout imageBgLayout;
    private Button cancelButton;
    private View shapeView;

    // 是否点击了 分享渠道 的item
    private boolean itemClicked;

    // 需要采集的参数
    public String reportPage;
    public String reportSource;
    public String reportFrom;
    public String reportTarget;
    public String groupId;

    private ShareChannelAdapter adapter;

    /**
     * Keyed by the channel name as given by toString(), with the GENERIC entry used as the
     * fallback for any channel that has no entry of its own.
     */
    private Map<String, BaseShareParam> shareParams;
    private String shareTitle;
    /**
     * Set when a channel is tapped, or by onDismiss to the GENERIC entry; it may end up replaced
     * by a ShareParamImage.
     */
    private BaseShareParam selectedParam;


    private AllItemsAdapter shareHelper;
    /**
     * Cleared in onCreate when either image path is present, which turns off dragging through
     * isDragEnabled.
     */
    private boolean expandable = true;

    // 允许的分享渠道
    private List<String> allowedChannels = new ArrayList<>();
    /**
     * Paths and width/height ratios of the two preview images, copied from the Parcelable; an
     * empty path hides that mode's radio button.
     */
    private String shortImagePath;
    private String longImagePath;
    private float shortRatio;
    private float longRatio;
    /**
     * The saved value is the checked radio button's text, not its id, so restoring works by
     * comparing labels.
     */
    private final String shareTypeKey = "share_type_checked";
    private PreferenceService shareService = ServiceRegistry.getInstance().getService(PreferenceService.class);
    /**
     * True means that image has not been loaded yet; the first show of its mode clears the flag,
     * so each image is requested at most once per dialog.
     */
    private boolean shortLoaded = true;
    private boolean longLoaded = true;
    /**
     * Starts in LINK until restoreSelectedType or the radio listener switches it.
     */
    private ShareMode shareMode = ShareMode.LINK;

    /**
     * An empty title is replaced by the app name. Any exception from that lookup is printed and
     * the parameter is wrapped unchanged.
     */
    public static ShareDialogFragment newInstance(BaseShareParam param) {
        try {
            if (TextUtils.isEmpty(param.getTitle())) {
                String appName = ResourceKt.getFormattedString(R.string.app_name, new Object[]{});
                param.setTitle(appName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MultiChannelShareParamParcelable parcelable = new MultiChannelShareParamParcelable(param);
        return newInstance(parcelable);
    }

    /**
     * When either image path is non-empty, the full-screen style is applied before the dialog is
     * created; link-only shares keep the default style.
     */
    public static ShareDialogFragment newInstance(MultiChannelShareParamParcelable parcelable) {
        ShareDialogFragment fragment = new ShareDialogFragment();
        if (!StringUtils.isEmpty(parcelable.getShortImagePath()) || !StringUtils.isEmpty(parcelable.getLongImagePath())){
            fragment.setStyle(BaseBottomV7Dialog.STYLE_NORMAL, R.style.FullSreenDialogTheme);
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_key_share", parcelable);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The share fields are filled in before super.onCreate runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getArguments() == null) {
            dismiss();
        }
        MultiChannelShareParamParcelable parcelable = getArguments().getParcelable("bundle_key_share");
        // A missing Parcelable or an empty parameter map dismisses the dialog, and no fields are
        // set.
        if (parcelable != null && !CollectionUtils.isEmpty(parcelable.getShareParams())) {
            shareTitle = parcelable.getTitle();
            shareParams = parcelable.getShareParams();
            shortImagePath = parcelable.getShortImagePath();
            longImagePath = parcelable.getLongImagePath();
            shortRatio = parcelable.getShortRatio();
            longRatio = parcelable.getLongRatio();

            if (!StringUtils.isEmpty(longImagePath) || !StringUtils.isEmpty(shortImagePath)){
                expandable = false;
            }

            // The allowlist is a comma-separated string split as is: "A,B" gives ["A","B"], and
            // "A, B" gives "B" with a leading space, which then matches no channel. An empty
            // string leaves the list empty, which later means all channels are allowed.
            allowedChannels.clear();
            String allowedChannelStr = parcelable.getAllowedChannels();
            if (!CollectionUtils.isEmpty(allowedChannelStr)) {
                String[] allChannelArr = allowedChannelStr.split(",");
                if (!CollectionUtils.isEmpty(allChannelArr)) {
                    allowedChannels.addAll(ArrayUtils.toArrayList(allChannelArr));
                }
            }
        }else {
            dismiss();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bottom_share;
    }

    @Override
    public int getPeekHeight() {
        return 0;
    }

    @Override
    public boolean isDragEnabled() {
        return expandable;
    }

    @Override
    public void initViews(View contentView) {
        recyclerView = contentView.findViewById(R.id.recycler_view);
        containerLayout = contentView.findViewById(R.id.layout);
        titleView = contentView.findViewById(R.id.title);

        imageBgView = contentView.findViewById(R.id.iv_share_image_bg);
        shareImageLayout = contentView.findViewById(R.id.fl_share_image);
        shortImageView = contentView.findViewById(R.id.iv_share_image_short);
        longImageView = contentView.findViewById(R.id.iv_share_image_long);
        shareTypeLayout = contentView.findViewById(R.id.rl_layout_share_type);
        shortRadio = contentView.findViewById(R.id.rb_share_image_short);
        longRadio = contentView.findViewById(R.id.rb_share_image_long);
        linkRadio = contentView.findViewById(R.id.rb_share_image_links);
        saveView = contentView.findViewById(R.id.tv_share_image_save);
        typeGroup = contentView.findViewById(R.id.rg_share_select_type);
        imageBgLayout = contentView.findViewById(R.id.fr_image_bg);
        cancelButton = contentView.findViewById(R.id.btn_share_cancel);
        shapeView = contentView.findViewById(R.id.v_share_shape);
        // This runs after every view is found, because it touches the radios and the image views.
        // It also runs before the group listener is set, so restoring the checked button doesn't
        // re-save the choice; it calls the matching show*Mode itself.
        restoreSelectedType();

        contentView.findViewById(R.id.v_dismiss_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The container gets a rounded background in the theme colour, with the top radius at both
        // top corners and the bottom radius at both bottom corners.
        containerLayout.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx014),
                new float[]{getTopCornerRadius(), getTopCornerRadius(), getBottomCornerRadius(), getBottomCornerRadius()}));
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Each change stores the new button's label and switches mode; any checked id other than
        // the short and long buttons falls through to link mode.
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Without a context the change is ignored entirely, so neither the preference nor
                // the mode is updated.
                if (getContext() == null) return;
                AppCompatRadioButton button  = group.findViewById(checkedId);
                AppSettings.getInstance().putString(shareTypeKey,button.getText().toString());

                if (checkedId == R.id.rb_share_image_short){
                    showShortImageMode();
                }  else if (checkedId == R.id.rb_share_image_long) {
                    showLongImageMode();
                } else {
                    showLinkMode();
                }
            }
        });

        if (!TextUtils.isEmpty(shareTitle)) {
            titleView.setText(shareTitle);
            titleView.setGravity(Gravity.CENTER);
        }
        // Four columns, laid out vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        shareHelper = AllItemsAdapter.create(getActivity(), this);
        List<ShareItem> items = shareHelper.getItems();
        if (!CollectionUtils.isEmpty(allowedChannels)) {
            // The loop walks backwards so that removing an entry doesn't shift indices not yet
            // visited. It edits the list returned by getItems, which is then handed to the
            // adapter.
            for (int i = items.size()-1; i >= 0; i--) {
                if (!allowedChannels.contains(items.get(i).channel.toString())) {
                    items.remove(i);
                }
            }
        }
        adapter = new ShareChannelAdapter(recyclerView, items);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new LoadMoreRecyclerAdapter.OnItemClickListener<ShareItem>() {
            @Override
            public void onItemClick(View view, ShareItem item, int position) {
                selectShareItem(view, item, position);
            }
            private void selectShareItem(View view, ShareItem item, int position) {
                itemClicked = true;
                // A channel that has no entry of its own in the map, for example a SAVE_LOCAL
                // item, falls back to the GENERIC parameter; both lookups may yield null.
                selectedParam = shareParams.get(item.channel.toString());
                if(selectedParam == null) {
                    selectedParam = shareParams.get(ShareChannel.GENERIC.toString());
                }
                // In SHORT or LONG mode a ShareParamImage is built. It copies title, description,
                // url, source, image and id from the selected parameter, then overwrites the image
                // with the file at the mode's path. If there was no selected parameter, only the
                // image is set. A null path keeps the original parameter.
                if (shareMode != ShareMode.LINK){
                    String shareImagePath = null;
                    if (shareMode == ShareMode.SHORT)
                        shareImagePath = shortImagePath;
                    else if (shareMode == ShareMode.LONG)
                        shareImagePath = longImagePath;

                    if (shareImagePath!=null) {
                        ShareParamImage shareImageParam = new ShareParamImage();
                        if (selectedParam != null) {
                            shareImageParam.setTitle(selectedParam.getTitle());
                            shareImageParam.setDescription(selectedParam.getDescription());
                            shareImageParam.setUrl(selectedParam.getUrl());
                            shareImageParam.setSource(selectedParam.getSource());
                            shareImageParam.setImage(selectedParam.getImage());
                            shareImageParam.setId(selectedParam.getId());
                        }
                        shareImageParam.setImage(new ShareImage(new File(shareImagePath)));
                        selectedParam = shareImageParam;
                    }
                }
                // The helper receives the final parameter, which is the image variant in image
                // modes.
                shareHelper.selectChannel(item, selectedParam);

                // Reporting failures are printed and swallowed; a still-null selectedParam makes
                // getId throw, which skips all reporting but still reaches dismiss.
                try {
                    ReportParams params = ReportParams.from("id", selectedParam.getId());
                    if (!TextUtils.isEmpty(selectedParam.getContent())) {
                        params.addKeyMap("share_content", selectedParam.getContent());
                    }
                    params.addKeyMap("share_mode",getContext().getString(item.textRes));
                    // Only one report is sent. An explicit report page wins first, then a group
                    // id, then the internal share report, which needs a context.
                    if (reportPage != null) {
                        TalvidorReportManager.reportNewsShare(reportPage, reportSource, null, reportFrom, item.channel.toString(), reportTarget,params.create());
                    } else if (groupId != null) {
                        params.addKeyMap("groupId", groupId);
                        params.addKeyMap("appName", item.channel.toString());
                        TalvidorReportManager.reportPageClick("CommunityGroupDetail", "ShareApp", params);
                    } else if (getContext() != null) {
                        String pageName = SuperBaseActivity.lastPageName;
                        // The source code depends only on whether the final parameter is an image
                        // share.
                        int source =  selectedParam.isImageShare()? 2090 : 2020;
                        TalvidorReportManager.reportShareInternal(pageName, "success", getContext().getString(item.textRes), selectedParam.getSource(), null,params.create(), source);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // itemClicked was set first, so the dismissal that follows skips the failure
                // report in onDismiss.
                dismiss();
            }
        });
    }

    // 恢复上次选择的分享方式
    private void restoreSelectedType(){
        // Each radio is shown only when its path is non-empty; with no image the type bar stays as
        // laid out and the separator shape is hidden.
        boolean hasImage = false;

        if (!StringUtils.isEmpty(shortImagePath)){
            shortRadio.setVisibility(View.VISIBLE);
            hasImage = true;
        }
        if (!StringUtils.isEmpty(longImagePath)){
            hasImage = true;
            longRadio.setVisibility(View.VISIBLE);
        }

        if (hasImage){
            shareTypeLayout.setVisibility(View.VISIBLE);
        }else {
            shapeView.setVisibility(View.GONE);
        }
        // The default is a single space, which no label matches, so a first run falls back to link
        // mode.
        String selected = AppSettings.getInstance().getString(shareTypeKey, " ");
        // 显示上次
        if (!StringUtils.isEmpty(longImagePath) && selected!= null && selected.contentEquals(longRadio.getText())){
            longRadio.setChecked(true);
            showLongImageMode();
        }else if(!StringUtils.isEmpty(shortImagePath) && selected!= null && selected.contentEquals(shortRadio.getText())){
            shortRadio.setChecked(true);
            showShortImageMode();
        }else {
            linkRadio.setChecked(true);
            showLinkMode();
        }
    }

    /**
     * Link mode hides the save button and every image container; it loads nothing, so it needs no
     * context check.
     */
    private void showLinkMode(){
        shareMode = ShareMode.LINK;
        saveView.setVisibility(View.GONE);
        shareImageLayout.setVisibility(View.GONE);
        imageBgLayout.setVisibility(View.GONE);
        shortImageView.setVisibility(View.GONE);
        longImageView.setVisibility(View.GONE);
        updateSaveState(false);
    }

    /**
     * Without a context this returns before changing the mode, so shareMode keeps its previous
     * value.
     */
    private void showLongImageMode(){
        if (getContext() == null) return;
        shareMode = ShareMode.LONG;
        saveView.setVisibility(View.VISIBLE);
        imageBgLayout.setVisibility(View.VISIBLE);
        shareImageLayout.setVisibility(View.VISIBLE);
        shortImageView.setVisibility(View.GONE);
        longImageView.setVisibility(View.VISIBLE);
        if (longLoaded) {
            longLoaded = false;
            if (longRatio > 0) {
                // The load size is the screen width minus the dp-converted 174. For example, a
                // 1080 px screen where ScreenUtils.dpToPx returns 522 gives width 558, and a
                // longRatio of 0.5 gives height 1116 after the int cast.
                int width = getResources().getDisplayMetrics().widthPixels - ScreenUtils.dpToPx(getContext(), 87 * 2);
                int height = (int) (width / longRatio);
                longImageView.setScaleType(ImageView.ScaleType.CENTER);
                longImageView.setMinimumScale(0.5f);
                ImageLoader.withContext(getContext()).load(longImagePath).override(width,height).into(longImageView);
            }else
                ImageLoader.withContext(getContext()).load(longImagePath).into(longImageView);
        }
        updateSaveState(true);
    }

    private void showShortImageMode(){
        if (getContext() == null) return;
        shareMode = ShareMode.SHORT;
        saveView.setVisibility(View.VISIBLE);
        imageBgLayout.setVisibility(View.VISIBLE);
        shareImageLayout.setVisibility(View.VISIBLE);
        shortImageView.setVisibility(View.VISIBLE);
        longImageView.setVisibility(View.GONE);
        if (shortLoaded) {
            shortLoaded = false;
            if (shortRatio > 0) {
                // The same sizing as the long image, with 114 dp subtracted instead of 174.
                int width = getResources().getDisplayMetrics().widthPixels - ScreenUtils.dpToPx(getContext(), 57 * 2);
                int height = (int) (width / shortRatio);
                shortImageView.setScaleType(ImageView.ScaleType.CENTER);
                shortImageView.setMinimumScale(0.5f);
                ImageLoader.withContext(getContext()).load(shortImagePath).override(width,height).into(shortImageView);
            }else
                ImageLoader.withContext(getContext()).load(shortImagePath).fitCenter().into(shortImageView);
        }
        updateSaveState(true);
    }

    private void updateSaveState(boolean enable){
    }

    /**
     * The bitmap comes from the current mode's path; link mode, or a null bitmap, returns without
     * doing anything.
     */
    private void saveImage(){
        boolean supportScopeStorage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
        Bitmap bitmapSave = null;
        if (shareMode == ShareMode.SHORT) {
            bitmapSave = ImageSaver.loadBitmap(shortImagePath);
        }else if (shareMode == ShareMode.LONG){
            bitmapSave = ImageSaver.loadBitmap(longImagePath);
        }
        final Bitmap bitmapToSave = bitmapSave;
        if (getActivity() == null || bitmapToSave == null) return;

        // On SDK levels below R without storage permission, a request is made. The callback checks
        // the permission again before saving, so a denial saves nothing. In both branches the
        // bitmap is recycled right after saving and must not be used again.
        if (!supportScopeStorage && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            PermissionUtils.requestPermission((Activity)getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionUtils.PermissionCallback() {
                @Override
                public void granted() {
                    if (getActivity() != null && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        BitmapSaverKt.saveToGallery(bitmapToSave);
                        bitmapToSave.recycle();
                        ToastHelper.showToast(R.string.JY_CMT_ST_005);
                    }
                }
            }, getString(R.string.Android_please_grant_storage_permission), 0);
        }else {
            BitmapSaverKt.saveToGallery(bitmapToSave);
            bitmapToSave.recycle();
            ToastHelper.showToast(R.string.JY_CMT_ST_005);
        }
    }

    /**
     * When reportPage is non-null, these values drive the news share report on channel tap and
     * take priority over groupId.
     */
    public void setReportParams(String reportPage, String reportSource, String reportFrom, String reportTarget) {
        this.reportPage = reportPage;
        this.reportSource = reportSource;
        this.reportFrom = reportFrom;
        this.reportTarget = reportTarget;
    }

    /**
     * Used only when no report page was set; it adds groupId and the channel name to a page click
     * report.
     */
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * The base handling runs first. Dismissing without tapping a channel reports a failure using
     * the GENERIC parameter; with no such entry nothing is reported, and exceptions are printed.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (itemClicked) {
            return;
        }
        // 未选择分享渠道，上报分享失败
        try {
            if (selectedParam == null) {
                selectedParam = shareParams.get(ShareChannel.GENERIC.toString());
            }
            if (selectedParam != null) {
                String pageName = SuperBaseActivity.lastPageName;
                int source =  selectedParam.isImageShare()? 2090 : 2020;
                TalvidorReportManager.reportShare(pageName, "fail", "", selectedParam.getSource(),source);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onShareChannelResult(AllItemsAdapter helper, ShareChannel channel, int position) {
    }

    /**
     * Sent only when a long image path exists. GENERIC, TWITTER and FACEBOOK get fixed labels and
     * any other channel an empty one, while the current mode maps to ScreenShot, Expand or LINK.
     */
    @Override
    public void onShareChannelSelected(AllItemsAdapter helper, ShareChannel channel) {
        if (!CollectionUtils.isEmpty(longImagePath)){
            String shareModeStr = channel==ShareChannel.GENERIC? "More" : channel == ShareChannel.TWITTER? "Twitter" :
                    channel == ShareChannel.FACEBOOK ? "FaceBook" : "";
            String imageAction = shareMode == ShareMode.SHORT? "ScreenShot" : shareMode == ShareMode.LONG? "Expand" : "LINK";
            TalvidorReportManager.reportPageWithExtra("StockShare", shareModeStr, ReportParams.from("share_type",imageAction));
        }
    }

    /**
     * LINK shares the stored parameter as is, while SHORT and LONG swap in the matching image file
     * when a channel is tapped.
     */
    enum ShareMode{
        LINK,
        SHORT,
        LONG
    }
}
