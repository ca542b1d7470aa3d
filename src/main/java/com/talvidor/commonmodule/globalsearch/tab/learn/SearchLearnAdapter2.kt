/*
 * Renders a mixed list for the learn search tab, where each item's runtime type picks a cell:
 * String titles, Int dividers, plans, courses, lessons split into image-text or video, key points,
 * "more" entries and space items. The adapter works on a mutable copy of the list it is given.
 * getDefItemViewType drives both holder creation and the divider decoration, and the decoration is
 * attached whenever the adapter joins a RecyclerView. Position 0 is bound here as the title text,
 * and every other item is handed to its holder together with the search keywords.
 */
package com.talvidor.commonmodule.globalsearch.tab.learn

import android.view.ViewGroup
import android.widget.Space
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.databinding.ItemSearchTabLearnTitleLayoutBinding
import com.talvidor.commonmodule.globalsearch.tab.learn.item.LearnImageAndTextLessonsHolder
import com.talvidor.commonmodule.globalsearch.tab.learn.item.LearnReportProvider
import com.talvidor.commonmodule.globalsearch.tab.learn.item.LearnVideoLessonsHolder
import com.talvidor.commonmodule.globalsearch.tab.learn.item.SearchLearnCourseHolder
import com.talvidor.commonmodule.globalsearch.tab.learn.item.SearchLearnKeyPointHolder
import com.talvidor.commonmodule.globalsearch.tab.learn.item.SearchLearnMoreHolder
import com.talvidor.commonmodule.globalsearch.tab.learn.item.SearchLearnTrainingHolder
import com.talvidor.commonmodule.views.decoration.DividerConfig
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.core.framework.baseui.adapter.AppBaseAdapter
import com.talvidor.core.framework.baseui.adapter.AppBaseViewHolder
import com.talvidor.core.ktx.resource.inflateFromView
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.ui.view.setBottomMargin
import com.talvidor.core.statistics.webullreport.ReportParams

