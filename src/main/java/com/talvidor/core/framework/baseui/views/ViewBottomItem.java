package com.talvidor.core.framework.baseui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.talvidor.core.common.views.LottieAnimationFixView;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.resource.R;
import com.talvidor.views.skin.listener.SkinChangeListener;

/**
 * Bottom tab item with a title, an unread count or dot, a logo Lottie in the normal layout, and a
 * trade/voice Lottie in the trade menu layout. It restyles on skin change.
 */
public class ViewBottomItem extends FrameLayout implements SkinChangeListener {
    protected TalvidorTextView titleView;
    protected TalvidorTextView unreadView;
    protected LinearLayout contentLayout;
    private RelativeLayout imgLayout;
    private View dotView;
    private boolean selected;//是否选择
    private String desc;//描述
    private int descResId;
    private float textSize;//文字大小
    private int imgSize;//图片大小
    protected int textColorAttr = R.attr.zx002;
    protected int textColorSelectedAttr = R.attr.c609;
    private View activeView;
    private FrameLayout tradeMenuLayout;
    private LottieAnimationView tradeLottie;
    private LottieAnimationFixView logoLottie;
    private View normalLayout;
    private boolean voiceRunning = false;
    protected boolean showText = true;
    private String currentLottieFile = "";//lottie动画
    protected boolean needHalo; // 开启氛围光
    private int haloBackgroundRes; //氛围光资源
    protected Context context;

