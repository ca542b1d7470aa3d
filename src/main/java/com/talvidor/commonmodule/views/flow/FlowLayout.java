/*
 * Places children left to right and wraps to a new line when the next child would pass the content
 * width, with an optional line limit. measureLines splits the children into Line objects once per
 * width and caches the result; onMeasure sums the line heights, and onLayout has each Line
 * position its views. When the limit is reached, overflowing children are hidden and a tagged
 * moreView is fitted onto the last line. setAdapter builds and binds every adapter item as a child
 * up front.
 */
package com.talvidor.commonmodule.views.flow;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.R;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.ktx.ui.view.ViewExtKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Lays out children in wrapped lines, optionally limited by maxLines with a trailing "more" view.
 */
public class FlowLayout extends RelativeLayout {
    private final List<FlowLayout.Line> lines = new ArrayList<>();

    private int horizontalSpacing;
    private int verticalSpacing;
    /**
     * Width used so far on currentLine. It counts the horizontalSpacing after every view, so the
     * wrap check includes the gap before the next child.
     */
    private int currentLineWidth = 0;

    private FlowLayout.Line currentLine;

    /**
     * Set once moreView has been placed; every later child in the same pass is then hidden unless
     * showAll is true.
     */
    private boolean moreAdded = false;
    /**
     * -1 means there is no line limit.
     */
    private int maxLines = -1;
    /**
     * Together with layoutWidth, lets measureLines skip re-splitting when asked again for the same
     * width; setMaxLines and setAdapter clear it.
     */
    private boolean layoutDone = false;
    private int layoutWidth = -1;

    private OnLinesChangedListener linesListener;

    private View moreView;

    private RecyclerView.Adapter adapter;

    private boolean showMore = false;

    //展示更多按钮
    public boolean moreVisible = false;

    /**
     * When true, children are not skipped after moreView has been placed, and the moreView child
     * is measured like any other.
     */
    public boolean showAll = false;

    private final Map<Integer, RecyclerView.ViewHolder> holders = new HashMap<>();

    public FlowLayout(Context context) {
        this(context,null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FlowLayoutAttrs,defStyleAttr,0);
        this.horizontalSpacing = ta.getDimensionPixelSize(R.styleable.FlowLayoutAttrs_horizontalSpacing, DisplayKt.dpToPx(12,getContext()));
        this.verticalSpacing = ta.getDimensionPixelSize(R.styleable.FlowLayoutAttrs_verticalSpacing, DisplayKt.dpToPx(12,getContext()));
        this.showMore = ta.getBoolean(R.styleable.FlowLayoutAttrs_showMore,true);
        this.maxLines = ta.getInteger(R.styleable.FlowLayoutAttrs_maxLines,-1);
        ta.recycle();
    }

