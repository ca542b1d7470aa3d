/*
 * Builds the header row of column titles for the option table from the fields currently selected
 * in the shared setting manager. Each call to addColumns clears the row and inflates one title
 * view per field, giving each view the field's id, title text and measured column width. When
 * direction is 0 and the setting asks for reverse order, the fields are added last to first. Views
 * go in through addViewInLayout, which does not request a layout for each child, so a single
 * requestLayout follows once all titles are added.
 */
package com.talvidor.ticker.detailsub.view.option;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detailsub.activity.option.setting.OptionSettingManager;

import java.util.List;

public class OptionItemTitleView extends AbstractOptionItemBaseView {

    public OptionItemTitleView(Context context) {
        super(context);
    }

    public OptionItemTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionItemTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void bindViews() {
    }

    @Override
    protected void addColumns() {
        removeAllViews();
        OptionSettingManager settingManager = OptionSettingManager.getInstance();
        List<String> fields = settingManager.getSelectedFields();
        int count = fields.size();
        // Titles are added in reverse order for this direction when the setting asks for it
        if (direction == 0 && settingManager.isReverseOrder()) {
            // After the decrement, count holds the last index. For an empty field list it becomes
            // -1, so the loop adds nothing.
            --count;
            for (int i = count; i >= 0; --i) {
                addTitleView(fields.get(i));
            }
        } else {
            for (int i = 0; i < count; i++) {
                addTitleView(fields.get(i));
            }
        }
        requestLayout();
    }

    private void addTitleView(String value) {
        // The view is inflated with attachToRoot false, so it keeps the layout params from its
        // XML. The cast on the next line relies on those params being LinearLayout.LayoutParams.
        TalvidorTextView textView = (TalvidorTextView) LayoutInflater.from(context).inflate(R.layout.view_option_col_title_layout, this, false);
        textView.setId(OptionSettingManager.getIdRes(value));
        textView.setText(OptionSettingManager.getTitleResId(value));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
        params.width = measureColumnWidth(value);
        // An index of -1 appends the view at the end, so the final order of the titles is the
        // order of these calls.
        addViewInLayout(textView, -1, params);
    }
}
