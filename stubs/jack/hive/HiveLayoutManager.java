/*
 * Stand-in for HiveLayoutManager (jack.hive), which is not served: written from the app's calls.
 */
package jack.hive;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out like a honeycomb: rows of equal cells, every other row moved on by half a cell
 * and tucked a quarter of a cell into the row before it. Orientation 0 fills each row across the
 * width before starting the next; any other does the same with columns down the height.
 */
public class HiveLayoutManager extends RecyclerView.LayoutManager {
    private static final int HORIZONTAL = 0;

    private final int mOrientation;
    private int mScrollOffset;
    private int mContentLength;

    public HiveLayoutManager(int orientation) {
        mOrientation = orientation;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation != HORIZONTAL;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        if (count == 0) {
            mContentLength = 0;
            mScrollOffset = 0;
            return;
        }
        boolean horizontal = mOrientation == HORIZONTAL;
        int across = horizontal ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
        // Every cell is as large as the first item.
        View first = recycler.getViewForPosition(0);
        measureChildWithMargins(first, 0, 0);
        int cellAcross = Math.max(1, horizontal ? getDecoratedMeasuredWidth(first) : getDecoratedMeasuredHeight(first));
        int cellAlong = Math.max(1, horizontal ? getDecoratedMeasuredHeight(first) : getDecoratedMeasuredWidth(first));
        recycler.recycleView(first);
        int perRow = Math.max(1, across / cellAcross);
        int rowStep = perRow > 1 ? cellAlong * 3 / 4 : cellAlong;
        int row = 0;
        int inRow = 0;
        for (int position = 0; position < count; position++) {
            boolean shifted = row % 2 == 1 && perRow > 1;
            int rowCapacity = shifted ? perRow - 1 : perRow;
            if (inRow >= rowCapacity) {
                row++;
                inRow = 0;
                shifted = row % 2 == 1 && perRow > 1;
            }
            int acrossStart = inRow * cellAcross + (shifted ? cellAcross / 2 : 0);
            int alongStart = row * rowStep - mScrollOffset;
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            if (horizontal) {
                int left = getPaddingLeft() + acrossStart;
                int top = getPaddingTop() + alongStart;
                layoutDecoratedWithMargins(view, left, top, left + cellAcross, top + cellAlong);
            } else {
                int top = getPaddingTop() + acrossStart;
                int left = getPaddingLeft() + alongStart;
                layoutDecoratedWithMargins(view, left, top, left + cellAlong, top + cellAcross);
            }
            inRow++;
        }
        mContentLength = row * rowStep + cellAlong;
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int visible = mOrientation == HORIZONTAL ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
        int maxOffset = Math.max(0, mContentLength - visible);
        int target = Math.max(0, Math.min(maxOffset, mScrollOffset + delta));
        int consumed = target - mScrollOffset;
        mScrollOffset = target;
        if (mOrientation == HORIZONTAL) {
            offsetChildrenVertical(-consumed);
        } else {
            offsetChildrenHorizontal(-consumed);
        }
        return consumed;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler, state);
    }
}