    public void setOnLinesChangedListener(OnLinesChangedListener onLinesChangedListener){
        this.linesListener = onLinesChangedListener;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public void setShowMore(boolean showMore){
        this.showMore = showMore;
    }

    public void setMoreView(View moreView){
        this.moreView = moreView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        measureLines(widthMeasureSpec,heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0;i < lines.size();i ++){
            height += lines.get(i).getHeight();
        }
        // Height is the sum of the line heights, plus one verticalSpacing between each pair of
        // lines, plus the vertical padding; resolveSize then fits it to the parent's spec.
        height += verticalSpacing * (lines.size() - 1) + getPaddingBottom() + getPaddingTop();
        setMeasuredDimension(width,resolveSize(height,heightMeasureSpec));
    }

    private void measureLines(int widthMeasureSpec,int heightMeasureSpec){
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // At the same width the previous lines are reused, so child size changes are not picked up
        // until layoutDone is cleared.
        if (layoutDone && widthSize == layoutWidth){
            return;
        }
        int paddingHorizontal = getPaddingLeft() + getPaddingRight();
        int vSize =widthSize - paddingHorizontal;
        if (vSize <= 0){
            return;
        }

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int paddingVertical = getPaddingBottom() + getPaddingTop();
        int vHeightSize = heightSize - paddingVertical;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        //测量child的宽高和 lines
        resetLines();
        int totalLines = 1;
        for (int i = 0;i < getChildCount();i ++){
            View child = getChildAt(i);
            // Children are skipped once the line limit is reached or moreView has been placed.
            // moreView itself is skipped by default because it is inserted through the truncation
            // path below; moreVisible (with the limit reached) or showAll keeps it.
            if ((maxLines != -1 && lines.size() >= maxLines) || moreAdded || child == moreView){
                if (!(lines.size() >= maxLines && moreVisible && child == moreView) && !showAll){
                    child.setVisibility(GONE);
                    continue;
                }
                if (showAll || (lines.size() >= maxLines && moreVisible && child == moreView)){
                    child.setVisibility(VISIBLE);
                }
            }
            // EXACTLY is loosened to AT_MOST so each child wraps its content, up to the content
            // width or height, instead of filling it.
            int widthSpec = MeasureSpec.makeMeasureSpec(vSize, widthMode == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : widthMode);
            int heightSpec = MeasureSpec.makeMeasureSpec(vHeightSize, heightMode == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : heightMode);
            child.measure(widthSpec,heightSpec);
            if (currentLine == null){
                currentLine = new Line();
            }
            child.setVisibility(VISIBLE);
            // Wraps when the child does not fit after the used width, unless the line is still
            // empty, so a child wider than the line still gets a line of its own. Example: with
            // content width 300, spacing 12 and children 100 wide, the used width is 224 after two
            // children, and 224 + 100 = 324 > 300 puts the third child on a new line.
            if ((currentLineWidth + child.getMeasuredWidth() > vSize) && !currentLine.views.isEmpty()){
                // The current line is the last one allowed, so the overflowing child is hidden and
                // moreView goes onto this line instead of a new line being started.
                if (maxLines != -1 && lines.size() >= maxLines - 1){
                    child.setVisibility(GONE);
                    if (showMore && moreView != null){
                        moreView.measure(widthSpec,heightSpec);
                        if (currentLineWidth + moreView.getMeasuredWidth() <= vSize){
                            currentLine.addView2(moreView);
                            currentLineWidth = currentLineWidth + moreView.getMeasuredWidth() + horizontalSpacing;
                        }else{
                            // moreView does not fit. A lone view is remeasured exactly to the
                            // width left after moreView and the spacing; otherwise the line's last
                            // view is hidden and replaced by moreView.
                            if (currentLine.getViewCount() == 1){
                                //当前一行只有一个 重新测量inflateView，让一行展示不下时 moreView 追加到后面
                                widthSpec = MeasureSpec.makeMeasureSpec(vSize - moreView.getMeasuredWidth() - horizontalSpacing,MeasureSpec.EXACTLY);
                                currentLine.views.get(currentLine.getViewCount() - 1).measure(widthSpec,heightSpec);
                                currentLine.addView2(moreView);
                                currentLineWidth = currentLineWidth + moreView.getMeasuredWidth() + horizontalSpacing;
                            }else{
                                currentLine.views.get(currentLine.views.size() - 1).setVisibility(GONE);
                                currentLine.views.set(currentLine.views.size() - 1,moreView);
                            }
                        }
                        moreAdded = true;
                    }
                    // Counted even though no line is started, so onTotalLines reports more lines
                    // than are shown whenever content was cut off.
                    totalLines++;
                }else{
                    startNewLine();
                    totalLines++;
                    currentLine.addView2(child);
                    currentLineWidth = currentLineWidth + child.getMeasuredWidth() + horizontalSpacing;
                }
            }else{
                currentLine.addView2(child);
                currentLineWidth = currentLineWidth + child.getMeasuredWidth() + horizontalSpacing;
            }
        }
        if (currentLine != null && !lines.contains(currentLine)){
            lines.add(currentLine);
        }
        if (linesListener != null){
            linesListener.onTotalLines(totalLines);
        }
        layoutDone = true;
        layoutWidth = widthSize;
    }

    /**
     * Inner class, so getMeasuredWidth and the padding getters in layoutViews read the enclosing
     * FlowLayout's values; height tracks the tallest measured view added.
     */
    class Line{
        int height;
        private final List<View> views = new ArrayList<>();
        public void addView2(View view){
            views.add(view);
            if (height < view.getMeasuredHeight()){
                height = view.getMeasuredHeight();
            }
        }
        public void layoutViews(int left,int top,boolean isLastLine){
            int laidWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            int count = views.size();
            int x = left;
            for (int i = 0;i < count;i ++){
                final View view = views.get(i);
                view.setVisibility(VISIBLE);
                // On the last line, if the view before a trailing moreView would push moreView
                // past the content edge, moreView is pinned to the right edge and that view is
                // laid out to end one spacing before it. Example: width 300, left 0, x 150, view
                // 120, moreView 40, spacing 12 gives 322 > 300, so moreView spans 260 to 300 and
                // the view spans 150 to 248.
                if (isLastLine && i == count - 2 && isMoreView(views.get(i + 1))){
                    //展示更多设置最后一行时判断
                    if (view.getMeasuredWidth() + x + (horizontalSpacing + views.get(i + 1).getMeasuredWidth()) > laidWidth){
                        int width = views.get(i + 1).getMeasuredWidth();
                        views.get(i + 1).layout(left + (laidWidth - width),top,left + laidWidth,top + views.get(i + 1).getMeasuredHeight());
                        view.layout(x,top, (left + laidWidth - width) - horizontalSpacing,top + view.getMeasuredHeight());
                        return;
                    }
                }
                view.layout(x,top, x + view.getMeasuredWidth(),top + view.getMeasuredHeight());
                x = x + view.getMeasuredWidth() + horizontalSpacing;
            }
        }


        public int getHeight() {
            return height;
        }

        public int getViewCount(){
            return views.size();
        }
    }

    private void resetLines(){
        lines.clear();
        currentLine = new Line();
        currentLineWidth = 0;
        moreAdded = false;
    }

    private void startNewLine(){
        if (currentLine != null){
            lines.add(currentLine);
        }
        currentLine = new Line();
        currentLineWidth = 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0;i < lines.size();i ++){
            FlowLayout.Line line = lines.get(i);
            line.layoutViews(left,top,i == lines.size() - 1);//最后一行的展示更多需要调用
            top = top + line.getHeight() + verticalSpacing;
        }
    }

