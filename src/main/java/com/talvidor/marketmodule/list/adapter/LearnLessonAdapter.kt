/*
 * Shows search results for learning lessons as a mixed list of image-and-text lessons, video
 * lessons and blank spacer items. getDefItemViewType maps each item to one of three types.
 * onCreateDefViewHolder builds the matching holder and passes the report listener to the lesson
 * holders. The listener must therefore be set before holders are created. A shared divider
 * decoration uses the same type lookup to drop the line above a spacer.
 */
package com.talvidor.marketmodule.list.adapter

import android.view.ViewGroup
import android.widget.Space
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.globalsearch.tab.learn.SearchLearnLesson
import com.talvidor.commonmodule.globalsearch.tab.learn.SpaceItem
import com.talvidor.commonmodule.globalsearch.tab.learn.item.LearnImageAndTextLessonsHolder
import com.talvidor.commonmodule.globalsearch.tab.learn.item.LearnReportProvider
import com.talvidor.commonmodule.globalsearch.tab.learn.item.LearnVideoLessonsHolder
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.core.framework.baseui.adapter.AppBaseViewHolder
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getAppColor
import com.talvidor.core.ktx.resource.inflateFromView

/**
 * Layout id 0 is passed because every view type creates its own holder in onCreateDefViewHolder.
 */
class LearnLessonAdapter : BaseQuickAdapter<Any, BaseViewHolder>(0) {
    private var learnListener: LearnReportProvider? = null
    private val TYPE_IMAGE_TEXT = 1
    private val TYPE_VIDEO = 2
    private val TYPE_SPACE = 3


    fun setLearnListener(learnListener: LearnReportProvider?) {
        this.learnListener = learnListener
    }

    /**
     * Dividers start 12dp in from the left and reach the right edge.
     */
    private val itemDecoration by lazy {
        DividerItemDecoration.DividerBuilder(context)
            .color(getAppColor(com.talvidor.resource.R.attr.zx006))
            .sizeProvider { position, _ ->
                //排除最后一个（最后一个为空白，不显示分割线）
                if (getDefItemViewType(position + 1) == TYPE_SPACE) {
                    0
                } else {
                    1
                }
            }.offsetProvider(object : DividerItemDecoration.ItemOffsetProvider {
                override fun startOffset(position: Int, parent: RecyclerView): Int {
                    return 12.dpToPx()
                }

                override fun endOffset(position: Int, parent: RecyclerView): Int {
                    return 0
                }

            })
            .showLastDivider()
            .build()
    }

    /**
     * Removing before adding keeps a single copy of the decoration when the adapter is attached
     * again.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.removeItemDecoration(itemDecoration)
        recyclerView.addItemDecoration(itemDecoration)
    }

    /**
     * A lesson that is neither image-and-text nor video falls back to the image-and-text layout.
     * Any other item type returns -1.
     */
    override fun getDefItemViewType(position: Int): Int {
        val item = getItemOrNull(position)
        return if (item is SearchLearnLesson) {
            if (item.isImageAndTextLesson()) {
                TYPE_IMAGE_TEXT
            } else if (item.isVideoLesson()) {
                TYPE_VIDEO
            } else {
                TYPE_IMAGE_TEXT
            }
        } else {
            if (item is SpaceItem) {
                TYPE_SPACE
            } else {
                -1;
            }
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            TYPE_IMAGE_TEXT -> (LearnImageAndTextLessonsHolder(
                parent,
                config = learnListener
            ))
            TYPE_VIDEO -> LearnVideoLessonsHolder(parent, config = learnListener)
            TYPE_SPACE -> BaseViewHolder(parent.inflateFromView(R.layout.item_space))
            else -> BaseViewHolder(Space(parent.context))
        }
    }

    /**
     * Only AppBaseViewHolder subclasses bind data. Spacer and fallback holders are plain
     * BaseViewHolders, so the safe cast skips them.
     */
    override fun convert(holder: BaseViewHolder, item: Any) {
        val holder = holder as? AppBaseViewHolder
        holder?.bindData("", item)
    }
}
