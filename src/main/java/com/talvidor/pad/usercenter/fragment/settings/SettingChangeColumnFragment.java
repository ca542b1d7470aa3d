/*
 * Lets the user pick one of two portfolio list styles. initParameters loads the stored value and
 * finds its index in the values array. initView shows the check icon of the matching row, and
 * onClick saves the tapped style to FontPrefs and moves the check icon. The first layout row
 * stands for values[1] and the second for values[0].
 */
package com.talvidor.pad.usercenter.fragment.settings;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.settings.prefs.FontPrefs;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.ActionBar;

public class SettingChangeColumnFragment extends PadBaseFragment implements View.OnClickListener,ActionBar.ClickCallback {
    protected CharSequence[] labels;
    protected CharSequence[] values;

    private RelativeLayout listStyle1Layout;
    private RelativeLayout listStyle2Layout;
    private int selectedStyle;
    private int selectedIndex;
    private String listingValue;
    private AppCompatImageView listStyleIcon1;
    private AppCompatImageView listStyleIcon2;

    @Override
    protected void initParameters() {
        this.labels = getResources().getStringArray(R.array.portfolio_listing_label);
        this.values = getResources().getStringArray(R.array.portfolio_listing_values);
        this.listingValue = FontPrefs.getString("prefkey_portfolio_listing");
        // This index decides the check icon in initView: 1 shows icon 1, and 0 shows icon 2. Any
        // other index leaves both icons as the layout has them. 0 is passed as indexOfValue's
        // third argument.
        this.selectedStyle = FontPrefs.indexOfValue(this.values, this.listingValue, 0);
        this.selectedIndex = this.selectedStyle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_change_column_layout;
    }

    @Override
    protected void initView() {
        setTitle(R.string.Android_setting_pref_title_portfolio_list);
        listStyle1Layout = (RelativeLayout) findView(R.id.setting_list_style_1);
        listStyle2Layout = (RelativeLayout) findView(R.id.setting_list_style_2);
        listStyleIcon1 = (AppCompatImageView) findView(R.id.setting_list_style_icon_1);
        listStyleIcon2 = (AppCompatImageView) findView(R.id.setting_list_style_icon_2);
        if (this.selectedStyle == 1) {
            listStyleIcon1.setVisibility(View.VISIBLE);
            listStyleIcon2.setVisibility(View.GONE);
        }else if (this.selectedStyle == 0){
            listStyleIcon1.setVisibility(View.GONE);
            listStyleIcon2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        initView();
    }

    @Override
    protected void addListener() {
        getActionBar().setLeftItem(new ActionBar.CallbackMenuItem(-1, this));
        listStyle1Layout.setOnClickListener(this);
        listStyle2Layout.setOnClickListener(this);
    }

    @Override
    public void click() {
        goBack();
    }

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.setting_list_style_1) {
            // Row 1 writes values[1] and row 2 writes values[0], matching the mapping in initView,
            // so reopening the page shows the same row checked. The values array must have at
            // least two entries. Adding "" turns the CharSequence into a String.
            FontPrefs.putString("prefkey_portfolio_listing", this.values[1]+"");
            listStyleIcon1.setVisibility(View.VISIBLE);
            listStyleIcon2.setVisibility(View.GONE);
        } else if (v.getId() == R.id.setting_list_style_2) {
            FontPrefs.putString("prefkey_portfolio_listing", this.values[0]+"");
            listStyleIcon2.setVisibility(View.VISIBLE);
            listStyleIcon1.setVisibility(View.GONE);
        }
    }
}
