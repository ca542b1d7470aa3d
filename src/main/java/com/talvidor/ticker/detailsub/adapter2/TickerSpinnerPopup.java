/*
 * Makes a modal ListPopupWindow anchored to a given view with a themed background and the prompt
 * above the list. show sets the width from a dimension resource each time, then switches the list
 * to single choice once the list view exists, catching any exception from showing.
 */
package com.talvidor.ticker.detailsub.adapter2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.ListPopupWindow;

import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.resource.R;

public class TickerSpinnerPopup extends ListPopupWindow {

    /**
     * Kept so show can read the dropdown width dimension.
     */
    private Context anchorContext;

    public TickerSpinnerPopup(View anchor, Context context,
                              AdapterView.OnItemClickListener clickListener) {
        super(context);
        anchorContext = context;
        setAnchorView(anchor);
        // Modal, so a touch outside closes the popup and triggers its dismiss listener.
        setModal(true);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 0 is ListPopupWindow's POSITION_PROMPT_ABOVE.
        setPromptPosition(0);
        setOnItemClickListener(clickListener);
        setBackgroundDrawable(new ColorDrawable(
                ThemeUtils.resolveThemeColor(context, R.attr.c626)));
    }

    @Override
    public void show() {
        try {
            setWidth(anchorContext.getResources().getDimensionPixelSize(com.talvidor.ticker.R.dimen.actionbar_dropdown_dropdownwidth));
            setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
            super.show();
            // getListView returns null until super.show has run, so single choice mode is set
            // afterwards.
            getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        } catch (Exception e){
            // Errors while showing are printed, not thrown, so a failed show leaves the popup
            // closed.
            e.printStackTrace();
        }
    }
}