class SearchLearnAdapter2(private val showList: List<Any>, private var keyWords: String) :
    AppBaseAdapter<Any, BaseViewHolder>(showList.toMutableList()) {

    /**
     * Built lazily on first access, which happens in onAttachedToRecyclerView. Every visible
     * divider uses the same theme color and is inset 12dp at the start with no end inset.
     */
    private val itemDecoration: DividerItemDecoration by lazy {
        DividerItemDecoration.DividerBuilder(context)
            .colorProvider(DividerConfig.ColorProvider { position, parent ->
                resolveColor(com.talvidor.resource.R.attr.zx006)
            })
            .visibilityProvider(DividerConfig.VisibilityProvider { position, parent ->
                val itemViewType = getDefItemViewType(position)
                // These literals repeat CELL_TITLE, CELL_DIVIDER, CELL_MORE and CELL_SPACE plus
                // the unknown type, so renumbering the constants means updating this check too.
                // For example, a course row returns 1, noLineType is false and its divider is
                // drawn.
                val noLineType = itemViewType == -1 || itemViewType == 0 || itemViewType == 3 || itemViewType == 7 || itemViewType == 8
                !noLineType
            })
            .marginProvider(object : DividerItemDecoration.ItemOffsetProvider {
                override fun startOffset(position: Int, parent: RecyclerView): Int {
                    return dpToPx(12)
                }

                override fun endOffset(position: Int, parent: RecyclerView): Int {
                    return 0
                }
            })
            .build()
    }

    /**
     * A single instance is shared by both lesson holder types, so every lesson cell reports its
     * lesson uuid under the same page and event names.
     */
    private val lessonActions by lazy {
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

    /**
     * View type ids returned by getDefItemViewType; the divider visibility check also hard-codes
     * 0, 3, 7 and 8.
     */
    companion object {
        private const val CELL_TITLE = 0
        private const val CELL_COURSE = 1
        private const val CELL_PLAN = 2
        private const val CELL_DIVIDER = 3
        private const val CELL_LESSON_IMG_TEXT = 4
        private const val CELL_LESSON_VIDEO = 5
        private const val CELL_KEY_POINT = 6
        private const val CELL_MORE = 7
        private const val CELL_SPACE = 8
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Removing before adding keeps a reattached RecyclerView from stacking a second copy of
        // the same decoration.
        recyclerView.removeItemDecoration(itemDecoration)
        recyclerView.addItemDecoration(itemDecoration)
    }

    /**
     * Branch order matters here. LearnPlan extends LearnCourse, so it must be tested first or
     * plans would render as course cells. A null item matches no branch and yields -1.
     */
    override fun getDefItemViewType(position: Int): Int {
        when (val item = getItemOrNull(position)) {
            is String -> {
                return CELL_TITLE
            }

            is Int -> {
                return CELL_DIVIDER
            }

            is LearnPlan -> {
                return CELL_PLAN
            }

            is LearnCourse -> {
                return CELL_COURSE
            }

            is SearchLearnLesson -> {
                // If a lesson reports both kinds, the image-text check wins. A lesson that matches
                // neither also falls back to the image-text cell.
                when {
                    item.isImageAndTextLesson() -> {
                        return CELL_LESSON_IMG_TEXT
                    }
                    item.isVideoLesson() -> {
                        return CELL_LESSON_VIDEO
                    }
                    else -> {
                        return CELL_LESSON_IMG_TEXT
                    }
                }
            }

            is LearnKeyPoint -> {
                return CELL_KEY_POINT
            }

            is LearnMore -> {
                return CELL_MORE
            }

            is SpaceItem -> {
                return CELL_SPACE
            }
        }
        // Unrecognized items get -1, which creates an empty Space cell and hides its divider.
        return -1
    }

    /**
     * Title, divider and space cells are plain holders over inflated layouts. The other types get
     * dedicated holders, and both lesson holders receive the shared lessonActions.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            CELL_TITLE -> {
                BaseViewHolder(parent.inflateFromView(R.layout.item_search_tab_learn_title_layout))
            }

            CELL_DIVIDER -> {
                BaseViewHolder(parent.inflateFromView(R.layout.item_search_tab_learn_divider_layout))
            }

            CELL_PLAN -> {
                SearchLearnTrainingHolder(parent)
            }

            CELL_COURSE -> {
                SearchLearnCourseHolder(parent)
            }

            CELL_LESSON_IMG_TEXT -> {
                LearnImageAndTextLessonsHolder(parent, config = lessonActions)
            }

            CELL_LESSON_VIDEO -> {
                LearnVideoLessonsHolder(parent, config = lessonActions)
            }

            CELL_KEY_POINT -> {
                SearchLearnKeyPointHolder(parent)
            }

            CELL_MORE -> {
                SearchLearnMoreHolder(parent)
            }

            CELL_SPACE -> {
                BaseViewHolder(parent.inflateFromView(R.layout.item_space))
            }

            else -> {
                // Unknown view types get a bare Space, so unexpected items produce an empty cell
                // instead of failing.
                BaseViewHolder(Space(parent.context))
            }
        }
    }

    /**
     * Only position 0 is bound as a title here. Other items go to holders that are
     * AppBaseViewHolder along with the current keywords, and any other holder is left unbound.
     */
    override fun bindItem(holder: BaseViewHolder, item: Any, position: Int) {
        if (position == 0) {
            // The title binding is cached on the item view to avoid binding it again
            val binding =
                ((holder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding)
                    ?: ItemSearchTabLearnTitleLayoutBinding.bind(holder.itemView).apply {
                        // Int.MIN_VALUE is the tag key. The cast below assumes anything stored
                        // under it is this title binding.
                        holder.itemView.setTag(
                            Int.MIN_VALUE,
                            this
                        )
                    }) as ItemSearchTabLearnTitleLayoutBinding
            // An item that is not a CharSequence sets the text to null.
            binding.titleTv.text = item as? CharSequence
            binding.root.apply {
                // Looks one cell ahead. For a list ["Key points", keyPoint, …], the next type is
                // 6, so the title gets a 4dp bottom margin. When the title is the last item, the
                // lookup returns -1 and the margin becomes 0.
                val nextCellType = getDefItemViewType(holder.bindingAdapterPosition + 1)
                if (nextCellType == CELL_KEY_POINT) {
                    setBottomMargin(dpToPx(4))
                } else {
                    // An explicit reset is needed because a recycled title view may still carry
                    // the 4dp margin from an earlier bind.
                    setBottomMargin(0)
                }
            }
        } else {
            (holder as? AppBaseViewHolder)?.bindData(keyWords, item)
        }
    }

}
