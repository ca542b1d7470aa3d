/*
 * An action-bar title that opens a dialog list of choices when tapped. init inflates the title and
 * arrow, then builds the dialog and its ListView once. setAdapter supplies the rows. A tap shows
 * the dialog only if the adapter has items, then sizes its window from the row count. Choosing a
 * row dismisses the dialog and forwards the click to the external listener. setTitle changes the
 * label. A skin change refreshes the rows and resets the arrow icon.
 */
package com.talvidor.portfoliosmodule.list.view.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;

import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.views.skin.listener.SkinChangeListener;

public class PortfolioTabView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener, SkinChangeListener
{
    private Context context;
    private TextView title;
    private AppCompatImageView arrowIcon;

    private BaseAdapter adapter;
    private ListView listView;
    private AlertDialog dialog;
    /**
     * Optional; clicks are still handled and the dialog closes when it is null.
     */
    private AdapterView.OnItemClickListener itemClickListener;

    public PortfolioTabView(Context context)
    {
        super(context);
        init(context);
    }

    public PortfolioTabView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public PortfolioTabView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context)
    {
        this.context = context;
        inflate(context, R.layout.view_action_bar_title, this);
        initViews(context);
    }

    private void initViews(Context context)
    {
        title = findViewById(R.id.spinner);
        arrowIcon = findViewById(R.id.iv_arrow_drop_down);

        androidx.appcompat.app.AlertDialog.Builder builder = DialogHelper.createBuilder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_portfolio_list_layout, null);
        listView = view.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        // Only a footer is added, not a header, so the positions passed to onItemClick still match
        // the adapter's own indices.
        listView.addFooterView(new ViewStub(context));
        builder.setView(view);

        // The dialog is created once here and reused for every showDropdown.
        dialog = builder.create();
        setOnClickListener(this);
    }

    /**
     * Must be called before the dropdown can open; onSkinChanged also dereferences the adapter.
     */
    public void setAdapter(BaseAdapter adapter)
    {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The dialog is dismissed before the listener runs, so the listener sees it already
        // closed.
        dialog.dismiss();
        if (itemClickListener != null)
        {
            itemClickListener.onItemClick(parent, view, position, id);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
    {
        this.itemClickListener = listener;
    }

    @Override
    public void onClick(View view)
    {
        showDropdown();
    }

    /**
     * 显示下拉菜单
     */
    public void showDropdown()
    {
        // Nothing opens when there is no adapter or it has no items.
        if (adapter != null && adapter.getCount() > 0)
        {
            dialog.show();
            adjustDialogSize(dialog);
        }
    }

    /**
     * Estimates the list height as count × (row height dd48 + divider) plus list padding, capped
     * at 445dp; the width is fixed at dd280. For example, with 144px rows, 3px dividers and no
     * padding, 4 items give 4 × 147 = 588px, unless the 445dp cap is smaller. The footer is not
     * counted.
     */
    protected void adjustDialogSize(AlertDialog dialog)
    {
        int maxHeight = ScreenUtils.dpToPx(getContext(), 445f);
        int pHeight = context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd48);
        int width = context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd280);
        int dividerHeight = listView.getDividerHeight();
        // 计算所有项的高度总和
        int totalItemHeight = pHeight * adapter.getCount() + dividerHeight * adapter.getCount();
        // 将内边距高度也加入总高度计算中
        int totalViewHeight = totalItemHeight + listView.getPaddingTop() + listView.getPaddingBottom();

        Window dWindow = dialog.getWindow();
        WindowManager.LayoutParams params = dWindow.getAttributes();
        params.width = width;
        params.height = Math.min(totalViewHeight, maxHeight);
        dWindow.setAttributes(params);
    }

    public void setTitle(String title)
    {
        this.title.setText(title);
    }

    /**
     * 主题等皮肤变换的回调
     */
    @Override
    public void onSkinChanged(int skinActiveCode)
    {
        // Requires setAdapter to have run, because the adapter is dereferenced here.
        adapter.notifyDataSetChanged();
        arrowIcon.setImageResource(com.talvidor.resource.R.drawable.ic_vector_main_spread);
    }
}
