/*
 * Popup that lists OrderItems and reports the tapped one to an OnOrderSelectedListener. The
 * constructor inflates the content and fills the adapter. It then measures every row to fix the
 * popup width and to record the height used for placement. showNear places the popup relative to
 * an anchor view and moves it up so its bottom does not pass the top of a limit view. A row tap
 * first dismisses the popup and then invokes the listener.
 */
package com.talvidor.commonmodule.comment.chart;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.overlay.OverlayPopup;
import com.talvidor.commonmodule.utils.MaxHeightListView;
import com.talvidor.financechats.chart2.OrderItem;
import com.talvidor.financechats.sdk.AnchorLocator;
import com.talvidor.financechats.views.TradeOrderView;

import java.util.ArrayList;
import java.util.List;

public class TradeChoicePopup extends OverlayPopup {

    protected TradeChoiceAdapter adapter;
    protected MaxHeightListView listView;
    /**
     * Widest measured row, set as the popup width.
     */
    protected int contentWidth;
    /**
     * Summed row height capped at the list's maximum, used by showNear to keep the popup above the
     * limit view.
     */
    protected int contentHeight;
    protected Context context;

   public TradeChoicePopup(Context context, List<OrderItem> orderItem,Drawable drawable,
                            final TradeOrderView.OnOrderSelectedListener listener) {
       super(context);
       this.context = context;
       // 设置PopupWindow的宽高
       int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
       setWidth(wrap);
       setHeight(wrap);
       // 设置PopupWindow外部区域是否可触摸
       setOutsideTouchable(true); //设置非PopupWindow区域可触摸
       // 设置PopupWindow 是否可聚焦
       setFocusable(true);
       update();

       Drawable background = new ColorDrawable();
       setBackgroundDrawable(background);
       // The content view must be set before registerWithModel, which reads the listView and
       // adapter that createContentView assigns.
       setContentView(createContentView(context, orderItem, drawable, listener));

       int[] contentLayout = registerWithModel();
       contentWidth = contentLayout[0];
       contentHeight = contentLayout[1];

       // Only the width is replaced; the height stays WRAP_CONTENT, and contentHeight is used only
       // for positioning.
       setWidth(contentWidth);
       setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
   }

