/*
 * Renders the learn tab of global search results as one mixed RecyclerView list. Each element's
 * class maps to a view type, and each view type maps to a holder. getDefItemViewType drives three
 * things: which holder onCreateDefViewHolder builds, whether bindItem binds, and the divider
 * colour and size for each row. Lesson rows share one lazily built report provider and get their
 * padding at bind time. The divider decoration is also lazy and is reattached whenever the adapter
 * joins a RecyclerView.
 */
package com.talvidor.commonmodule.globalsearch.tab.learn

import android.view.ViewGroup
import android.widget.Space
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.globalsearch.tab.learn.item.LearnImageAndTextLessonsHolder
import com.talvidor.commonmodule.globalsearch.tab.learn.item.LearnReportProvider
import com.talvidor.commonmodule.globalsearch.tab.learn.item.LearnVideoLessonsHolder
import com.talvidor.commonmodule.globalsearch.tab.learn.item.SearchLearnCourseHolder
import com.talvidor.commonmodule.globalsearch.tab.learn.item.SearchLearnKeyPointHolder
import com.talvidor.commonmodule.globalsearch.tab.learn.item.SearchLearnTrainingHolder
import com.talvidor.commonmodule.views.decoration.DividerConfig
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.core.framework.baseui.adapter.AppBaseAdapter
import com.talvidor.core.framework.baseui.adapter.AppBaseViewHolder
import com.talvidor.core.ktx.app.choose
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.inflateFromView
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.statistics.webullreport.ReportParams

/**
 * showList holds header strings, Int gaps, LearnMore entries and model items. Anything that
 * getDefItemViewType(position) does not match gets view type -1.
 */
class SearchLearnAdapter(private val searchKey: String, private val showList: MutableList<Any>) : AppBaseAdapter<Any, BaseViewHolder>(showList) {

    /**
     * Codes returned by getDefItemViewType; the -1 used for every other element has no constant.
     */
    companion object SearchLearnAdapterCompanion {
        private const val TYPE_COURSE = 1
        private const val TYPE_TRAINING = 2
        private const val TYPE_LESSON_ARTICLE = 4
        private const val TYPE_LESSON_VIDEO = 5
        private const val TYPE_KEY_POINT = 6
        private const val TYPE_PADDING = 7
    }

    /**
     * Built once per adapter, so removing and re-adding it in onAttachedToRecyclerView always
     * refers to the same instance.
     */
    private val itemDecoration by lazy {
        DividerItemDecoration.DividerBuilder(context)
            .colorCallback(DividerConfig.ColorCallback { position, _ ->
                if (getDefItemViewType(position) == SearchLearnAdapterCompanion.TYPE_LESSON_VIDEO || getDefItemViewType(position) == SearchLearnAdapterCompanion.TYPE_LESSON_ARTICLE) {
                    // Lesson rows get colour 0, a fully transparent ARGB value, so their 12dp gap
                    // shows no line; all other rows use the themed divider colour.
                    0
                } else {
                    com.talvidor.resource.R.attr.zx006.resolveColor()
                }
            })
            .sizeCallback(DividerConfig.DividerSizeCallback { position, _ ->
                if (getDefItemViewType(position + 1) == SearchLearnAdapterCompanion.TYPE_PADDING || getDefItemViewType(position + 1) == -1) {
                    // Size depends on the following row. It is 0 before a padding item, a header,
                    // a gap or a LearnMore entry, and past the last position, where getItemOrNull
                    // yields null and so type -1. E.g. course then course gives 1, lesson then
                    // lesson gives 12dp, and lesson then header gives 0.
                    0
                } else if (getDefItemViewType(position) == SearchLearnAdapterCompanion.TYPE_LESSON_VIDEO || getDefItemViewType(position) == SearchLearnAdapterCompanion.TYPE_LESSON_ARTICLE) {
                    12.dpToPx()
                } else {
                    1
                }
            })
            .offsetProvider(object : DividerItemDecoration.ItemOffsetProvider {
                // Dividers are inset 12dp on the start side and run to the end edge.
                override fun getStartOffset(position: Int, recyclerView: RecyclerView?): Int {
                    return 12.dpToPx()
                }

                override fun getEndOffset(position: Int, recyclerView: RecyclerView?): Int {
                    return 0
                }
            })
            .applyDefaults()
            .build()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Removing first keeps a reattach of this adapter from adding a second copy of the
        // decoration, which would draw every divider twice.
        recyclerView.removeItemDecoration(itemDecoration)
        recyclerView.addItemDecoration(itemDecoration)
    }

