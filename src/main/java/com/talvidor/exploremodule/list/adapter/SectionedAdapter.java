/*
 * Flattens a list of sections, each a header, a number of children and an optional footer, into
 * the single position range RecyclerView uses. Subclasses report counts through getSectionCount,
 * getItemCountInSection and hasFooter. rebuildMapping turns these into four parallel arrays
 * indexed by adapter position: the section index, the child index, and header and footer flags.
 * onCreateViewHolder and onBindViewHolder then dispatch to the subclass's header, child or footer
 * methods. The arrays are rebuilt on attach, on a full data change, and lazily when first read.
 */
package com.talvidor.exploremodule.list.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 用来添加父title 和footer的adapter.
 * 重要的几个方法
 * getSectionCount
 * getItemCountInSection
 * hasFooter
 *
 */
public abstract class SectionedAdapter<HeaderVH extends RecyclerView.ViewHolder, ChildVH extends RecyclerView.ViewHolder, FooterVH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Section index per adapter position. Together with the three arrays below it has length
     * itemCount, and each rebuild replaces all four as a whole.
     */
    private int[] sectionPositions = null;

    private int[] itemPositions = null;

    private boolean[] headerFlags = null;

    private boolean[] footerFlags = null;

    private int itemCount = 0;

    public SectionedAdapter() {
        // The observer rebuilds the mapping when the adapter reports a full data change. It
        // overrides only onChanged, so the item-range notifications leave the arrays as they were.
        this.registerAdapterDataObserver(new DataChangeObserver());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.rebuildMapping();
    }

    /**
     * 返回所有item的总数
     */
    @Override
    public int getItemCount() {
        // Returns the count cached at the last rebuild, which is 0 until the first one.
        return this.itemCount;
    }

    private void rebuildMapping() {
        // Counts first, then sizes the arrays, then fills them. fillMapping writes exactly
        // itemCount entries as long as the subclass returns the same counts in both walks.
        itemCount = (computeItemCount());

        this.allocateArrays(itemCount);

        this.fillMapping();
    }

    /**
     * 计算所有的总数
     */
    private int computeItemCount() {
        int itemCount = 0;

        final int sectionCount = this.getSectionCount();

        for (int section = 0; section < sectionCount; section++) {
            itemCount += getItemCountInSection(section);
            // Example: two sections with 2 and 3 children and no footers give (2+1)+(3+1) = 7
            // positions.
            itemCount += 1;  // header

            if (hasFooter(section)) {
                itemCount += 1; // footer
            }
        }

        return itemCount;
    }

    /**
     * 初始化所有成员布局，包含header和子view. 以及footer
     */
    private void fillMapping() {
        int globalPosition = 0;
        int itemPosition = 0;

        final int sectionCount = this.getSectionCount();

        for (int section = 0; section < sectionCount; section++) {
            // Header

            this.setMapping(globalPosition, true, false, section, 0);
            globalPosition++;

            // Child indexes restart at 0 in each section. In the 2-and-3 example, position 0 is
            // the header of section 0 and 1 and 2 are its children 0 and 1. Position 3 is the
            // header of section 1, and 4 to 6 are its children 0 to 2.
            itemPosition = 0;
            for (int i = 0; i < this.getItemCountInSection(section); i++) {
                this.setMapping(globalPosition, false, false, section, itemPosition);

                globalPosition++;
                itemPosition++;
            }

            // Footer if needed

            if (hasFooter(section)) {
                // Headers and footers record 0 as their child index, so only the flags tell them
                // apart from a section's first child.
                this.setMapping(globalPosition, false, true, section, 0);
                globalPosition++;
            }
        }
    }

    /**
     * 初始化id
     * @param itemCount 所有id长度
     */
    private void allocateArrays(int itemCount) {
        this.sectionPositions = new int[itemCount];
        this.itemPositions = new int[itemCount];

        this.headerFlags = new boolean[itemCount];
        this.footerFlags = new boolean[itemCount];
    }

    /**
     * 记录当前位置对应的section和子item
     * @param globalPosition 当前位置
     * @param isHeader 是否为header
     * @param isFooter 是否为footer
     * @param sectionIndex current 当前section
     * @param sectionPosition current child.
     */
    private void setMapping(int globalPosition, boolean isHeader, boolean isFooter, int sectionIndex, int sectionPosition) {
        //设置header
        this.headerFlags[globalPosition] = isHeader;

        //设置footer
        this.footerFlags[globalPosition] = isFooter;

        this.sectionPositions[globalPosition] = sectionIndex;
        this.itemPositions[globalPosition] = sectionPosition;
    }

    /**
     * 创建主view holder,区分子header和footer.
     * @param parent 父布局
     * @param viewType 布局类型
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types -1 and -2 select a header or a footer; any other value is treated as a child.
        return isHeaderType(viewType) ? createHeaderViewHolder(parent, viewType) : isFooterType(viewType) ? createFooterViewHolder(parent, viewType) : createChildViewHolder(
                parent,
                viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The casts to the subclass's holder types rely on onCreateViewHolder having built the
        // holder for the same view type at this position.
        int sectionIndex = this.sectionPositions[position];
        int itemIndex = this.itemPositions[position];
        if (this.isHeader(position))
            bindHeaderViewHolder((HeaderVH) viewHolder, sectionIndex);
        else if (this.isFooter(position))
            bindFooterViewHolder((FooterVH) viewHolder, sectionIndex);
        else bindChildViewHolder((ChildVH) viewHolder, sectionIndex, itemIndex);
    }

    @Override
    public int getItemViewType(int position) {
        // The lazy rebuild covers calls that arrive before the adapter is attached.
        if (this.sectionPositions == null) {
            this.rebuildMapping();
        }
        int sectionPosition = this.sectionPositions[position];
        int relativePosition = this.itemPositions[position];

        if (this.isHeader(position)) {
            return this.getHeaderViewType(sectionPosition);
        } else if (this.isFooter(position)) {
            return this.getFooterViewType(sectionPosition);
        }
        return getChildViewType(sectionPosition, relativePosition);

    }

    /**
     * 判断当前view是否是header
     * @param globalPosition 当前位置
     */
    public boolean isHeader(int globalPosition) {
        if (this.headerFlags == null) {
            this.rebuildMapping();
        }
        return this.headerFlags[globalPosition];
    }

    public boolean isFooter(int globalPosition) {
        if (this.footerFlags == null) {
            this.rebuildMapping();
        }
        return this.footerFlags[globalPosition];
    }

    protected abstract int getSectionCount();

    /**
     * 获取每个section下item的总数
     * @param section index
     */
    protected abstract int getItemCountInSection(int section);

    protected int getChildViewType(int sectionPosition, int relativePosition) {
        // The default child type -3 stays clear of the header and footer types. An override must
        // also avoid -1 and -2, or its children would get header or footer holders.
        return -3;
    }

    /**
     * @param section 下标位0，第一栏
     */
    protected abstract boolean hasFooter(int section);

    /**
     * header view创建完毕，在这里进行填充内容
     */
    protected abstract void bindHeaderViewHolder(HeaderVH holder, int section);

    /**
     * item创建完毕，在这里进行填充内容
     */
    protected abstract void bindChildViewHolder(ChildVH holder, int section, int relativePosition);

    protected abstract void bindFooterViewHolder(FooterVH holder, int section);

    /**
     * 一般来说返回-1
     */
    protected int getHeaderViewType(int sectionPosition) {
        return -1;
    }

    /**
     * 一般来说返回-2
     */
    protected int getFooterViewType(int sectionPosition) {
        return -2;
    }

    protected abstract HeaderVH createHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract FooterVH createFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract ChildVH createChildViewHolder(ViewGroup parent, int viewType);

    /**
     * If getHeaderViewType or getFooterViewType is overridden to return another value, these
     * checks must be overridden to match.
     */
    protected boolean isHeaderType(int viewType) {
        return viewType == -1;
    }

    protected boolean isFooterType(int viewType) {
        return viewType == -2;
    }

    class DataChangeObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public void onChanged() {
            SectionedAdapter.this.rebuildMapping();
        }
    }

}
