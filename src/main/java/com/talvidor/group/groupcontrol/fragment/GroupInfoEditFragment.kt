/*
 * Shows and edits a group's type, category and profile text. Each row opens a dialog, and the
 * chosen value is sent through GroupInfoEditViewModel.updateGroupInfo. The reply callback writes
 * the new value into a field, then posts a Boolean to a LiveData in the edit view model, and that
 * LiveData's observer repaints the matching row. Category choices load from
 * GroupCategoryViewModel, and the page shows loading until that list arrives or the failure
 * callback reports an error.
 */
package com.talvidor.group.groupcontrol.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.observeSafe
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.FragmentGroupInfoEditLayoutBinding
import com.talvidor.group.groupcontrol.adapter.GroupType
import com.talvidor.group.groupcontrol.dialogs.GroupCategoryEditDialog
import com.talvidor.group.groupcontrol.dialogs.GroupProfileEditDialog
import com.talvidor.group.groupcontrol.dialogs.GroupTypeEditDialog
import com.talvidor.group.groupcontrol.viewmodels.GroupInfoEditViewModel
import com.talvidor.group.grouplist.model.GroupCategory
import com.talvidor.group.grouplist.viewmodels.GroupCategoryViewModel
import com.talvidor.resource.R as ResR
import java.util.ArrayList

/** 群资料编辑页，管理基础资料修改入口 */
class GroupInfoEditFragment : AppBaseFragment<FragmentGroupInfoEditLayoutBinding, GroupInfoEditViewModel>() {
    /**
     * Text size for the value text of the type and category rows. The width is in dp and is
     * applied only to the type row's value text.
     */
    companion object {
        const val CATEGORY_TEXT_SIZE = 15f
        const val CATEGORY_TEXT_WIDTH = 178
    }

    /**
     * groupType, groupCategory and groupProfile are read in onViewCreated, and groupUuid is read
     * on every save, so the creator must assign all four first; reading an unassigned lateinit
     * throws UninitializedPropertyAccessException.
     */
    lateinit var groupUuid: String
    lateinit var groupProfile: String
    lateinit var groupType: GroupType
    lateinit var groupCategory: GroupCategory

    private val titleText by lazy {
        getFormattedString(R.string.Community_Edit_Group_1005)
    }
    private val typeLabel by lazy {
        getFormattedString(R.string.Community_Edit_Group_1006)
    }
    private val categoryLabel by lazy {
        getFormattedString(R.string.Community_Edit_Group_1007)
    }
    /**
     * Starts empty and is replaced when the category list arrives, so a category dialog opened
     * before loading receives an empty list.
     */
    private var categories: List<GroupCategory> = ArrayList()
    private val categoryViewModel by lazy {
        getViewModel(GroupCategoryViewModel::class.java, "") { GroupCategoryViewModel() }
    }