    private val statsProvider by lazy {
        // One provider object serves both video and article lesson holders; each report carries
        // the lesson's uuid under the Lessons_id key.
        object : LearnReportProvider {
            override fun buildReport(lessonItem: SearchLearnLesson): ReportParams {
                return ReportParams.from("Lessons_id", lessonItem.uuid)
            }

            override fun getPageName(): String {
                return "SearchTabOfInvestEducation"
            }

            override fun getEventName(): String {
                return "LessonsOfSearch"
            }
        }
    }

    override fun getDefItemViewType(position: Int): Int {
        // getItemOrNull lets out-of-range positions fall through to -1; the divider callbacks
        // query such positions with position + 1.
        return when (val item = getItemOrNull(position)) {
            is LearnPlan -> {
                SearchLearnAdapterCompanion.TYPE_TRAINING
            }
            is LearnCourse -> {
                SearchLearnAdapterCompanion.TYPE_COURSE
            }
            is SearchLearnLesson -> {
                when {
                    // Lesson type "2" is video, and "1" or any other value uses the article
                    // layout, e.g. type "3" renders as an article.
                    item.isVideoLesson() -> SearchLearnAdapterCompanion.TYPE_LESSON_VIDEO
                    item.isImageAndTextLesson() -> SearchLearnAdapterCompanion.TYPE_LESSON_ARTICLE
                    else -> SearchLearnAdapterCompanion.TYPE_LESSON_ARTICLE
                }
            }
            is LearnKeyPoint -> {
                SearchLearnAdapterCompanion.TYPE_KEY_POINT
            }
            is SpaceItem -> {
                SearchLearnAdapterCompanion.TYPE_PADDING
            }
            else -> -1
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            SearchLearnAdapterCompanion.TYPE_COURSE -> {
                SearchLearnCourseHolder(parent)
            }
            SearchLearnAdapterCompanion.TYPE_TRAINING -> {
                SearchLearnTrainingHolder(parent)
            }
            SearchLearnAdapterCompanion.TYPE_LESSON_VIDEO -> {
                // Both lesson holders get the same 12f value, the same theme-chosen colour and the
                // shared report provider; only the holder class differs.
                LearnVideoLessonsHolder(parent, 12f, choose(
                    com.talvidor.resource.R.attr.zx009.resolveColor(),
                    com.talvidor.resource.R.attr.zx009.resolveColor(),
                    com.talvidor.resource.R.attr.zx015.resolveColor()
                ), statsProvider)
            }
            SearchLearnAdapterCompanion.TYPE_LESSON_ARTICLE -> {
                LearnImageAndTextLessonsHolder(parent, 12f, choose(
                    com.talvidor.resource.R.attr.zx009.resolveColor(),
                    com.talvidor.resource.R.attr.zx009.resolveColor(),
                    com.talvidor.resource.R.attr.zx015.resolveColor()
                ), statsProvider)
            }
            SearchLearnAdapterCompanion.TYPE_KEY_POINT -> {
                SearchLearnKeyPointHolder(parent)
            }
            SearchLearnAdapterCompanion.TYPE_PADDING -> {
                // SpaceItem rows inflate a fixed spacer layout and are never bound, since this
                // plain holder is not an AppBaseViewHolder.
                BaseViewHolder(parent.inflateFromView(R.layout.item_space))
            }
            else -> {
                // Headers, Int gaps, LearnMore entries and any other unmatched element get a bare
                // Space view here.
                return BaseViewHolder(Space(parent.context))
            }
        }
    }

    override fun bindItem(holder: BaseViewHolder, item: Any, viewType: Int) {
        // Type -1 rows have nothing to bind.
        if (viewType == -1) {
            return
        }
        holder.let {
            // Only AppBaseViewHolder subclasses receive data; the padding holder fails this check
            // and keeps its inflated state.
            if (it is AppBaseViewHolder) {
                if (viewType == SearchLearnAdapterCompanion.TYPE_LESSON_ARTICLE || viewType == SearchLearnAdapterCompanion.TYPE_LESSON_VIDEO) {
                    // Padding is set on every bind rather than at creation, so a recycled lesson
                    // row always ends up with 16/20/16/16 dp.
                    it.itemView.setPadding(16.dpToPx(), 20.dpToPx(), 16.dpToPx(), 16.dpToPx())
                }
                // The search key goes along with the item to every bound row.
                it.bindData(searchKey, item)
            }
        }
    }
}
