/*
 * Screen for writing and sending a feedback message with attachments, an optional category and a
 * log-upload toggle. onViewCreated first sets up the action bar, the two flex-laid-out lists and
 * the text field. It then subscribes to the view model's LiveData and asks the view model to load
 * config and categories. The view model holds the files, categories, contacts and config, and the
 * fragment reads them through adapters and observers. Submitting builds a FeedBackRequest from the
 * text and the chosen category; on success it opens the detail page and removes this fragment.
 */
package com.talvidor.commonmodule.feedback.fragment

import com.talvidor.core.ktx.ui.lifecycle.observeOnEvent

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.databinding.FeedBackSubmitFragmentLayoutBinding
import com.talvidor.commonmodule.feedback.adapter.FeedBackCategoryAdapter
import com.talvidor.commonmodule.feedback.adapter.FeedBackFileAdapter
import com.talvidor.commonmodule.feedback.dialog.FeedBackPhoneSelectedDialog
import com.talvidor.commonmodule.feedback.network.model.FeedBackCategory
import com.talvidor.commonmodule.feedback.network.model.FeedBackRequest
import com.talvidor.commonmodule.feedback.viewmodel.FeedBackSubmitViewModel
import com.talvidor.commonmodule.feedback.widget.FeedBackFlexLayoutManager
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.ktx.ui.view.addLengthFilter
import com.talvidor.core.ktx.ui.view.insideScrollView
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.utils.KeyboardUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.core.utils.fragment.FragmentHostUtils

class FeedBackSubmitFragment : AppBaseFragment<FeedBackSubmitFragmentLayoutBinding, FeedBackSubmitViewModel>() {

    /**
     * Lazy so that viewLifecycleOwner is read only after the view exists; first access happens in
     * setupViews.
     */
    private val fileAdapter by lazy { FeedBackFileAdapter(viewModel, viewLifecycleOwner) }
    /**
     * The category list is captured once, on first access in setupViews, with null becoming an
     * empty list; later category emissions only reset the selection.
     */
    private val categoryAdapter by lazy { FeedBackCategoryAdapter(viewModel.categories.value.orEmpty()) }


    override fun getCustomViewModel(): FeedBackSubmitViewModel? = createViewModel()

    /**
     * The factory passes the fragment arguments into the view model.
     */
    override fun createViewModel(): FeedBackSubmitViewModel =
        getViewModel(FeedBackSubmitViewModel::class.java, "") { FeedBackSubmitViewModel(arguments) }

