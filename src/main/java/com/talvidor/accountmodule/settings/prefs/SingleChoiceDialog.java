/*
 * Builds a single-choice list dialog and returns it without calling show on it, so the caller must
 * show it. The adapter marks the row at selectedIndex. Tapping a row moves that mark and reports
 * the dialog and position to the listener, but leaves the dialog open; only the negative button
 * dismisses it.
 */
package com.talvidor.accountmodule.settings.prefs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.talvidor.accountmodule.settings.dialog.SingleChoiceDialogAdapter;
import com.talvidor.core.R;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;

/** 单选列表弹框 */
public class SingleChoiceDialog {

    /**
     * selectedIndex is used both for the adapter's initial mark and for the list's initial scroll
     * position.
     */
    public static AlertDialog show(
            Context context,
            String title,
            CharSequence[] items,
            int selectedIndex,
            final DialogInterface.OnClickListener clickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CommonDialogStyle);
        DialogHelper.bindKeyListener(builder);

        builder.setTitle(title);
        LinearLayout layout =
                (LinearLayout) LayoutInflater.from(context)
                        .inflate(com.talvidor.accountmodule.R.layout.dialog_single_choice_layout, null);
        ListView listView = layout.findViewById(com.talvidor.accountmodule.R.id.listView);

        final SingleChoiceDialogAdapter adapter =
                new SingleChoiceDialogAdapter(context, items, selectedIndex);
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        // Scrolls so that the preselected row is visible when the list is longer than the dialog,
        // for example index 15 of 20 items.
        listView.setSelection(selectedIndex);
        builder.setView(layout);

        builder.setNegativeButton(
                com.talvidor.accountmodule.R.string.Operate_Button_Prs_1003,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        // The dialog is created before the item listener is set, so the listener can pass this
        // same instance to clickListener.
        final AlertDialog dialog = builder.create();

        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(
                            AdapterView<?> parent, final View v, int position, long id) {
                        // The adapter's mark is updated before the callback, so the list shows the
                        // new choice even when clickListener is null.
                        adapter.setSelectedIndex(position);
                        if (clickListener != null) {
                            clickListener.onClick(dialog, position);
                        }
                    }
                });

        return dialog;
    }
}
