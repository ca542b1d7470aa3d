/*
 * Collects a group title, a group type and a category through three edit dialogs, then submits
 * them to GroupCreateViewModel.createGroup. bindViews fills in the row labels and starts loading
 * categories. observePageState keeps the loaded categories for the category dialog and handles a
 * successful creation: it shows a toast, posts a GroupCreateEvent, and opens the new group's
 * detail page once the button's success animation ends. The dialog callbacks write the groupName,
 * selectedType and selectedCategory fields. updateSubmitState reads those fields to enable the
 * submit button, and submitGroup reads them to build the request.
 */
package com.talvidor.group.groupcontrol.fragment

import android.os.Bundle
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import androidx.lifecycle.observeSafe
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.common.views.AnimationCallback
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.ktx.ui.span.appendSpan
import com.talvidor.core.ktx.ui.span.toSpannable
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.FragmentCreateGroupLayoutBinding
import com.talvidor.group.event.GroupCreateEvent
import com.talvidor.group.groupcontrol.dialogs.GroupCategoryEditDialog
import com.talvidor.group.groupcontrol.dialogs.GroupTitleEditDialog
import com.talvidor.group.groupcontrol.dialogs.GroupTypeEditDialog
import com.talvidor.group.groupcontrol.adapter.GroupType
import com.talvidor.group.groupcontrol.viewmodels.GroupCreateViewModel
import com.talvidor.group.grouplist.model.GroupCategory
import com.talvidor.group.grouplist.viewmodels.GroupCategoryViewModel
import org.greenrobot.eventbus.EventBus

/**
 * 创建小组页面
 */
class GroupCreateFragment : AppBaseFragment<FragmentCreateGroupLayoutBinding, GroupCreateViewModel>() {

    /**
     * An empty name counts as no title, so the submit button stays disabled. The title dialog
     * callback writes this field even when it returns an empty string.
     */
    private var groupName = ""

    /**
     * Stays null until the category dialog returns a non-null choice. A null result later leaves
     * the earlier choice in place.
     */
    private var selectedCategory: GroupCategory? = null

    /**
     * Follows the same rule as selectedCategory, but is set from the type dialog. Its policy is
     * sent with the request.
     */
    private var selectedType: GroupType? = null

    /**
     * Starts empty and is replaced by the categories observer. If the category dialog opens before
     * loading finishes, it receives an empty list.
     */
    private var categories: List<GroupCategory> = ArrayList()

    private val categoryViewModel by lazy {
        getViewModel(GroupCategoryViewModel::class.java, "") { GroupCategoryViewModel() }
    }

    /**
     * These labels are lazy, so each string is resolved on first use, while the fragment is
     * attached, and then reused.
     */
    private val pageTitle by lazy {
        getFormattedString(R.string.Community_Create_Group_1001)
    }

    private val placeholderText by lazy {
        getFormattedString(R.string.Community_Create_Group_1007)
    }

    private val typeLabel by lazy {
        getFormattedString(R.string.Community_Create_Group_1004)
    }

    private val categoryLabel by lazy {
        getFormattedString(R.string.Community_Create_Group_1006)
    }

    private val buttonText by lazy {
        getFormattedString(R.string.Community_Button_Name_1001)
    }

    private val statusMessage by lazy {
        getFormattedString(R.string.Community_Create_Status_1001)
    }

    override fun getCustomViewModel(): GroupCreateViewModel {
        return createViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
    }

    /**
     * 创建 ViewModel
     */
    override fun createViewModel(): GroupCreateViewModel {
        return getViewModel(GroupCreateViewModel::class.java, "") { GroupCreateViewModel() }
    }