    // 创建View的初始化操作
    private View createContentView(Context context, List<OrderItem> orderItem,Drawable drawable,
                                   final TradeOrderView.OnOrderSelectedListener listener) {
        View rootView = View.inflate(context, R.layout.pop_trade_choice,null);

        View contentView = rootView.findViewById(R.id.pop_body_view);
        // The caller's drawable supplies the visible frame; the popup's own background is an empty
        // ColorDrawable.
        contentView.setBackground(drawable);

        this.listView = (MaxHeightListView) rootView.findViewById(R.id.listView);
        this.adapter = new TradeChoiceAdapter(context);
        this.listView.setAdapter(this.adapter);
        this.adapter.setItems(orderItem);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed before the listener runs, so the listener sees the popup already
                // closed.
                dismiss();
                if ( listener != null ) {
                    // getItemAt returns null for an out-of-range position, so the listener can
                    // receive null.
                    listener.onSelected(adapter.getItemAt(position));
                }
            }
        });

        return rootView;
    }

    // 在锚点View附近显示
    public void showNear(View anchorView, RectF rectF,View limitView,int type) {
       // Only the anchor is checked for null; limitView is passed to AnchorLocator as given.
       if ( anchorView == null) return;

        AnchorLocator locator = new AnchorLocator(anchorView);
        locator.refresh();
        AnchorLocator limitLocator = new AnchorLocator(limitView);
        limitLocator.refresh();

        int[] location = locator.getLocation();
        Rect globalVisibleRectData = locator.getGlobalVisibleRect();

        int [] data = limitLocator.getLocation();
        Rect limitViewGlobalVisibleRectData = limitLocator.getGlobalVisibleRect();

        // Screen y of the limit view's top edge, used as the lowest allowed bottom for the popup.
        int y = data[1];
        if ( type == 3 ) {
            // For type 3, the rect's left is offset by the anchor's screen x. For example, an
            // anchor at x=100 with rectF.left=40 shows the popup at 140.
            int x = (int) rectF.left;
            int toX = location[0] + x;


            int toY = (int) (rectF.top + location[1]);
            // Example: limit top y=800, contentHeight=200, rectF.top=500 and anchor y=150 give
            // toY=650. Since 650+200=850 exceeds 800, toY becomes 600, which puts the popup's
            // bottom exactly at the limit's top.
            if ( toY + contentHeight > y ) {// 超出限制View时上移
                toY = y - contentHeight;
            }
            showAtLocation(anchorView,Gravity.TOP|Gravity.LEFT,toX,toY);
        } else {
            int[] globalVisibleRect = locator.getDisplaySize();
            int currWidth = 0;
            if (locator.isLandscape()) {
                currWidth = globalVisibleRect[1];
            } else {
                currWidth = globalVisibleRect[0];
            }

            int positionNowWidth = globalVisibleRectData.right;
            int width = globalVisibleRectData.width();
            float nowX = rectF.right;

            int toY = (int) (rectF.top + location[1]);
            if ( toY + contentHeight > y ) {// 超出限制View时上移
                toY = y - contentHeight;
            }
            Log.i("DDDWEEEE", "show: nowWidth: "+ currWidth +"  globalVisibleRectData.right:" + globalVisibleRectData.right + "  globalVisibleRectData.width():" + globalVisibleRectData.width() + "    rectF.LEFT:" + rectF.left + "       limitViewGlobalVisibleRectData:" + limitViewGlobalVisibleRectData.left);
            // Other types use rectF.left directly as the screen x, without adding the anchor's x.
            showAtLocation(anchorView,Gravity.TOP|Gravity.LEFT,(int)rectF.left,toY);
        }
    }

    // 测量内容的宽高
    protected int[] registerWithModel() {
        // Returns {width, height}. The width is the widest row. The height is the sum of all row
        // heights plus one divider between each pair of rows, capped at the list's custom maximum.
        // For example, three 40px rows with 1px dividers give 122. With zero items, the height is
        // minus one divider height.
        int[] result = new int[2];
        int dividerHeight = this.listView.getDividerHeight();
        int contentWidth = 0;
        int contentHeight = 0;

        BaseAdapter listAdapter = this.adapter;
        // 测量宽高的MeasureSpec
        final int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        FrameLayout cachedParent = null;
        View cachedView = null;
        int cachedType = 0;
        int count = listAdapter.getCount();
        for ( int i = 0; i < count; i++) {
            int type = listAdapter.getItemViewType(i);
            // The previous row view is passed back as convertView only while the view type stays
            // the same; a type change drops it so that getView inflates a fresh view.
            if ( type != cachedType ) {
                cachedView = null;
                cachedType = type;
            }
            // 初始化父布局
            if ( cachedParent == null ) {
                // A throwaway FrameLayout parent is created so the adapter can inflate rows with
                // layout params without attaching them.
                cachedParent = new FrameLayout(this.context);
            }
            View view = listAdapter.getView(i,cachedView,cachedParent);
            // 首先child需要先测量
            view.measure(widthMeasureSpec,heightMeasureSpec);
            cachedView = view;

            int measuredWidth  = view.getMeasuredWidth();
            int measuredHeight = view.getMeasuredHeight();

            contentHeight += measuredHeight;
            if (measuredWidth > contentWidth) {
                contentWidth = measuredWidth;
            }
        }
        contentHeight += dividerHeight * (count - 1);
        int max = listView.getCustomMaxHeight();
        // Caps the height to the MaxHeightListView limit, so placement uses the same height the
        // list will show.
        if (contentHeight > max) contentHeight = max;//限制最大的高度

        result[0] = contentWidth;
        result[1] = contentHeight;

        return result;
    }

    private class TradeChoiceAdapter extends BaseAdapter {

        public final List<OrderItem> items = new ArrayList<>();
        private Context context;
        protected LayoutInflater inflater;

        public TradeChoiceAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Copies the given items into the adapter's own list; passing null leaves the list empty.
         */
        public void setItems(List<OrderItem> items) {
            this.items.clear();
            if ( items != null) {
                this.items.addAll(items);
            }
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        public OrderItem getItemAt(int index) {
            if ( index >= 0 && index < this.items.size()) {
                return this.items.get(index);
            }
            return null;
        }
        @Override
        public Object getItem(int index) {
            return getItemAt(index);
        }

        @Override
        public long getItemId(int index) {
            // Every row reports id 0, so item ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View contentView = convertView;
            // Inflates a row only when no view is supplied for reuse; otherwise the supplied view
            // is rebound.
            if ( contentView == null ) {
                contentView = this.inflater.inflate(R.layout.layout_pop_item_trade_order, parent,false);
            }
            OrderItem drawInfo = getItemAt(position);
            // Text is set only for in-range positions.
            if (drawInfo != null) {
                TextView tv = (TextView) contentView.findViewById(R.id.tv_order_desc);
                tv.setText(drawInfo.desc);
            }
            return contentView;
        }
    }
}
