/*
 * Builds one flat row list from pinned headers and the adapter's items, and shows it in a
 * RecyclerView with a letter bar over its right edge. Every change (new adapter, compare mode,
 * headers, or the adapter's data observer) runs rebuild. rebuild puts each header's title and data
 * rows first, sorts the items into letter sections each led by a title row, and records where each
 * section starts. RowAdapter shows those rows through the IndexableAdapter's view holder methods,
 * and IndexBar draws the section keys and scrolls to a recorded start when touched. The
 * constructor sets no layout manager, so one has to come through setLayoutManager.
 */
package com.talvidor.commonmodule.views.recyclerview.index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A list sorted into index sections (A, B, ... and "#" for the rest), headers pinned above them,
 * and a bar of the index letters at the right edge that scrolls the list to a section.
 */
public class IndexableLayout extends FrameLayout {

    /** Items are compared by their whole index text. */
    public static final int MODE_ALL_LETTERS = 0;
    /** Items are grouped by their first letter only and keep their given order inside it. */
    public static final int MODE_FAST = 1;

    /**
     * Section key for items whose text is empty or does not start with a Latin letter; the sort
     * puts it after every letter section.
     */
    private static final String INDEX_SIGN = "#";

    private final RecyclerView recyclerView;
    private final IndexBar indexBar;
    private final RowAdapter rowAdapter = new RowAdapter();
    /**
     * Pinned sections, shown above the sorted items in the order added; an equal header is added
     * only once.
     */
    private final List<IndexHeader> headers = new ArrayList<>();
    private IndexableAdapter adapter;
    private int compareMode = MODE_ALL_LETTERS;

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        // Added before the bar, so the FrameLayout draws the bar on top of the list.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indexBar = new IndexBar(context);
        addView(indexBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public <T extends IndexableItem> void setAdapter(IndexableAdapter<T> adapter) {
        this.adapter = adapter;
        // Any later data change the adapter reports reruns rebuild, so the rows and the bar stay
        // in step with the items.
        adapter.setDataObserver(this::rebuild);
        recyclerView.setAdapter(rowAdapter);
        rebuild();
    }

    public void setCompareMode(int compareMode) {
        this.compareMode = compareMode;
        rebuild();
    }

    public <T extends IndexableItem> void addHeader(IndexHeader<T> header) {
        if (!headers.contains(header)) {
            headers.add(header);
            rebuild();
        }
    }

    public <T extends IndexableItem> void removeHeader(IndexHeader<T> header) {
        if (headers.remove(header)) {
            rebuild();
        }
    }

    @SuppressWarnings("unchecked")
    private void rebuild() {
        if (adapter == null) {
            return;
        }
        List<EntityWrapper> rows = new ArrayList<>();
        // Maps each section key to the row position of its title; insertion order is the order the
        // keys appear on the bar, and the first section to claim a key keeps it.
        Map<String, Integer> sectionStarts = new LinkedHashMap<>();
        for (IndexHeader header : headers) {
            // Headers that share an index put one entry on the bar, pointing at the first of them.
            if (!sectionStarts.containsKey(header.getIndex())) {
                sectionStarts.put(header.getIndex(), rows.size());
            }
            // Header rows carry original position -1, since they are not in the adapter's item
            // list.
            rows.add(new EntityWrapper(header.getIndex(), header.getIndexTitle(), null, EntityWrapper.TYPE_TITLE, -1));
            List datas = header.getDatas();
            for (int i = 0; i < datas.size(); i++) {
                rows.add(new EntityWrapper(header.getIndex(), header.getIndexTitle(), datas.get(i), EntityWrapper.TYPE_CONTENT, -1));
            }
        }

        List<IndexableItem> items = adapter.getItems();
        List<EntityWrapper> sorted = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            IndexableItem item = items.get(i);
            // A null item or null text gets an empty field, which indexOf files under the sign
            // section.
            String field = item == null || item.getFieldIndexBy() == null ? "" : item.getFieldIndexBy().trim();
            if (item != null) {
                item.setFieldPinyinIndexBy(field);
            }
            // The wrapper keeps i, the item's place in getItems(), which clicks report back as the
            // original position.
            sorted.add(new EntityWrapper(indexOf(field), field, item, EntityWrapper.TYPE_CONTENT, i));
        }
        // Collections.sort is stable, so items with equal keys keep their given order; in
        // MODE_FAST that is all the ordering they get inside a letter. Example in
        // MODE_ALL_LETTERS: "bob", "Amy", "9x", "ann" sort to Amy, ann, bob, 9x.
        Collections.sort(sorted, (a, b) -> {
            // "#" goes after the letters.
            boolean aSign = INDEX_SIGN.equals(a.getIndex());
            boolean bSign = INDEX_SIGN.equals(b.getIndex());
            if (aSign != bSign) {
                return aSign ? 1 : -1;
            }
            int byIndex = a.getIndex().compareTo(b.getIndex());
            if (byIndex != 0 || compareMode == MODE_FAST) {
                return byIndex;
            }
            return a.getIndexTitle().compareToIgnoreCase(b.getIndexTitle());
        });

        List<EntityWrapper> sortedRows = new ArrayList<>();
        String lastIndex = null;
        for (EntityWrapper wrapper : sorted) {
            // A new key starts a section, so a title row named after the key goes in before its
            // first item.
            if (!wrapper.getIndex().equals(lastIndex)) {
                lastIndex = wrapper.getIndex();
                // When a header already uses this key, the bar keeps pointing at the header rather
                // than at this section.
                if (!sectionStarts.containsKey(lastIndex)) {
                    // The position counts the header rows too, because sortedRows is appended
                    // after rows.
                    sectionStarts.put(lastIndex, rows.size() + sortedRows.size());
                }
                sortedRows.add(new EntityWrapper(lastIndex, lastIndex, null, EntityWrapper.TYPE_TITLE, -1));
            }
            sortedRows.add(wrapper);
        }
        rows.addAll(sortedRows);

        rowAdapter.setRows(rows);
        // Keys arrive in header order, then the letters in ascending order, then the sign.
        indexBar.setSections(sectionStarts);

        IndexableAdapter.IndexCallback callback = adapter.getIndexCallback();
        if (callback != null) {
            // Only the sorted items go to the callback: no title rows and no header rows.
            List<EntityWrapper> contents = new ArrayList<>();
            for (EntityWrapper wrapper : sorted) {
                contents.add(wrapper);
            }
            callback.onFinished(contents);
        }
    }