    override fun getCustomViewModel(): GroupInfoEditViewModel {
        return getViewModel(GroupInfoEditViewModel::class.java, "") { GroupInfoEditViewModel() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPage()
    }

    /**
     * The rows are painted from the passed-in fields first; loading then stays until the
     * categories observer calls showContent or the failure callback shows its message.
     */
    private fun initPage() {
        appActionBar.appTitleTv.text = titleText
        bindViews()
        showLoading()
        categoryViewModel.loadCategories { _, msg ->
            showError(msg)
        }
    }

    private fun bindViews() {
        with(binding) {
            updateTypeView()
            updateCategoryView()
            updateProfileInput(groupProfile)
        }
    }

    override fun initViews() {
        super.initViews()
        // Listeners are attached only when the fragment has a context; without one, the rows get
        // no click handling.
        val context = context ?: return
        with(binding) {
            fragmentGroupEditCategory.setOnClickListener {
                GroupCategoryEditDialog.show(context, groupCategory, categories, categoryChangeCallback)
            }
            fragmentGroupEditType.setOnClickListener {
                GroupTypeEditDialog.show(context, groupType, typeChangeCallback)
            }
            fragmentGroupEditProfileInput.setOnClickListener {
                GroupProfileEditDialog.show(context, groupProfile, profileChangeCallback)
            }
        }
    }

    /**
     * Each result LiveData drives one row: avatarEditResult repaints the category row,
     * introEditResult the type row and nameEditResult the profile text. The posted Boolean is
     * never read, so a row repaints whatever the save reported.
     */
    override fun observePageState() {
        super.observePageState()
        categoryViewModel.categories.observeSafe(viewLifecycleOwner) {
            // Content is shown on every emission, including an empty list.
            categories = it.orEmpty()
            showContent()
        }
        viewModel.avatarEditResult.observeSafe(viewLifecycleOwner) {
            updateCategoryView()
        }
        viewModel.introEditResult.observeSafe(viewLifecycleOwner) {
            updateTypeView()
        }
        viewModel.nameEditResult.observeSafe(viewLifecycleOwner) {
            updateProfileInput(groupProfile)
        }
    }

    /**
     * A null type sends no request. The field is assigned before the LiveData post, so
     * updateTypeView, run by the observer, reads the new type; it is assigned whatever the Boolean
     * says.
     */
    private val typeChangeCallback: (type: GroupType?) -> Unit = { type ->
        if (type != null) {
            saveMemberLimit(type.policy) { success ->
                groupType = type
                viewModel.introEditResult.value = success
            }
        }
    }
    /**
     * Only the category's uuid is sent, and the field changes inside the reply callback, so the
     * row shows the old category until updateGroupInfo calls back.
     */
    private val categoryChangeCallback: (category: GroupCategory) -> Unit = { category ->
        saveProfile(category.uuid) { success ->
            groupCategory = category
            viewModel.avatarEditResult.value = success
        }
    }
    /**
     * The chosen text is sent as the introduction argument, and groupProfile is updated before
     * nameEditResult triggers the repaint.
     */
    private val profileChangeCallback: (profile: String) -> Unit = { profile ->
        saveName(profile) { success ->
            groupProfile = profile
            viewModel.nameEditResult.value = success
        }
    }

    /**
     * Each save helper passes the group uuid plus exactly one named field and the callback, so
     * each dialog's save touches one field.
     */
    private fun saveName(name: String, callback: (success: Boolean) -> Unit) {
        viewModel.updateGroupInfo(groupUuid, introduction = name, success = callback)
    }

    private fun saveMemberLimit(limit: Int, callback: (success: Boolean) -> Unit) {
        viewModel.updateGroupInfo(groupUuid, policy = limit, success = callback)
    }

    private fun saveProfile(intro: String, callback: (success: Boolean) -> Unit) {
        viewModel.updateGroupInfo(groupUuid, categoryUuid = intro, success = callback)
    }

    /**
     * Label text uses theme colour zx002 and value text uses zx001. The value is capped at 178 dp,
     * converted by dpToPx. If extraTextView is null, only the label and end icon are styled.
     */
    private fun updateTypeView() {
        with(binding.fragmentGroupEditType) {
            contentTextView.text = typeLabel
            contentTextView.setTextColor(ResR.attr.zx002.resolveColor())
            extraTextView?.apply {
                text = groupType.type
                textSize = CATEGORY_TEXT_SIZE
                maxWidth = CATEGORY_TEXT_WIDTH.dpToPx()
                setTextColor(ThemeUtils.resolveThemeColor(context, ResR.attr.zx001))
            }
            setEndIconColor(ResR.attr.zx004.resolveColor())
        }
    }

    /**
     * Same styling as the type row, but with no width cap on the category name.
     */
    private fun updateCategoryView() {
        with(binding.fragmentGroupEditCategory) {
            contentTextView.text = categoryLabel
            contentTextView.setTextColor(ResR.attr.zx002.resolveColor())
            extraTextView?.apply {
                text = groupCategory.categoryName
                textSize = CATEGORY_TEXT_SIZE
                setTextColor(ThemeUtils.resolveThemeColor(context, ResR.attr.zx001))
            }
            setEndIconColor(ResR.attr.zx004.resolveColor())
        }
    }

    /**
     * Empty text falls back to the hint in colour zx004. For example, profile "" shows the
     * Community_Edit_Group_1009 string, while "Weekend hikers" is shown as-is in zx001.
     */
    private fun updateProfileInput(
        profile: String,
        hint: String = getFormattedString(R.string.Community_Edit_Group_1009)
    ) {
        with(binding.fragmentGroupEditProfileInput) {
            if (profile.isNotEmpty()) {
                text = profile
                setTextColor(ThemeUtils.resolveThemeColor(context, ResR.attr.zx001))
            } else {
                text = hint
                setTextColor(ThemeUtils.resolveThemeColor(context, ResR.attr.zx004))
            }
        }
    }

    override fun isTitleBarVisible() = false
}