    public ViewBottomItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewBottomItem);
        selected = a.getBoolean(R.styleable.ViewBottomItem_is_selected, false);
        // desc may be a string resource or a literal. A nonzero resource id is resolved through
        // the context, otherwise the raw string is used.
        descResId = a.getResourceId(R.styleable.ViewBottomItem_desc, 0);
        textSize = a.getDimension(R.styleable.ViewBottomItem_text_size, 0);
        imgSize = a.getDimensionPixelSize(R.styleable.ViewBottomItem_img_size, 0);
        if (descResId == 0) {
            desc = a.getString(R.styleable.ViewBottomItem_desc);
        } else {
            desc = this.context.getString(descResId);
        }
        needHalo = a.getBoolean(R.styleable.ViewBottomItem_is_need_halo, false);
        // Falls back to icon_selected_menu_bg when no halo background is given.
        haloBackgroundRes = a.getResourceId(R.styleable.ViewBottomItem_halo_background, R.mipmap.icon_selected_menu_bg);
        a.getBoolean(R.styleable.ViewBottomItem_is_need_christmas, true);
        a.recycle();
        // Runs after every attribute is read, because initView applies textSize, imgSize and
        // selected.
        initView();
    }

    public ViewBottomItem(Context context) {
        this(context, null);
    }

    private void initView() {
        LayoutInflater.from(context).inflate(com.talvidor.core.R.layout.menu_bottom_tab, this);
        contentLayout = (LinearLayout) this.findViewById(com.talvidor.core.R.id.ll_content_layout);
        imgLayout = (RelativeLayout) this.findViewById(com.talvidor.core.R.id.img_layout);
        titleView = this.findViewById(com.talvidor.core.R.id.tv);
        unreadView = this.findViewById(com.talvidor.core.R.id.dot_tv);
        dotView = this.findViewById(com.talvidor.core.R.id.dot_iv);
        logoLottie = findViewById(com.talvidor.core.R.id.logo_iv_lottie);
        logoLottie.setRepeatCount(0);
        normalLayout = findViewById(com.talvidor.core.R.id.normal_layout);
        titleView.setTextColor(ThemeUtils.resolveThemeColor(context, textColorAttr));

        tradeMenuLayout = findViewById(com.talvidor.core.R.id.fl_trade_menu);
        tradeLottie = findViewById(com.talvidor.core.R.id.lottie_menu);

        // Zero means the attribute is absent and the layout's own size is kept. The same applies
        // to imgSize below.
        if (textSize > 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (imgSize > 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imgLayout.getLayoutParams();
            params.width = imgSize;
            params.height = imgSize;
        }
        setSelected(selected);
    }

    public void setNeedHalo(boolean isNeedHalo) {
        needHalo = isNeedHalo;
    }


    public void setTextRes(int index, int selectedColor, int txtId) {
        descResId = txtId;
        setTextAndDesc(index, selectedColor, context.getString(txtId));
    }

    public void setTextAndDesc(int index, int selectedColor, String desc) {
        this.desc = desc;
        titleView.setText(desc);
        // Only the flag changes. Colors and halo stay as they are until updateStyle runs again.
        selected = false;
    }

    public TalvidorTextView getmTv() {
        return titleView;
    }


    public void onUpdate(int index, int size) {

    }

    public void clearSelected(int index, int size) {
        // Both clearSelected and resetSelected only reset the flag and do not restyle.
        selected = false;
    }

    public void resetSelected(int index, int size) {
        selected = false;
    }

    @Override
    public void setSelected(boolean select) {
        // updateStyle sets title visibility from showText, so the empty-desc hide must come after
        // it or it would be undone.
        updateStyle(select);
        if (desc != null && !"".equals(desc)) {
            titleView.setText(desc);
        } else {
            titleView.setVisibility(GONE);
        }
        selected = select;
        // super propagates the selected state to children for state-list drawables. isSelected
        // reads the local field instead.
        super.setSelected(select);
    }

    /*
     * 开启动画
     * */
    public void playIcons() {
        // Only a visible layer is touched. refreshTradeAnim runs first so a theme change loads the
        // matching file before the trade Lottie is started.
        if (normalLayout.getVisibility() == View.VISIBLE) {
            logoLottie.setVisibility(View.VISIBLE);
            logoLottie.playAnimation();
        }
        if (tradeLottie.getVisibility() == View.VISIBLE) {
            refreshTradeAnim();
            tradeLottie.playAnimation();
        }
    }

    protected void updateStyle(boolean select) {
        if (!select) {
            titleView.setTextColor(ThemeUtils.resolveThemeColor(context, textColorAttr));
            contentLayout.setBackground(null);
            logoLottie.setVisibility(View.VISIBLE);
            logoLottie.cancelAnimation();
            logoLottie.setProgress(0);
            //只重置非语音状态
            if (tradeLottie.getVisibility() == View.VISIBLE && !TextUtils.equals(getVoiceLottieAnim(), currentLottieFile)) {
                tradeLottie.cancelAnimation();
                tradeLottie.setProgress(0);
            }
        } else {
            titleView.setTextColor(ThemeUtils.resolveThemeColor(context, textColorSelectedAttr));
            // The halo needs both theme support and needHalo. Otherwise the background is cleared.
            if (ThemeUtils.isHaloAvailable() && needHalo) {
                contentLayout.setBackgroundResource(haloBackgroundRes);
            } else {
                contentLayout.setBackground(null);
            }
        }
        titleView.setVisibility(showText ? View.VISIBLE : View.GONE);
    }

    public void setTextColorAttrId(int colorAttr) {
        textColorAttr = colorAttr;
        // The new color attr is reapplied immediately for the current state.
        updateStyle(selected);
    }

    public void setTextColorSelectedAttrId(int colorAttr) {
        textColorSelectedAttr = colorAttr;
        updateStyle(selected);
    }

    public void setText(CharSequence text) {
        // text must not be null, because toString is called on it.
        titleView.setText(text.toString());
        desc = text.toString();
    }

    public void setText(int resid) {
        titleView.setText(resid);
        desc = context.getString(resid);
    }

    public void setTextString(String resid) {
        titleView.setText(resid.toString());
        desc = resid;
    }


    @Override
    public boolean isSelected() {
        return selected;
    }

    public void setUnRead(boolean unRead) {
        // The dot and the count are mutually exclusive. Each setUnRead hides the other, and a
        // count of zero or less clears it.
        unreadView.setVisibility(View.GONE);
        dotView.setVisibility(unRead ? View.VISIBLE : View.GONE);
    }

    public void setUnRead(int num) {
        dotView.setVisibility(View.GONE);
        if (num > 0) {
            unreadView.setText(String.valueOf(num));
            unreadView.setVisibility(View.VISIBLE);
        } else {
            unreadView.setText("");
            unreadView.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the tab's unread marks, the dot and the count alike.
     */
    public void resetState() {
        setUnRead(0);
    }

    @Override
    public void onSkinChanged(int mode) {
        updateStyle(selected);
        // refreshTradeAnim compares file names, so the animation reloads only when the theme picks
        // a different file.
        if (tradeLottie.getVisibility() == View.VISIBLE) {//当皮肤不一样，如果正在播放，则重新渲染
            refreshTradeAnim();
        }
    }

    public void showTradeMenu() {
        // activeView records which layout stopVoiceAnim makes visible again.
        activeView = tradeLottie;
        normalLayout.setVisibility(View.GONE);
        tradeLottie.setVisibility(View.VISIBLE);
        tradeMenuLayout.setVisibility(View.VISIBLE);
        refreshTradeAnim();
    }

    private void refreshTradeAnim() {
        // While voice is playing, currentLottieFile holds the voice file, so the next refresh
        // reloads the trade animation.
        if (!currentLottieFile.equals(getTradeLottieAnim())) {
            currentLottieFile = getTradeLottieAnim();
            tradeLottie.cancelAnimation();
            tradeLottie.setProgress(0);
            tradeLottie.setImageAssetsFolder("images");
            tradeLottie.setAnimation(currentLottieFile);
        }
    }

    private String getTradeLottieAnim() {
        // The order is black, then light; any other theme uses the dark file.
        if (ThemeUtils.isBlackThemeActive()) {
            return "lottie_menu_selected_black_v700.json";
        } else if (ThemeUtils.isLightThemeActive()) {
            return "lottie_menu_selected_light_v700.json";
        } else {
            return "lottie_menu_selected_dark_v700.json";
        }
    }

    /**
     * 展示普通的Menu布局
     */
    public void showNormalMenu() {
        activeView = normalLayout;
        normalLayout.setVisibility(View.VISIBLE);
        tradeMenuLayout.setVisibility(View.GONE);
    }

    public void stopVoiceAnim() {
        voiceRunning = false;
        // showTradeMenu or showNormalMenu must have run first, because activeView is null until
        // then.
        activeView.setVisibility(View.VISIBLE);
        tradeLottie.cancelAnimation();
    }

    private String getVoiceLottieAnim() {
        if (ThemeUtils.isBlackThemeActive()) {
            return "lottie_menu_voice_black_v700.json";
        } else if (ThemeUtils.isLightThemeActive()) {
            return "lottie_menu_voice_light_v700.json";
        } else {
            return "lottie_menu_voice_dark_v700.json";
        }
    }

    public void startVoiceAnim() {
        // voiceRunning blocks restarts until the animation ends or is cancelled.
        if (!voiceRunning) {
            voiceRunning = true;
            currentLottieFile = getVoiceLottieAnim();
            tradeLottie.setVisibility(View.VISIBLE);
            tradeLottie.setImageAssetsFolder("images");
            tradeLottie.setAnimation(getVoiceLottieAnim());
            tradeLottie.playAnimation();
            tradeLottie.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    voiceRunning = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    voiceRunning = false;
                }
            });
        }
    }

    public void setContentVisible(boolean visible, boolean needAnim) {
        if (visible) {
            contentLayout.setVisibility(View.VISIBLE);
            if (needAnim) {
                AlphaAnimation animation = new AlphaAnimation(0, 1f);
                animation.setDuration(500);
                contentLayout.startAnimation(animation);
            }
        } else {
            // INVISIBLE keeps the content's space, so the tab bar does not shift while hidden.
            // Both fades last 500ms.
            contentLayout.setVisibility(View.INVISIBLE);
            if (needAnim) {
                AlphaAnimation animation = new AlphaAnimation(1f, 0);
                animation.setDuration(500);
                contentLayout.startAnimation(animation);
            }
        }
    }

    public void setShowText(boolean showText) {
        // Takes effect on the next updateStyle, not immediately.
        this.showText = showText;
    }

    public void setLottieAnimation(String lottieUrl) {
        // Empty or null names are ignored and keep the current animation.
        if (!TextUtils.isEmpty(lottieUrl)) {
            if (logoLottie != null) {
                logoLottie.setImageAssetsFolder("images");
                logoLottie.setVisibility(View.VISIBLE);
                logoLottie.setAnimation(lottieUrl);
            }

        }
    }

    public void setImageRes(int resId) {
        if (logoLottie != null) {
            logoLottie.cancelAnimation();
            // CENTER_INSIDE scales a static image down to fit without cropping.
            logoLottie.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            logoLottie.setImageResource(resId);
        }
    }

    public void setProgress(float v) {
        if (logoLottie != null) {
            logoLottie.cancelAnimation();
            logoLottie.setProgress(v);
        }

    }
}
