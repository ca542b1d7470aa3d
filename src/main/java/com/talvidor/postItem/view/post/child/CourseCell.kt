/*
 * Abstract course card: subclasses supply the progress view model, the lookup key, the type label
 * text and colour, the image width and the progress formatting. setData stores the course bean,
 * puts the model in the root tag and reads progress once with fetch. buildView subscribes to the
 * view model's data so that later progress maps refresh the text for the stored course. A layout
 * listener caps the title width whenever the root width changes, using the space the label, gaps
 * and image take.
 */
package com.talvidor.postItem.view.post.child

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.BaseCourseDetailBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.TrainingBean
import com.talvidor.commonmodule.wefolio.DataStoreViewModel
import com.talvidor.core.framework.baseui.views.gradient.GradientConstraintLayout
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.dynamicmodule.databinding.ViewPostChildCourseBinding
import com.talvidor.postItem.view.post.base.PostChildView

/**
 * 心得内容子卡片 - 课程
 */
abstract class CourseCell<K : Any, V : Any>(context: Context) : PostChildView {
    private val binding =
        ViewPostChildCourseBinding.inflate(LayoutInflater.from(context))

    /**
     * Last course bound by setData; the observer in buildView ignores emissions until this is set.
     */
    private var courseDetail: BaseCourseDetailBean? = null


    abstract fun getViewModel(): DataStoreViewModel<K,V>?

    abstract fun getCourseKey(info: BaseCourseDetailBean): K


    abstract fun getCourseTypeText(): String

    abstract fun getTypeColor(): Int
    abstract fun getImageWidth(): Int

    abstract fun formatProgress(v:V?):String

    /**
     * widthLazy and lastRootWidth are declared below this block, but they are only read inside
     * callbacks that run after construction.
     */
    init {

        // Only acts when the width actually changes; post moves the maxWidth update out of the
        // current layout pass.
        binding.root.addOnLayoutChangeListener { v, l, t, r, b, oldLeft, oldTop, oldRight, oldBottom ->
            if (binding.root.width != lastRootWidth) {
                lastRootWidth = binding.root.width
                binding.root.post {
                    // Example at density 2: the limit is 24+24 dp gaps as 48 px, plus 60 px of
                    // label, 8 px of gap and a 200 px image, which gives 316. A 1000 px root with
                    // 16 px padding on each side then yields 1000-316-32 = 652.
                    binding.courseNameTv.maxWidth = (lastRootWidth - getTextWidthLimit() - binding.root.paddingLeft - binding.root.paddingRight).toInt()
                }
            }
        }

        // The model comes from the root tag set in setData, so clicks before any bind do nothing.
        // A training course first loads ChooseTrainPlanReqModel with its uuid, then the jump to
        // jumpUrl follows.
        binding.root.setOnClickListener {
            val model = it.tag as? PostItemViewModel
            if (model != null) {
                (model.componentBean?.courseDetailBean as? TrainingBean)?.let { trainingBean ->
                    ChooseTrainPlanReqModel(trainingBean.uuid).load()
                }
                JumpRouter.jump(it, it.context, model.jumpUrl)
            }
        }
        binding.courseImgIv.layoutParams = binding.courseImgIv.layoutParams.apply {
            width = getImageWidth()
        }
    }


    // 课程名称之外占用的宽度：左右间距、类型标签文字、标签间距与图片宽度
    private val widthLazy: Lazy<Float> = lazy {
        // Computed on first use only, measuring the label with the type view's own paint, so later
        // text changes are not reflected.
        dpToFloat(12) * 2 + binding.courseTypeTv.paint.measureText(getCourseTypeText()) + dpToFloat(4) + getImageWidth()
    }

    private fun getTextWidthLimit() = widthLazy.value

    // 用于适应宽度
    private var lastRootWidth: Int = 0

    override fun createView(context: Context,  theme: Int): View? {
        return buildView(context,  theme)
    }

    override fun setData(model: PostItemViewModel?) {
        model?.componentBean?.courseDetailBean?.let { data ->
            courseDetail = data
            binding.root.tag = model
            binding.courseDescriptionTv.text = data.txt
            binding.courseNameTv.text = data.title
            PostChildStyler.loadImage(binding.courseImgIv, data.titleImageUrl)
            val vm = getViewModel()
            // Without a view model, formatProgress receives null.
            binding.courseProgressTv.text = formatProgress(vm?.fetch(getCourseKey(data)))
        }
    }



    override fun getUploadMap(): Map<String, Any?>? {
        return null
    }

    override fun getLinkTickerId(): Int? {
        return null
    }

    fun buildView(context: Context?,  theme: Int): GradientConstraintLayout {
        binding.courseTypeTv.text = getCourseTypeText()
        binding.courseTypeTv.setTextColor(getTypeColor())
        binding.courseTypeTv.delegate.setBackgroundColor(getTypeColor())
        binding.courseTypeTv.delegate.startColorAlpha = ThemeUtils.getOverlayAlphaStrong()
        binding.courseTypeTv.delegate.applyBackground()
        // Registers only when the context resolves to a FragmentActivity, tied to its lifecycle;
        // each buildView call adds another observer.
        context?.findFragmentActivity()?.let {
            getViewModel()?.data?.observe(it) { progressMap ->
                val info = courseDetail ?: return@observe
                // Looks up this course's entry in the emitted progress map by the subclass key.
                binding.courseProgressTv.text = formatProgress(progressMap[getCourseKey(info)])
            }
        }
        PostChildStyler.applyGradientStyle(binding.root, theme)
        binding.courseImgIv.setCornerRadius(PostChildStyler.getInnerRadius(theme))
        return binding.root
    }
    override fun createLayoutParams(theme: Int): ViewGroup.MarginLayoutParams? {
        return null
    }
}
