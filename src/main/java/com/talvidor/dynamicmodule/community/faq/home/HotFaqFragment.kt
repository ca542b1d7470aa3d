/*
 * Shows a pull-to-refresh list of hot FAQ entries. Loads are started on loadData, on onUserVisible
 * and on pull-to-refresh, all through HotFaqPresenter.loadFaqs. The presenter answers through
 * showFaqs or showError, and both end the refresh animation. FaqAdapter keeps its own copy of the
 * entries and acts as the single click listener for every row. Each row stores its adapter
 * position in its view tag, and the adapter reads that tag on click to open the FAQ detail.
 */
package com.talvidor.dynamicmodule.community.faq.home

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.comment.ideas.PostViewMapper
import com.talvidor.commonmodule.framework.fragment.BaseViewBindingFragment
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.FaqDetailBean
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.FragmentHotFaqBinding
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.talvidor.dynamicmodule.databinding.ItemHotFaqBinding
import com.talvidor.networkapi.logging.JsonUtils
import java.util.Date

class HotFaqFragment : BaseViewBindingFragment<FragmentHotFaqBinding, HotFaqPresenter>(), HotFaqPresenter.HotFaqView {

    /**
     * Lazy, so requireContext runs only on first use, once the fragment is attached;
     * requireContext throws before that.
     */
    private val adapter: FaqAdapter by lazy {
        FaqAdapter(requireContext())
    }

    override fun createViewBinding(
        inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean
    ): FragmentHotFaqBinding {
        return FragmentHotFaqBinding.inflate(inflater, parent, attachToParent)
    }

    override fun createPresenter(): HotFaqPresenter {
        return HotFaqPresenter()
    }

    override fun initView() {
        setTitle(R.string.SQ_SY_STR_006)
        viewBinding.hotFaqList.layoutManager = LinearLayoutManager(context)
        viewBinding.hotFaqList.adapter = adapter
        viewBinding.hotFaqList.addItemDecoration(
            DividerItemDecoration.DividerBuilder(context)
                .setColor(resolveColor(com.talvidor.resource.R.attr.zx008))
                .setDefaultPadding()
                .setHeightRes(com.talvidor.resource.R.dimen.dd06)
                .build()
        )
        // Manual refresh skips showLoading, so the current list stays visible while the refresh
        // indicator runs.
        viewBinding.hotFaqRefreshLayout.setOnRefreshListener(OnRefreshListener {
            refreshFaqs()
        })
    }

    private fun refreshFaqs() {
        presenter.loadFaqs()
    }

    /**
     * First load shows the loading state until showFaqs or showError swaps in content or an error.
     */
    override fun loadData() {
        presenter.loadFaqs()
        showLoading()
    }

    /**
     * The list reloads every time the page becomes visible, but the loading state appears only
     * while nothing is listed yet, so an existing list stays on screen during a silent reload.
     */
    override fun onUserVisible() {
        super.onUserVisible()
        presenter.loadFaqs()
        if (adapter.items.isEmpty()){
            showLoading()
        }
    }

    override fun getSkeletonResId(): Int {
        return com.talvidor.resource.R.drawable.bg_hot_faq_list_skeleton
    }

    /**
     * A null list clears the adapter and still shows the content state.
     */
    override fun showFaqs(list: List<FaqDetailBean>?) {
        showContent()
        adapter.setItems(list)
        viewBinding.hotFaqRefreshLayout.finishRefresh()
    }

    override fun showError(message: String?) {
        // A null or blank prompt is replaced with the generic network error text; if the fragment
        // is detached, context is null and the text is null too.
        val text = if (message.isNullOrBlank()) context?.getString(R.string.Android_network_error) else message
        showErrorMessage(text)
        viewBinding.hotFaqRefreshLayout.finishRefresh()
    }