    private fun bindViews() {
        // Both selection rows start with the same placeholder text in zx004. The dialog callbacks
        // switch it to the chosen name in zx001. Only the type row caps that text at 178dp wide.
        appActionBar.appTitleTv.text = pageTitle
        binding.run {
            itemCreateGroupType.contentTextView.text = buildLabel(typeLabel)
            itemCreateGroupType.contentTextView.gravity = Gravity.CENTER_VERTICAL
            itemCreateGroupType.setEndIconColor(com.talvidor.resource.R.attr.zx004.resolveColor())
            itemCreateGroupType.extraTextView?.run {
                text = placeholderText
                textSize = 15f
                maxWidth = 178.dpToPx()
                setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx004))
            }
            itemCreateGroupCategory.contentTextView.text = buildLabel(categoryLabel)
            itemCreateGroupCategory.contentTextView.gravity = Gravity.CENTER_VERTICAL
            itemCreateGroupCategory.setEndIconColor(com.talvidor.resource.R.attr.zx004.resolveColor())
            itemCreateGroupCategory.extraTextView?.run {
                text = placeholderText
                textSize = 15f
                setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx004))
            }
            itemGroupCreateBtn.setText(buttonText)
            itemGroupCreateBtn.setTextSize(1, 15)
            itemGroupCreateBtn.setBold(true)
            itemCreateGroupTitle.setContentText(buildLabel(getFormattedString(R.string.Community_Create_Group_1002)))
            itemCreateGroupTitle.setExtraHint(getFormattedString(R.string.Community_Create_Group_1003))
        }
        // Recomputes clickability from the current fields. On first bind all three are unset, so
        // the button is not clickable.
        updateSubmitState()
        showLoading()
        // Only failures arrive through this callback, which shows the message. A successful load
        // is delivered through the categories LiveData observed in observePageState.
        categoryViewModel.loadCategories { _, msg ->
            showError(msg)
        }
    }

    override fun observePageState() {
        super.observePageState()
        // A null value is ignored. The completion callback is attached before finishLoadingSuccess
        // is called, so it is in place when that success animation ends.
        viewModel.createResult.observeSafe(viewLifecycleOwner) { data ->
            data?.let {
                ToastHelper.showToast(statusMessage)
                EventBus.getDefault().post(GroupCreateEvent(it))
                binding.itemGroupCreateBtn.setSubmitCompleteCallback(object : AnimationCallback {
                    override fun onAnimationFinished() {
                        // Navigation waits for the animation. It uses the created group's uuid,
                        // and finishing the activity closes this form behind the detail page.
                        val action = ActionCollection.getGroupDetailAction(it.uuid)
                        JumpRouter.jump(context, action)
                        requireActivity().finish()
                    }
                })
                binding.itemGroupCreateBtn.finishLoadingSuccess()
            }
        }
        categoryViewModel.categories.observeSafe(viewLifecycleOwner) { data ->
            categories = data.orEmpty()
            showContent()
        }
    }

    override fun initViews() {
        super.initViews()
        context?.let { context ->
            binding.run {
                itemCreateGroupTitle.setOnClickListener {
                    // The dialog opens prefilled with the current name. An empty result restores
                    // the hint text instead of showing an empty value.
                    GroupTitleEditDialog.show(context, groupName) { result ->
                        if (result.isNotEmpty()) {
                            itemCreateGroupTitle.setExtraTextView(result)
                        } else {
                            itemCreateGroupTitle.setExtraHint(getFormattedString(R.string.Community_Create_Group_1003))
                        }
                        groupName = result
                        updateSubmitState()
                    }
                }
                itemCreateGroupCategory.setOnClickListener {
                    // The current selection is passed so the dialog can mark it. The submit state
                    // is rechecked even when the result is null.
                    GroupCategoryEditDialog.show(context, selectedCategory, categories) { result ->
                        result?.run {
                            itemCreateGroupCategory.extraTextView?.run {
                                text = result.categoryName
                                setTextColor(ThemeUtils.resolveThemeColor(this.context, com.talvidor.resource.R.attr.zx001))
                            }
                            selectedCategory = result
                        }
                        updateSubmitState()
                    }
                }
                itemCreateGroupType.setOnClickListener {
                    // Works like the category row, but shows the type's text and offers no list.
                    GroupTypeEditDialog.show(context, selectedType) { result ->
                        result?.run {
                            itemCreateGroupType.extraTextView?.run {
                                text = result.type
                                setTextColor(ThemeUtils.resolveThemeColor(this.context, com.talvidor.resource.R.attr.zx001))
                            }
                            selectedType = result
                        }
                        updateSubmitState()
                    }
                }
                // The button starts in the empty style and is not clickable. Only
                // updateSubmitState makes it clickable again, once all three inputs are set.
                itemGroupCreateBtn.applyEmptyStyle()
                itemGroupCreateBtn.setTextColor(com.talvidor.resource.R.attr.c312.resolveColor())
                itemGroupCreateBtn.setOnClickListener {
                    // The loading state starts before the request. It is stopped only in the
                    // failure callback, or it ends through finishLoadingSuccess on success.
                    itemGroupCreateBtn.startLoading()
                    submitGroup()
                }
                itemGroupCreateBtn.isClickable = false
            }
        }
    }

    private fun submitGroup() {
        // If no type or category is chosen, the request falls back to policy 1 and an empty
        // category uuid. Normally updateSubmitState keeps the button unclickable in that case.
        viewModel.createGroup(
            title = groupName,
            policy = selectedType?.policy ?: 1,
            categoryUuid = selectedCategory?.uuid ?: ""
        ) { _, msg ->
            binding.itemGroupCreateBtn.stopLoading()
            // This message key marks the managed-group limit. Instead of a toast, it reports the
            // popup with pop_type create_upper_limit and shows an alert. Tapping its OK button
            // sends a second click report.
            if (msg == "social.feed.group.user.managed.limit") {
                TalvidorReportManager.reportPageClick("group_limit_pop", "", ReportParams.from("pop_type", "create_upper_limit"))
                context?.showAlertDialogWithDefaults(
                    "",
                    getFormattedString(R.string.App_Updates_Groups_0026),
                    getFormattedString(R.string.App_Updates_Groups_0029),
                    "",
                    okBack = {
                        TalvidorReportManager.reportPageClick("group_limit_pop", "click", ReportParams.from("content_type", "").addKeyMap("pop_type", "create_upper_limit"))
                    }
                )
            } else {
                // Any other message is inserted into the generic failure string.
                ToastHelper.showToast(getFormattedString(R.string.Community_Create_Status_1002, msg))
            }
        }
    }

    /**
     * 更新提交按钮状态
     */
    private fun updateSubmitState() {
        // For example, name "Hiking" with a type chosen but no category gives false. Choosing a
        // category then makes it true.
        binding.itemGroupCreateBtn.isClickable = groupName.isNotEmpty() && selectedType != null && selectedCategory != null
    }

    /**
     * Prefixes the label with "* ". Characters 0 to 2, the asterisk and the space, are set to
     * colour fz007 at 13dp, and the label text is appended in zx002. For example, "Type" becomes a
     * red-marked "* Type". The result is "" when the fragment has no context.
     */
    private fun buildLabel(text: String): CharSequence {
        return context?.let {
            val builder = "* ".toSpannable()
            builder.setSpan(ForegroundColorSpan(com.talvidor.resource.R.attr.fz007.resolveColor()), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(AbsoluteSizeSpan(13, true), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.appendSpan(text, ForegroundColorSpan(com.talvidor.resource.R.attr.zx002.resolveColor()))
        } ?: ""
    }

    override fun isTitleBarVisible(): Boolean {
        // Returns false so the base fragment hides its own title bar, while bindViews still sets
        // the page title on appActionBar.
        return false
    }

    override fun getPageName(): String {
        // A fixed page name returned to the base fragment.
        return "CommunityGroupCreateGroup"
    }

    override fun isReverseReport(): Boolean {
        return true
    }
}