    /**
     * Picks a section key from the first character in English upper case: "apple" gives "A", while
     * "Émile" and "9lives" give the sign.
     */
    private static String indexOf(String field) {
        if (field.isEmpty()) {
            return INDEX_SIGN;
        }
        String first = field.substring(0, 1).toUpperCase(Locale.ENGLISH);
        char c = first.charAt(0);
        return c >= 'A' && c <= 'Z' ? first : INDEX_SIGN;
    }

    /**
     * With a LinearLayoutManager the section's title lands at the top of the list; other managers
     * only scroll it into view.
     */
    private void scrollToSection(int position) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }

    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<EntityWrapper> rows = new ArrayList<>();

        void setRows(List<EntityWrapper> rows) {
            // Keeps rebuild's new list as it is and redraws every row.
            this.rows = rows;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Out-of-range positions get INVALID_TYPE instead of throwing.
            if (position < 0 || position >= rows.size()) {
                return RecyclerView.INVALID_TYPE;
            }
            return rows.get(position).getItemType();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every type other than a title gets a content holder.
            return viewType == EntityWrapper.TYPE_TITLE
                    ? adapter.onCreateTitleViewHolder(parent)
                    : adapter.onCreateContentViewHolder(parent);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            EntityWrapper wrapper = rows.get(position);
            if (wrapper.isTitle()) {
                adapter.onBindTitleViewHolder(holder, wrapper.getIndexTitle());
                holder.itemView.setOnClickListener(null);
            } else {
                adapter.onBindContentViewHolder(holder, (IndexableItem) wrapper.getData(), position);
                // The listener and the position are read when the click happens, so a listener set
                // later still works and a moved row reports its current place; a click while the
                // position is unknown is ignored.
                holder.itemView.setOnClickListener(v -> {
                    IndexableAdapter.OnItemClickListener listener = adapter.getItemClickListener();
                    int current = holder.getAdapterPosition();
                    if (listener != null && current != RecyclerView.NO_POSITION) {
                        // Passes the place in getItems() (or -1 for a header's data row) and the
                        // row position, which counts title rows.
                        listener.onItemClick(v, wrapper.getOriginalPosition(), current, wrapper.getData());
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }

    /**
     * The letters of the sections down the right edge; touching one scrolls to its section.
     */
    private class IndexBar extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final List<String> letters = new ArrayList<>();
        private final List<Integer> positions = new ArrayList<>();
        /**
         * Height of each key's slot, 16dp; the bar is exactly one slot per key tall.
         */
        private final float letterHeight;
        private final int barWidth;

        IndexBar(Context context) {
            super(context);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx002));
            letterHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
            barWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        }

        /**
         * Copies keys and positions into parallel lists, so slot i on the bar scrolls to
         * positions.get(i).
         */
        void setSections(Map<String, Integer> sections) {
            letters.clear();
            positions.clear();
            for (Map.Entry<String, Integer> entry : sections.entrySet()) {
                letters.add(entry.getKey());
                positions.add(entry.getValue());
            }
            // The height depends on the key count, so the layout is redone, not just redrawn.
            requestLayout();
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The given specs are ignored: width is zero with no keys, and height is slots times
            // keys, e.g. 27 keys × 16dp = 432dp.
            setMeasuredDimension(letters.isEmpty() ? 0 : barWidth, (int) (letterHeight * letters.size()));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Puts the middle of the font's top-to-bottom box at the slot's middle; top is
            // negative, so the baseline sits below the slot's centre.
            float baselineOffset = (letterHeight - metrics.bottom - metrics.top) / 2;
            for (int i = 0; i < letters.size(); i++) {
                canvas.drawText(letters.get(i), getWidth() / 2f, i * letterHeight + baselineOffset, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (letters.isEmpty()) {
                // An empty bar lets touches fall through to the list.
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // Takes the slot under the finger, clamped to the ends: with 16dp slots, y =
                    // 40dp is slot 2, and a drag past either end keeps the first or last key.
                    int i = Math.max(0, Math.min(letters.size() - 1, (int) (event.getY() / letterHeight)));
                    scrollToSection(positions.get(i));
                    return true;
                default:
                    // Up and cancel are consumed too, so the list under the bar does not see the
                    // rest of the gesture.
                    return true;
            }
        }
    }
}