    inner class FaqAdapter(
        context: Context
    ) : RecyclerView.Adapter<FaqViewHolder>(), View.OnClickListener {

        private val inflater = LayoutInflater.from(context)
        /**
         * Public so the fragment can check whether anything is listed yet.
         */
        val items = mutableListOf<FaqDetailBean>()

        /**
         * Replaces rather than appends. addAll copies the elements, so later changes to the
         * caller's list don't reach the adapter until the next setItems.
         */
        fun setItems(list: List<FaqDetailBean>?) {
            items.clear()
            list?.let {
                items.addAll(it)
            }
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FaqViewHolder {
            val viewBinding = ItemHotFaqBinding.inflate(inflater, parent, false)
            return FaqViewHolder(viewBinding, this)
        }

        override fun onBindViewHolder(holder: FaqViewHolder, position: Int) {
            holder.bind(items[position], position)
        }

        override fun getItemCount() = items.size

        override fun onClick(v: View) {
            // The item view's tag holds its adapter position
            val position = v.tag as? Int ?: return
            val faqDetail = items[position]
            // The whole entry is serialised to JSON and passed under "key_faq_detail" to the
            // "faq_detail_activity" route.
            val detailJson = JsonUtils.parseJson(faqDetail)
            val params = hashMapOf("key_faq_detail" to detailJson)
            JumpRouter.jump(v, context, "faq_detail_activity", params)
        }
    }

    inner class FaqViewHolder(viewBinding: ItemHotFaqBinding, onClickListener: View.OnClickListener) :
        RecyclerView.ViewHolder(viewBinding.root) {

        private val binding = viewBinding

        init {
            // Every holder receives the same listener, the adapter, which resolves the row through
            // the tag set in bind.
            itemView.setOnClickListener(onClickListener)
        }

        fun bind(faqDetailBean: FaqDetailBean, position: Int) {
            val context = itemView.context

            // Reset on every bind, because recycled views are reused for other positions.
            itemView.tag = position
            binding.hotFaqQuestionTv.text = faqDetailBean.content?.question
            // A null stripped description becomes an empty string, and the answer view is hidden
            // when it is null or blank.
            val commentBean = PostViewMapper.stripHtml(faqDetailBean.content?.description)
            binding.hotFaqAnswerTv.text = (commentBean?.let {
                Html.fromHtml(commentBean)
            }).orElse("")
            binding.hotFaqAnswerTv.visibility = if (commentBean.isNullOrBlank()) View.GONE else View.VISIBLE
            // A count above one picks SQ_SY_STR_007; otherwise SQ_SY_STR_033 is used. For example,
            // 5 posts gives 007, while 1 post or a null counter (0) gives 033.
            binding.hotFaqAnswerNumTv.text = context.resources.getString(
                if ((faqDetailBean.counter?.posts ?: 0L) > 1L) {
                    R.string.SQ_SY_STR_007
                } else {
                    R.string.SQ_SY_STR_033
                },
                NumberUtils.formatCount(faqDetailBean.counter?.posts ?: 0L)
            )
            // createTime is read as milliseconds since the epoch, which is what Date(Long)
            // expects.
            binding.hotFaqTimeTv.text = DateUtils2.formatDate(Date(faqDetailBean.createTime))
            binding.questionUserInfoView.bindUser(
                avatarUrl = faqDetailBean.publisher?.avatarUrl,
                nickname = faqDetailBean.publisher?.nickName
            )
            // The nickname gets the row width left after the answer count and the time
            val maxUserInfoWidth = BaseApplication.instance.resources.displayMetrics.widthPixels - dpToPx(84)
            // This must run after both texts are set, because it measures them. For example, on a
            // 1080 px screen with dpToPx(84) = 252, an answer count 150 px wide and a time 120 px
            // wide, the limit is 1080 − 252 − 150 − 120 = 558 px.
            binding.questionUserInfoView.setNicknameMaxWidth(
                maxUserInfoWidth -
                        measureTextWidth(binding.hotFaqAnswerNumTv)
                        - measureTextWidth(binding.hotFaqTimeTv)
            )
        }

        private fun measureTextWidth(view: TextView): Int {
            // Measures only the drawn text with the view's paint, ignoring padding, and truncates
            // the result to whole pixels.
            return view.paint.measureText(view.text.toString()).toInt()
        }
    }
}
