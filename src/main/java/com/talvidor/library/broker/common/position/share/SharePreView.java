/*
 * Inflates and fills the card that is saved and shared as a position image. init builds the layout
 * and fills in the nickname and the current time. setData sets the name, subtitle and formatted
 * ratio and chooses the background by share type, while setChartData and setTicker reveal the
 * chart and the logo. saveShareImage and getImagePath each render contentView with the chosen
 * background into a file once, then return the cached path, so later data changes never reach an
 * image that is already saved.
 */
package com.talvidor.library.broker.common.position.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.views.PmIconTextLabelView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundImageBuilder;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.trade.touchchart.FMTradeTouchChart;
import com.talvidor.library.broker.common.position.b.ChartPoint;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.util.ShareImageUtils;
import com.talvidor.ticker.icon.TickerIconLoader;

import java.util.ArrayList;
import java.util.Date;

public class SharePreView extends FrameLayout{

    private PmIconTextLabelView pmView;
    private FMTradeTouchChart<ChartPoint> chartView;

    public SharePreView(Context context) {
        super(context);
        init(context);
    }

    public SharePreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SharePreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private View bgView;
    private View contentView;
    private View logoLayout;
    private TalvidorTextView nameText;
    private TalvidorTextView daysText;
    private TalvidorTextView numberText;

    private RoundedImageView logoImage;
    
    /**
     * Path of the image saved without an extra bitmap; it stays cached after the first save.
     */
    private String imagePath;
    /**
     * Path of the image saved with a caller's bitmap; it is cached separately from imagePath.
     */
    private String bitmapSharePath;

    private Context context;
    //模拟盘
    private final static int SHARE_TYPE_SIMULATED = 3;

    private int shareType = 0;

    /**
     * Kept in a field because both save methods pass it on; refreshBackground changes it whenever
     * setData runs.
     */
    private int backgroundRes = R.drawable.bg_trade_share_day_pl_ratio;

    private void init(Context context) {
        this.context = context;
        LayoutInflater mInflater = LayoutInflater.from(context);
        View root = mInflater.inflate(R.layout.view_position_share_preview, this);
        logoLayout = root.findViewById(R.id.tickerLogoLayout);
        // Gives the logo frame a rounded background with a 2 dp corner radius.
        GradientDrawable bgDrawable = DrawableUtils.createRoundDrawable(DisplayKt.dpToPx(2, this.context), ContextCompat.getColor(this.context, R.color.trade_share_withe_alpha_20));
        logoLayout.setBackground(bgDrawable);
        contentView = root.findViewById(R.id.rlContentNoBg);
        bgView = root.findViewById(R.id.bgView);
        logoImage = root.findViewById(R.id.ivTickerLogo);
        nameText = (TalvidorTextView) root.findViewById(R.id.tvTickerName);
        daysText = (TalvidorTextView) root.findViewById(R.id.tvPositionDays);
        numberText = (TalvidorTextView) root.findViewById(R.id.tvNumber);
        pmView = root.findViewById(R.id.share_pm_view);
        TextView accountId = root.findViewById(R.id.tvId);
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        // The nickname line is left unset when no login service or session is available.
        if (loginService != null && loginService.getSession() != null) {
            //ID:ABC
            accountId.setText(String.format("%s: %s", context.getString(R.string.SQ_NRCJ_YKFX_002), loginService.getSession().getNickname()));
        }

        TalvidorAutoResizeTextView timeText = root.findViewById(R.id.tvTime);
        // The time is taken once, when the view is built, not when the image is saved.
        timeText.setText(String.format("%s: %s", context.getString(R.string.SQ_NRCJ_YKFX_033),
                DateUtils2.format(new Date(), DateUtils2.getDefaultFormat())));

        chartView = root.findViewById(R.id.chartLayout);
        chartView.setMinOffset(0);
        chartView.setPainterCap(Paint.Cap.ROUND);
    }

    public void setData(String name, String days, String number, int shareType) {
        nameText.setText(name);
        daysText.setText(days);
        numberText.setText(NumberUtils.formatRatio(number));
        this.shareType = shareType;
        // The background depends on shareType, so it is refreshed only after the field is set.
        refreshBackground();
    }

    private void refreshBackground() {
        Bitmap resBitmap ;
        // For the simulated type, the background resource is scaled into a new 260 by 400 dp
        // bitmap so its size is fixed, and the pm label is shown with white-theme colours.
        if (shareType == SHARE_TYPE_SIMULATED) {
            backgroundRes = com.talvidor.resource.R.drawable.simulated_position_share_bg;
            resBitmap = Bitmap.createBitmap(DisplayKt.dpToPx(260, context), DisplayKt.dpToPx(400, context), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resBitmap);
            Bitmap bgBitmap = BitmapFactory.decodeResource(context.getResources(), backgroundRes);
            canvas.drawBitmap(bgBitmap,
                    new Rect(0, 0, bgBitmap.getWidth(), bgBitmap.getHeight()),
                    new RectF(0, 0, resBitmap.getWidth(), resBitmap.getHeight()),
                    null);
            pmView.setLabelBgColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.pm_bg_color_white));
            pmView.setLabelTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.pm_text_color_white));
            pmView.setVisibility(View.VISIBLE);
        } else {
            // Other types hide the pm label and decode the background at the resource's own size.
            pmView.setVisibility(View.GONE);
            backgroundRes = R.drawable.bg_trade_share_day_pl_ratio;
            resBitmap = BitmapFactory.decodeResource(context.getResources(), backgroundRes);
        }
        // Either bitmap is wrapped with 12 dp rounded corners before it becomes the background.
        Drawable bgShape = RoundImageBuilder.fromBitmap(resBitmap)
                .setCornerRadius((float) DisplayKt.dpToPx(12, context));
        bgView.setBackground(bgShape);
    }

    public void setChartData(ArrayList<ChartPoint> finalTrendList) {
        // The chart stays hidden unless chart data is given.
        chartView.setVisibility(View.VISIBLE);

        FMTradeTouchChart.Config config = new FMTradeTouchChart.Config();
        config.enableTouch = true;
        config.showBaseLine = false;
        config.lineColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c312);
        config.lineWidth = 4;
        chartView.setup(config);
        chartView.setData(finalTrendList);
    }
    
    public void setTicker(TickerBase ticker) {
        logoLayout.setVisibility(View.VISIBLE);
        // The locally loaded icon serves as both placeholder and error image, so a failed remote
        // load still shows a logo.
        Drawable defaultLogo = TickerIconLoader.loadIcon(context, ticker);
        ImageLoader.withContext(context).load(TickerIconLoader.getIconUrl(ticker.getTickerId())).placeholder(defaultLogo).error(defaultLogo).into(logoImage);
    }

    public String saveShareImage(Bitmap resBitmap) {
        // Saved only once; later calls return the first path, even when given a different bitmap.
        if (bitmapSharePath == null) {
            // The file name is built from this view's hash code plus share.jpg.
            bitmapSharePath = ShareImageUtils.saveViewAsImage(contentView, backgroundRes, resBitmap,
                    -1, this.hashCode() + "share.jpg");
        }
        return bitmapSharePath;
    }

    public String getImagePath() {
        // Saved without an extra bitmap, and only on the first call.
        if (imagePath == null) {
            imagePath = ShareImageUtils.saveViewAsImage(contentView, backgroundRes, null,
                    -1, this.hashCode() + "share.jpg");
        }
        return imagePath;
    }
    
    /**
     * Empty; the activity still calls it for supported regions.
     */
    public void reset() {
    }

}
