/*
 * Shows a dismissable popup list of close choices, one SubmitButton per CloseSelectItem, and
 * reports the tapped row to a ClosePositionListener before closing itself. The constructor copies
 * the items into the popup's own list and configures the window. It then inflates the list layout
 * and attaches an ItemAdapter over that list. updateItems swaps the list contents in place so the
 * same adapter sees them, and every row shares one style, derived from the order action and the
 * close-order flag.
 */
package com.talvidor.library.broker.common.position.menu;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talvidor.commonmodule.overlay.OverlayPopup;
import com.talvidor.commonmodule.views.adapter.BaseListAdapter;
import com.talvidor.commonmodule.views.adapter.holder.ViewHolder;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.library.trade.R;

import java.util.ArrayList;
import java.util.List;

public class ClosePositionPopup extends OverlayPopup {
    private Context context;
    private List<CloseSelectItem> items;
    private ItemAdapter adapter;
    private ListView listView;
    private boolean isCloseOrder;
    private ClosePositionListener listener;
    private String orderAction;

    public ClosePositionPopup(Context context, String orderAction, boolean isCloseOrder,
                              List<CloseSelectItem> items, int width, int height) {
        super(context);
        this.context = context;
        this.orderAction = orderAction;
        // The items are copied, so later changes to the caller's list do not reach the popup, and
        // updateItems clears only this copy.
        this.items = new ArrayList<>();
        this.isCloseOrder = isCloseOrder;
        this.items.addAll(items);

        setWidth(width);
        setHeight(height);
        setOutsideTouchable(true);
        setFocusable(true);

        update();

        setBackgroundDrawable(new BitmapDrawable());
        initContentView();
    }

    // layout of a single menu item
    protected int initWindowType() {
        // This runs from the constructor through initContentView, so an override in a subclass
        // executes before that subclass's own fields are initialized.
        return R.layout.item_menu_close_position;
    }

    private void initContentView(){
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup contentView = (ViewGroup) layoutInflater.inflate(R.layout.pop_menu_close_position, null);
        listView = (ListView ) contentView.findViewById(R.id.listview);
        // The adapter is handed the popup's own list, which is why updateItems changes that list
        // instead of replacing it.
        adapter = new ItemAdapter(context, items, initWindowType());
        listView.setAdapter(adapter);
        setContentView(contentView);
    }

    public void setListener(ClosePositionListener listener) {
        this.listener = listener;
    }

    public interface ClosePositionListener{
        void onDismiss(int position, String text, String type);
    }

    public void updateItems(List<CloseSelectItem> items) {
        this.items.clear();
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    public class ItemAdapter extends BaseListAdapter<CloseSelectItem> {
        public ItemAdapter(Context context, List<CloseSelectItem> items, int layoutId) {
            super(context, items, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final CloseSelectItem item, final int position) {
            SubmitButton button = (SubmitButton) holder.getView(R.id.item);
            button.setText(item.getText());
            // Every row gets the same style, taken from the order action and close-order flag given at
            // construction.
            button.applyOrderStyle(orderAction, isCloseOrder);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional; without one a tap still dismisses the popup, and
                    // position is the row index the adapter bound.
                    if (listener != null) {
                        listener.onDismiss(position, item.getText(), item.getType());
                    }
                    ClosePositionPopup.this.dismiss();
                }
            });
        }
    }
}