    override fun isContentRequired(): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupActionBar()
        setupViews()
        observeViewModel()
        // Loading runs last, after every observer is registered, so config and category results
        // reach the view observers.
        loadInitialData()
    }

    override fun onResume() {
        super.onResume()
        // Whenever attachments exist, their rows are rebound each time the fragment resumes.
        if (fileAdapter.itemCount > 0) {
            fileAdapter.notifyDataSetChanged()
        }
    }

    private fun setupActionBar() {
        actionBar.apply {
            appTitleTv.setText(R.string.Client_Service_Fdbc_1019)

            setMenuIcon(com.talvidor.core.R.string.icon_feed_history) {
                JumpRouter.jump(this, context, "feedback_history")
            }

            setMenuIcon2(com.talvidor.core.R.string.icon_phone_num) {
                // The phone dialog opens only for a non-empty contact list; the icon starts hidden
                // and the contacts observer decides its visibility.
                viewModel.contacts.value?.let {
                    if(it.isNotEmpty()) FeedBackPhoneSelectedDialog().showPhones(it, childFragmentManager)
            } }

            appMenuIcon2.visibility = android.view.View.GONE
        }
    }

    private fun setupViews() {

        binding.feedBackFileGridView.adapter = fileAdapter
        binding.feedBackFileGridView.layoutManager = FeedBackFlexLayoutManager(binding.feedBackFileGridView.context).apply {
            setFlexDirection(0)
        }

        binding.categoryRecycler.adapter = categoryAdapter
        binding.categoryRecycler.layoutManager = FeedBackFlexLayoutManager(binding.categoryRecycler.context).apply {
            setFlexDirection(0)
        }

        binding.feedBackSubmitEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateSubmitState()
            }
        })

        // A restored draft is written into the editor, and that setText fires the watcher, so the
        // submit button repaints to match.
        viewModel.loadLocalData(viewLifecycleOwner) {
            binding.feedBackSubmitEdit.setText(it.orEmpty())
        }
        binding.feedBackSubmitEdit.insideScrollView()


        // The log toggle flips its selected state on each click, and the immediate performClick
        // makes it start selected, so logs are requested by default.
        binding.feedBackLogIV.setOnClickListener { it.isSelected = !it.isSelected }
        binding.feedBackLogIV.performClick()
        binding.feedBackLogDescIV.setOnClickListener { binding.feedBackLogIV.performClick() }
        binding.feedBackSubmitBtn.setOnClickListener {
            // updateSubmitState returns false for empty text, so tapping with nothing typed only
            // repaints and sends nothing.
            if(updateSubmitState()) submitFeedback()
        }

        // In the JP region the toggle is only made invisible; it stays selected, so needLog is
        // still true at submit.
        if (BaseApplication.instance.isJpRegion()) {
            binding.feedBackLogIV.visibility = android.view.View.INVISIBLE
            binding.feedBackLogDescIV.visibility = android.view.View.INVISIBLE
        }
    }

    private fun observeViewModel() {
        // The current editor text is saved as a draft each time observeOnEvent fires for the view
        // lifecycle.
        viewLifecycleOwner.observeOnEvent {
            viewModel.saveDraft(binding.feedBackSubmitEdit.text?.toString().orEmpty())
        }
        viewModel.selectedFiles.observe(viewLifecycleOwner) {
            fileAdapter.notifyDataSetChanged()
            updateSubmitState()
        }
        viewModel.categories.observe(viewLifecycleOwner) { categories ->
            categoryAdapter.selectedPosition = -1
            val visible = categories.isNotEmpty()
            listOf<View>(binding.categoryTitleTv, binding.categoryRecycler).forEach { it.visibility = if (visible) View.VISIBLE else View.GONE }
        }
        viewModel.contacts.observe(viewLifecycleOwner) {contacts ->
            actionBar.appMenuIcon2.visibility = if(contacts.isEmpty()) android.view.View.GONE else android.view.View.VISIBLE
        }

        viewModel.fileConfig.observe(viewLifecycleOwner) {
            // The editor's maximum length comes from the loaded config's contentLimit.
            binding.feedBackSubmitEdit.addLengthFilter(it.contentLimit)
        }
    }

    /**
     * Styles the button from whether the text is empty and returns true only when it is not. For
     * example, "" gives the muted zx colors, an invisible layout and false, while "a" gives the nc
     * colors, a visible layout and true.
     */
    private fun updateSubmitState(): Boolean {
        val content = binding.feedBackSubmitEdit.text?.toString().orEmpty()
        val isEmpty = content.isEmpty()
        binding.feedBackSubmitBtn.setTextColor(ThemeUtils.resolveThemeColor(context, if(isEmpty) com.talvidor.resource.R.attr.zx003 else com.talvidor.resource.R.attr.nc306))
        val delegate = binding.feedBackSubmitBtn.delegate
        delegate.startColor = ThemeUtils.resolveThemeColor(delegate.context, if(isEmpty) com.talvidor.resource.R.attr.zx006 else com.talvidor.resource.R.attr.nc407)
        delegate.endColor = ThemeUtils.resolveThemeColor(delegate.context, if(isEmpty) com.talvidor.resource.R.attr.zx006 else com.talvidor.resource.R.attr.nc408)

        // The Japan theme uses a single flat colour with a half-height radius; its shadow is
        // cleared after the background is applied.
        if (ThemeUtils.isJapanThemeActive()) {
            delegate.endColor = delegate.startColor
            delegate.radiusHalfHeight = true
        }
        delegate.applyBackground()
        if (ThemeUtils.isJapanThemeActive()) {
            binding.feedBackSubmitLayout.setShadowColor(0)
        }
        // INVISIBLE keeps the button's space in the layout, so the page does not shift while
        // typing.
        binding.feedBackSubmitLayout.visibility = if(isEmpty) android.view.View.INVISIBLE else android.view.View.VISIBLE
        return !isEmpty
    }

    override fun isTitleBarVisible(): Boolean = true

    private fun loadInitialData() {
        viewModel.loadConfig()
        viewModel.loadCategories()
    }

    private fun submitFeedback() = binding.apply {
        // Disabling the button and showing the loading state in place of the page blocks repeat
        // submits; both callbacks re-enable it.
        feedBackSubmitBtn.isEnabled = false
        showLoading()
        
        val request = FeedBackRequest()
        request.content = feedBackSubmitEdit.text?.toString().orEmpty()

        // With selectedPosition at -1 the category is null, and guideTypeRecordId keeps its
        // default.
        val category: FeedBackCategory? = categoryAdapter.getItemOrNull(categoryAdapter.selectedPosition)
        category?.id?.let {
            request.guideTypeRecordId = it
        }

        // On success the button is re-enabled, the text cleared, the keyboard hidden and the
        // detail page opened. An id that is missing or not numeric becomes 0. On failure the
        // button is re-enabled and the server message is toasted.
        viewModel.submitSuggestion(suggestion = request, needLog = binding.feedBackLogIV.isSelected, success = {
            feedBackSubmitBtn.isEnabled = true
            showContent()
            feedBackSubmitEdit.setText("")
            KeyboardUtils.hideKeyboard(feedBackSubmitEdit)
            JumpRouter.jump(view, context, ActionCollection.feedbackDetailUrl(it.suggestionId?.toLongOrNull() ?: 0, false, true))
            FragmentHostUtils.findHost(view)?.getFragmentManager("")?.run {
                // The fragment removes itself through its host's fragment manager; when no host is
                // found it falls back to pressing the action bar back button.
                beginTransaction().remove(this@FeedBackSubmitFragment).commitAllowingStateLoss()
            } ?: actionBar.appBackImg.performClick()
        }, failure = { _, msg ->
            feedBackSubmitBtn.isEnabled = true
            showContent()
            ToastHelper.showToast(msg)
        })
    }
}