    public void setMaxLines(int maxLines){
        this.maxLines = maxLines;
        this.layoutDone = false;
        forceLayout();
        requestLayout();
    }


    private boolean isMoreView(View view){
        return Boolean.TRUE.equals(view.getTag(R.id.tag_more));
    }

    /**
     * Call setShowMore and setMoreView first, because moreView is added, as the last child, only
     * when both are set at this point. Every item is created and bound immediately, with no
     * recycling.
     */
    public void setAdapter(@Nonnull RecyclerView.Adapter adapter){
        this.adapter = adapter;
        removeAllViews();
        holders.clear();
        this.layoutDone = false;
        int itemCount = adapter.getItemCount();
        for (int i = 0;i < itemCount;i ++){
            RecyclerView.ViewHolder holder = adapter.createViewHolder(this,adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder,i);
            holder.itemView.setTag(R.id.tag_more,false);
            addView(holder.itemView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holders.put(i,holder);
        }
        if (showMore && moreView != null){
            moreView.setTag(R.id.tag_more,true);
            ViewExtKt.removeFromParent(moreView);
            addView(moreView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 更新子view信息
     */
    public void rebindViews(){
        if (adapter == null){
            return;
        }
        // Rebinds the holders created by setAdapter at their original positions. It neither adds
        // nor removes views when the adapter's count changes, and it does not clear layoutDone.
        for (Map.Entry<Integer,RecyclerView.ViewHolder> holderEntry : holders.entrySet()) {
            if (holderEntry == null) continue;
            RecyclerView.ViewHolder holder = holderEntry.getValue();
            if (holder == null) continue;
            Integer position = holderEntry.getKey();
            if (position == null) continue;
            adapter.onBindViewHolder(holder,position);
        }
    }

    /**
     * Neither spacing setter requests a layout; a new horizontalSpacing changes where lines break
     * only after the width changes or layoutDone is cleared.
     */
    public void setHorizontalSpacing(int space){
        this.horizontalSpacing = space;
    }

    public void setVerticalSpacing(int space){
        this.verticalSpacing = space;
    }

    public interface OnLinesChangedListener{
        void onTotalLines(int totalLines);
    }
}
