/*
 * Shows school courses grouped by category in a grid. Each WbSchoolData is one section: its title
 * row is the header and its classified stock schools are the child cells, with no footers.
 * SectionedAdapter turns the counts reported here into flat positions, and this class creates and
 * binds the views. Long sections are cut to collapsedCount cells unless the adapter was created
 * expanded; their header then shows an arrow that opens SchoolSubActivity with the whole section.
 * Tapping a cell reports a statistics event and jumps to the cell's direct URL.
 */
package com.talvidor.exploremodule.list.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.actapi.beans.WbSchoolData;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.statistics.StatisticsManager;
import com.talvidor.core.statistics.StatisticsTypes;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.exploremodule.R;
import com.talvidor.exploremodule.list.activity.SchoolSubActivity;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that shows sections with titles.
 */
public class ClassifiedSchoolAdapter extends SectionedAdapter<SectionViewHolder, ChildViewHolder, RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Per-section expanded flags; SparseBooleanArray returns false for any section not set, so
     * such a section counts as collapsed.
     */
    private SparseBooleanArray expandState;
    private int collapsedCount;
    private boolean expanded;
    public List<WbSchoolData> schools = new ArrayList<>();
    private int itemWidth;
    private PreferenceService service;

    /**
     * collapsedCount caps the cells shown per section; expanded true lifts the cap and hides the
     * header arrow.
     */
    public ClassifiedSchoolAdapter(Context context, int collapsedCount, boolean expanded) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        expandState = new SparseBooleanArray();
        this.collapsedCount = collapsedCount;
        this.expanded = expanded;
        itemWidth = ScreenUtils.getScreenWidth(context) / 2;
    }

    /**
     * Copies the list into the adapter's own list, so later changes to the caller's list do not
     * show. notifyDataSetChanged then triggers the base class observer, which rebuilds the
     * position mapping.
     */
    public void setSchools(List<WbSchoolData> schools) {
        this.schools.clear();
        this.schools.addAll(schools);
        notifyDataSetChanged();
    }

    @Override
    protected int getSectionCount() {
        return CollectionUtils.isEmpty(schools) ? 0 : schools.size();
    }

    @Override
    protected int getItemCountInSection(int section) {
        int size = schools.get(section).getClassifiedStockSchools().size();
        // Example with collapsedCount 4: a section of 6 cells, not expanded, shows 4, while a
        // section of 3 shows all 3 because it is below the cap.
        int count = size >= collapsedCount && !expandState.get(section) && !expanded ? collapsedCount : size;
        return CollectionUtils.isEmpty(schools.get(section).getClassifiedStockSchools()) ? 0 : count;
    }

    @Override
    protected SectionViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        return createSectionViewHolder(parent, viewType);
    }

    @Override
    protected RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        // With hasFooter false for every section here, no footer positions are mapped and no
        // footer holder is requested.
        return null;
    }

    @Override
    protected ChildViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    protected SectionViewHolder createSectionViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_course_type, parent, false);
        return new SectionViewHolder(view);
    }

    protected ChildViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_course_type_item, parent, false);
        return new ChildViewHolder(view);
    }

    @Override
    protected boolean hasFooter(int section) {
        return false;
    }

    @Override
    protected void bindHeaderViewHolder(SectionViewHolder holder, int section) {

        Drawable arrowDrawable = ContextCompat.getDrawable(context, com.talvidor.resource.R.drawable.ic_arrow);

        // The arrow appears only when the section has more cells than collapsedCount. With a cap
        // of 4, a section of exactly 4 shows all its cells and no arrow.
        if (this.schools.get(section).getClassifiedStockSchools().size() > collapsedCount && !expanded) {
            holder.title.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
            holder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Passes the whole section, not only the visible cells, serialized under
                    // course_sub_list.
                    bundle.putSerializable("course_sub_list", schools.get(section));
                    Intent intent = new Intent(context, SchoolSubActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        } else {
            // Holders are recycled, so the arrow and click listener of an earlier collapsed
            // section must be cleared here.
            holder.title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.title.setOnClickListener(null);
        }

        holder.title.setText(this.schools.get(section).getTypeName());
        if (section == 0) {
            // The cast assumes the RecyclerView uses a GridLayoutManager. The first section's
            // header gets no top margin, and every later header gets a 10dp gap.
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.topMargin = 0;
            holder.itemView.setLayoutParams(layoutParams);
        } else {
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.topMargin = ScreenUtils.dpToPx(context, 10.0f);
            holder.itemView.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void bindFooterViewHolder(RecyclerView.ViewHolder holder, int section) {

    }

    @Override
    protected void bindChildViewHolder(ChildViewHolder holder, int section, int child) {
        // Cell image size: width is half the screen and height is half of that, e.g. a 1080px
        // screen gives a 540 by 270 image.
        ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemWidth * 1 / 2;
        holder.image.setLayoutParams(layoutParams);
        if (!StringUtils.isEmpty((this.schools.get(section).getClassifiedStockSchools().get(child)).getMainPicUrl())) {
            ImageLoader.withContext(context).load(this.schools.get(section).getClassifiedStockSchools().get(child).getMainPicUrl())
                    .placeholder(ThemeUtils.resolveThemeDrawable(context, com.talvidor.resource.R.attr.image_load_default_bg)).into(holder.image);
        } else {
            if (service == null) {
                service = ServiceRegistry.getInstance().getService(PreferenceService.class);
            }
            // Without a URL the default theme drawable is set directly, so a recycled holder does
            // not keep the previous cell's picture.
            holder.image.setImageDrawable(ThemeUtils.resolveThemeDrawable(context, com.talvidor.resource.R.attr.image_load_default_bg));
        }

        holder.title.setText(this.schools.get(section).getClassifiedStockSchools().get(child).getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event label is an underscore, the cell id, another underscore and then the
                // title.
                StatisticsManager.reportGoogleEventCompat(StatisticsTypes.StatisticsKey.EXPLORE_PAGE_PV.name(),
                        "school_page_pv",
                        "_" + schools.get(section).getClassifiedStockSchools().get(child).getId()
                                + "_" + schools.get(section).getClassifiedStockSchools().get(child).getTitle());
                JumpRouter.jump(context, ActionCollection.buildDirectUrl(
                        schools.get(section).getClassifiedStockSchools().get(child).getDirectUrl(),
                        schools.get(section).getClassifiedStockSchools().get(child).getTitle()));
            }
        });

        int pageMargin = ThemeUtils.resolveThemeDimenPixelSize(context, com.talvidor.resource.R.attr.page_margin);
        // Even children get the page margin on the outer left and 6dp toward their neighbour, and
        // odd children get the mirror image. In a two-column grid whose header fills a whole row,
        // this lines the cells up as a left and a right column.
        if (child % 2 == 0) {
            holder.itemView.setPadding(pageMargin, ScreenUtils.dpToPx(context,10f), ScreenUtils.dpToPx(context,6f), 0);
        } else {
            holder.itemView.setPadding(ScreenUtils.dpToPx(context,6f), ScreenUtils.dpToPx(context,10f), pageMargin, 0);
        }

    }
}
