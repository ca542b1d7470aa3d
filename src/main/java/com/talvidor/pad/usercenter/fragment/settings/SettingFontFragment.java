/*
 * Lets the user pick a text size on a five-step seekbar while two sample tickers and a hint line
 * preview it. initData binds the views, then applySettings reads the stored position from
 * PreferenceService, fills the previews and loads the scheme array. After that, each seekbar touch
 * that picks a new scheme maps the index to an entry of schemeValues and of fontSizes, restyles
 * the previews and writes the scheme at once through FontPrefs. On back, the scheme is compared
 * with the one read when the screen opened, and only a difference stores it again and sets the
 * result to -1.
 */
package com.talvidor.pad.usercenter.fragment.settings;

import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.settings.prefs.FontPrefs;
import com.talvidor.accountmodule.settings.view.CustomSeekbar;
import com.talvidor.commonmodule.position.view.BaseCommonTickerCleanView;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;

public class SettingFontFragment extends PadBaseFragment implements CustomSeekbar.ResponseOnTouch,
        ActionBar.ClickCallback
{
    private TextView hintSizeChange;

    private CustomSeekbar seekbar;


    private float baseFontSize = 14;
    private BaseCommonTickerCleanView changeView1;
    private BaseCommonTickerCleanView changeView2;
    private TextView hintSize1;
    private TextView hintSize2;

    private String currentScheme; // @see String[] schemeValues
    /**
     * Scheme read from FontPrefs when the screen opened; onBackPressed compares against it, so it
     * must keep that value while the user moves the seekbar.
     */
    private String savedScheme;

    private PreferenceService fontService;
    // text size in sp for each seekbar position
    private int[] fontSizes = {13, 14, 15, 16, 18};
    /**
     * Scheme strings from R.array.font_size_scheme_value, indexed by the same seekbar position as
     * fontSizes; the field stays null until applySettings runs, so touches must not be handled
     * before that.
     */
    private String[] schemeValues;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_settings_font_layout;
    }

    @Override
    protected MvpPresenter createPresenter()
    {
        return null;
    }

    @Override
    protected void onRetry()
    {
        super.onRetry();
    }

    @Override
    protected void initView()
    {
        setTitle(R.string.GRZX_Setting_612_1009);
        changeView1 = (BaseCommonTickerCleanView) findViewById(R.id.show_change_view_1);
        changeView2 = (BaseCommonTickerCleanView) findViewById(R.id.show_change_view_2);
        hintSizeChange = (TextView) findViewById(R.id.tv_hint_size_change);
        hintSize1 = (TextView) findViewById(R.id.tv_hint_size_1);
        hintSize2 = (TextView) findViewById(R.id.tv_hint_size_2);
        seekbar = (CustomSeekbar) findViewById(R.id.custom_seekbar);
        hintSize1.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c303));
        hintSize2.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c303));
    }

    @Override
    protected void addListener()
    {
        // ActionBar event
        getActionBar().setLeftItem(new ActionBar.CallbackMenuItem(-1, this));

        seekbar.setResponseOnTouch(this);
    }

    @Override
    protected void initData()
    {
        // initView is called here before applySettings so every view field used there is already
        // bound.
        initView();
        applySettings();
    }

    @Override
    public void click()
    {
        onBackPressed();
    }

    @Override
    public void onTouchResponse(int index)
    {
        // A touch that lands on the already active scheme does nothing, so repeated touches on one
        // position neither rewrite the preference nor re-apply the scheme.
        if (!TextUtils.equals(currentScheme, schemeValues[index]))
        {
            currentScheme = schemeValues[index];
            // The hint text follows the position directly, e.g. index 3 gives fontSizes[3] = 16
            // sp.
            hintSizeChange.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizes[index]);
            changeView1.applyLayoutStyle(index, -1, 1);
            changeView2.applyLayoutStyle(index, 1, -1);
            updateTextColors(index);
            // The scheme is stored and applied to the activity on every change, before the user
            // leaves the screen.
            saveFontScheme();
            setTitle(R.string.Setting_Basics_View_1004);
        }
    }

    public boolean interceptBackPressed()
    {
        return true;
    }

    @Override
    protected void initParameters()
    {

    }

    @Override
    protected String getPageName()
    {
        return "MenuSettingsGeneralFontsize";
    }

    private void applySettings()
    {
        fontService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        int i = fontService.getInterval();
        changeView1.applyLayoutStyle(i, -1, 1);
        changeView2.applyLayoutStyle(i, 1, -1);
        schemeValues = getResources().getStringArray(R.array.font_size_scheme_value);
        String mod1 = getResources().getString(R.string.GRZX_Setting_612_1008);
        String con = getResources().getString(R.string.Setting_Basics_View_1005);
        String rizhang = "-3.35%";
        String rizhangUp = "+5.05%";
        changeView1.bindTicker(true, getResources().getString(R.string.Android_settings_text_item_apple_hint1), mod1, con, rizhang, "-3.35",
                "178.56", true, 6, "");
        changeView2.bindTicker(true, getResources().getString(R.string.Android_settings_text_item_apple_hint1), mod1, con, rizhangUp, "+5.05",
                "1149.58", true, 6, "");
        updateTextColors(i);
        seekbar.setProgress(i);
        seekbar.setCount(5);
        // Reads the size the layout gave the hint text, converted from px to sp, before the lines
        // below replace it with the size of the stored position.
        baseFontSize = ScreenUtils.pxToSp(getContext(), hintSizeChange.getTextSize());
        if (ThemeUtils.isLightTheme(fontService.getCount()))
            seekbar.setLight(true);
        hintSizeChange.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizes[i]);
        // currentScheme and savedScheme start equal, so onBackPressed reports no change unless a
        // touch has replaced currentScheme.
        savedScheme = currentScheme = FontPrefs.getString("prefkey_font_scheme");
    }

    private void updateTextColors(int i)
    {
        // Position 1 gives hintSize1 the c301 colour and position 3 gives it to hintSize2; every
        // other position sets both to c303, the same colour initView uses.
        if (1 == i)
        {
            hintSize1.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c301));
            hintSize2.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c303));
        }
        else if (3 == i)
        {
            hintSize1.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c303));
            hintSize2.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c301));
        }
        else
        {
            hintSize1.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c303));
            hintSize2.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c303));
        }
    }

    @Override
    protected void onBackPressed()
    {
        // saveFontScheme has already written the scheme on each touch; this check only decides
        // whether the caller gets result -1. For example, a user who moves from one position to
        // another and back ends with currentScheme equal to savedScheme and gets no result.
        if (!currentScheme.equals(savedScheme))
        {
            FontPrefs.putString("prefkey_font_scheme", currentScheme);
            setResult(-1);
        }
        super.onBackPressed();
    }

    private void saveFontScheme()
    {
        FontPrefs.putString("prefkey_font_scheme", currentScheme);
        FontPrefs.applyFontScheme(getActivity());
    }
}
