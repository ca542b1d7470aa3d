/*
 * Lets the user choose between two portfolio list styles and saves the choice under the same
 * preference that the market settings screen reads for its list row. initData reads the stored
 * value and turns it into a position in the listing values. initListeners looks up the two rows
 * and shows the check icon for the stored style. onClick saves a new choice and moves the icon at
 * once.
 */
package com.talvidor.accountmodule.settings.activity.portfolios;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.settings.prefs.FontPrefs;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.views.ActionBar;

public class SettingChangeColumnActivity extends BaseActivity implements View.OnClickListener,
         ActionBar.ClickCallback {
    protected CharSequence[] listingLabels;
    protected CharSequence[] listingValues;
    private String listingKey;
    /**
     * Index 1 stands for list style 1 and index 0 for list style 2, matching the values that
     * onClick writes.
     */
    private int listingIndex;
    private int lastListingIndex;

    private RelativeLayout listStyle1Layout;
    private AppCompatImageView listStyle1Icon;
    private RelativeLayout listStyle2Layout;
    private AppCompatImageView listStyle2Icon;

    @Override
    protected void initData() {
        listingLabels = getResources().getStringArray(R.array.portfolio_listing_label);
        listingValues = getResources().getStringArray(R.array.portfolio_listing_values);
        listingKey = FontPrefs.getString("prefkey_portfolio_listing");
        listingIndex = FontPrefs.indexOf(listingValues, listingKey, 0);
        lastListingIndex = listingIndex;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting_change_column_layout;
    }

    @Override
    protected void initListeners() {
        setTitle(R.string.Android_setting_pref_title_portfolio_list);
        listStyle1Layout = findViewById(R.id.setting_list_style_1);
        listStyle2Layout = findViewById(R.id.setting_list_style_2);
        listStyle1Icon = findViewById(R.id.setting_list_style_icon_1);
        listStyle2Icon = findViewById(R.id.setting_list_style_icon_2);
        // An index other than 0 or 1 leaves both icons at the visibility set in the layout.
        if(listingIndex == 1){
            listStyle1Icon.setVisibility(View.VISIBLE);
            listStyle2Icon.setVisibility(View.GONE);
        }else if(listingIndex == 0){
            listStyle1Icon.setVisibility(View.GONE);
            listStyle2Icon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initObservers() {
        getCustomActionBar().setLeftItem(new ActionBar.CallbackMenuItem(-1, this));
        listStyle1Layout.setOnClickListener(this);
        listStyle2Layout.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        initListeners();
    }

    @Override
    public void click() {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.setting_list_style_1) {
            FontPrefs.putString("prefkey_portfolio_listing",
                    String.valueOf(listingValues[1]));
            listStyle1Icon.setVisibility(View.VISIBLE);
            listStyle2Icon.setVisibility(View.GONE);
        } else if (v.getId() == R.id.setting_list_style_2) {
            FontPrefs.putString("prefkey_portfolio_listing",
                    String.valueOf(listingValues[0]));
            listStyle2Icon.setVisibility(View.VISIBLE);
            listStyle1Icon.setVisibility(View.GONE);
        }
    }
}
