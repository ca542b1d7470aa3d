/*
 * Screen that previews a shareable position-profit card and shares it as an image. start launches
 * it with a subtitle, a ratio and chart points. initData reads the intent extras by share type,
 * initListeners binds the views, and loadData pushes the values into SharePreView. For a supported
 * region, the share-to-others button draws HKQRCodeLayout into shareBitmap; for a CN region it
 * decodes a logo instead; it then saves the preview with that bitmap, and otherwise shares the
 * plain preview image. shareBitmap is recycled in onDestroy.
 */
package com.talvidor.library.broker.common.position.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvidor.commonmodule.comment.TreatyAuthManager;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.library.base.activity.TradeBaseActivity;
import com.talvidor.library.broker.common.position.b.ChartPoint;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.util.ShareImageUtils;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PositionSharePreViewActivity extends TradeBaseActivity implements View.OnClickListener {

    protected View shareToTalvidorView;
    protected TextView shareToOthersView;

    protected SharePreView previewView;
    protected String subTitle;
    protected String ratio;
    protected String title;
    protected int shareType;
    private TickerBase ticker;
    private int brokerId;
    protected Bitmap shareBitmap;
    private HKQRCodeLayout qrCodeLayout;
    private ArrayList<ChartPoint> chartData;
    
    /**
     * Always sets share type 3, so initData takes the chart branch. No broker extra is put, so
     * brokerId reads as -1.
     */
    public static void start(Context ctx, String shareSubTitle,
                             String ratio, List<ChartPoint> chartData) {
        Intent intent = new Intent(ctx, PositionSharePreViewActivity.class);
        intent.putExtra("INTENT_KEY_SHARE_SUB_TITLE", shareSubTitle);
        intent.putExtra("intent_key_ratio", ratio);
        // The chart points travel as a JSON string and are parsed back with a TypeToken in
        // initData.
        intent.putExtra("intent_key_chart_data", new Gson().toJson(chartData));
        intent.putExtra("INTENT_KEY_SHARE_TYPE", 3);
        ctx.startActivity(intent);
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        setTitle(R.string.JY_ZHZB_YK_1080);
    }

    /**
     * Shares the preview image saved without any extra bitmap; nothing is shared when saving gives
     * an empty path.
     */
    private void openShareImage() {
        String imagePath = getPreviewView().getImagePath();
        if (!TextUtils.isEmpty(imagePath)) {
            ShareImageUtils.shareText(this, imagePath);
        }
    }

    @Override
    protected void initData() {
        ratio = getIntent().getStringExtra("intent_key_ratio");
        // -1 is the default when the extra is absent. It matches no case, which leaves title and
        // subTitle null.
        shareType = getIntent().getIntExtra("INTENT_KEY_SHARE_TYPE", -1);
        brokerId = getIntent().getIntExtra("intent_key_broker", -1);
        switch (shareType) {
            case 1:
                //标题要传进来
                title = getIntent().getStringExtra("INTENT_KEY_SHARE_TITLE");
                subTitle = getString(R.string.JY_ZHZB_SY_1026);
                break;
            // Type 2 takes the title from the ticker's display symbol, and the same ticker later
            // drives the logo in loadData.
            case 2:
                ticker = (TickerBase) getIntent().getSerializableExtra("intent_key_ticker");
                if (ticker != null) {
                    title = ticker.getDisSymbol();
                }
                subTitle = getString(R.string.JY_ZHZB_SY_1026);
                break;
            // Type 3 uses a fixed title and the caller's subtitle; chartData stays null when no
            // JSON was passed.
            case 3:
                title = getString(R.string.JY_ZHZB_YK_1001);
                subTitle = getIntent().getStringExtra("INTENT_KEY_SHARE_SUB_TITLE");
                String chartJsonData = getIntent().getStringExtra("intent_key_chart_data");
                if (!TextUtils.isEmpty(chartJsonData)) {
                    Type token = new TypeToken<ArrayList<ChartPoint>>(){}.getType();
                    chartData = new Gson().fromJson(chartJsonData, token);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initObservers() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_position_share_preview;
    }

    @Override
    protected void initListeners() {
        shareToTalvidorView = findViewById(R.id.share_to_talvidor);
        if (!TreatyAuthManager.getInstance().getRegionConfigSync()) {
            //如果没有网注册，这隐藏获取webull海报按钮
            shareToTalvidorView.setVisibility(View.GONE);
        }
        shareToOthersView = findViewById(R.id.share_to_others);
        shareToTalvidorView.setOnClickListener(this);
        shareToOthersView.setOnClickListener(this);
        previewView = findViewById(R.id.share_pre_view);
        qrCodeLayout = findViewById(R.id.hkQrCodeLayout);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // setData must run first, because it sets shareType in the preview, and shareType picks
        // the background used by later image saves.
        previewView.setData(title, subTitle, ratio, shareType);
        if (ticker != null) {
            previewView.setTicker(ticker);
        }
        if (!CollectionUtils.isEmpty(chartData)) {
            previewView.setChartData(chartData);
        }
        // For a supported region the QR code is refreshed here, so it is ready when onClick draws
        // it.
        if (isSupportedRegion()) {
            qrCodeLayout.refreshQrCode();
            previewView.reset();
        }
    }

    /**
     * Decodes the logo only once; onDestroy recycles it.
     */
    protected void loadLogoBitmap() {
        if (shareBitmap == null) {
            shareBitmap = BitmapFactory.decodeResource(getResources(), com.talvidor.resource.R.drawable.share_logo);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycled only if not already recycled, and set to null so no later code draws from a
        // recycled bitmap.
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.share_to_talvidor) {
            // The in-app share path always uses the image saved without an extra bitmap.
            JumpRouter.jump(this, ActionCollection.getShareImageAction(getPreviewView().getImagePath()));
        } else if (id == R.id.share_to_others) {
            // The QR layout is made visible only long enough to draw it into a 310 by 77 dp
            // bitmap, then hidden again. This runs only once, because shareBitmap is non-null
            // afterwards.
            if (isSupportedRegion() && shareBitmap == null) {
                if (!qrCodeLayout.isDrawingCacheEnabled()) {
                    qrCodeLayout.setDrawingCacheEnabled(true);
                }
                qrCodeLayout.setVisibility(View.VISIBLE);
                shareBitmap = Bitmap.createBitmap(DisplayKt.dpToPx(310, this), DisplayKt.dpToPx(77, this), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(shareBitmap);
                qrCodeLayout.draw(canvas);
                qrCodeLayout.setVisibility(View.INVISIBLE);
            }
            // Order matters: a supported region shares with the QR bitmap, a CN region falls back
            // to the logo bitmap, and any other case shares the preview without a bitmap.
            if (isSupportedRegion() && shareBitmap != null) {
                onSaveShareImage();
            } else if (BaseApplication.instance.isCnRegion()) {
                loadLogoBitmap();
                onSaveShareImage();
            } else {
                openShareImage();
            }
        }
    }

    /**
     * True only when the account for brokerId passes isBroker9 and either its register region id
     * is 98 or the app runs on an emulator.
     */
    private boolean isSupportedRegion() {
        AccountInfo accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
        return TradeHelper.isBroker9(accountInfo)
                && ((accountInfo.registerRegionId == 98) || BaseApplication.instance.isEmulator());
    }

    protected void onSaveShareImage() {
        // SharePreView caches the saved path, so a bitmap passed on a later call is not used
        // again.
        String imagePath = getPreviewView().saveShareImage(shareBitmap);
        if (!TextUtils.isEmpty(imagePath)) {
            ShareImageUtils.shareText(this, imagePath);
        }
    }

    /**
     * Protected so that subclasses can supply a different preview view.
     */
    protected SharePreView getPreviewView() {
        return previewView;
    }
}
