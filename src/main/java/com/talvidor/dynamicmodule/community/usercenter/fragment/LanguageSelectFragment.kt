/*
 * Lets the user choose feed languages from a list of switches. observePageState subscribes to two
 * view model streams and starts the load. feedLangs fills the adapter, and selectedLangs both
 * copies the codes into selectedCodes and hands the same set to the adapter. Each toggle edits the
 * adapter's set and calls viewModel.saveLangs. When the view is destroyed, that set is compared
 * with the copy, and a sticky FeedLanguageChangeEvent is posted and saveLangs called only if they
 * differ.
 */
package com.talvidor.dynamicmodule.community.usercenter.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.observeSafe
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.comment.event.FeedLanguageChangeEvent
import com.talvidor.commonmodule.framework.widget.MenuItemView
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.FeedLang
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.ktx.ui.view.removeFromParent
import com.talvidor.core.utils.AccountUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.usercenter.model.saveLangs
import com.talvidor.dynamicmodule.community.usercenter.viewmodel.LanguageSelectViewModel
import com.talvidor.dynamicmodule.databinding.FragmentLanguageSelectBinding
import com.talvidor.dynamicmodule.databinding.ItemLanguageSelectHeaderBinding
import org.greenrobot.eventbus.EventBus

class LanguageSelectFragment :
    AppBaseFragment<FragmentLanguageSelectBinding, LanguageSelectViewModel>() {

    private val headerBinding: ItemLanguageSelectHeaderBinding by lazy {
        ItemLanguageSelectHeaderBinding.inflate(LayoutInflater.from(context))
    }

    private val adapter: LanguageAdapter by lazy {
        LanguageAdapter().apply {
            setHeaderView(headerBinding.root.removeFromParent())
        }
    }

    /**
     * Copy of the codes as last loaded; onDestroyView compares it with the adapter's set to
     * decide whether to save.
     */
    private val selectedCodes: HashSet<String> by lazy {
        HashSet()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contentBinding.root.setBackgroundColor(
            ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx008)
        )
        appActionBar.appTitleTv.setText(R.string.Language_Prefer_Stg_1001)
        binding.languageRecycler.adapter = adapter
    }

    override fun observePageState() {
        super.observePageState()
        viewModel.feedLangs.observeSafe(viewLifecycleOwner) { langs ->
            adapter.setList(langs)
        }
        viewModel.selectedLangs.observeSafe(viewLifecycleOwner) { codes ->
            selectedCodes.clear()
            selectedCodes.addAll(codes)
            adapter.setSelectedCodes(codes)
        }
        requestLanguages()
    }

    private fun requestLanguages() {
        showLoadingDefault()
        // A null account id is sent as an empty string. On failure, the error view's retry calls
        // this method again and restarts the loading state.
        viewModel.loadUserLangs(
            AccountUtils.getCurrentUuid() ?: "", { showContent() }, { _, _ ->
                showError {
                    requestLanguages()
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Notify and persist only when the selection differs from the loaded one
        if (selectedCodes.size != adapter.getSelectedCodes().size || !selectedCodes.containsAll(
                adapter.getSelectedCodes()
            )
        ) {
            // Example: loaded {en, fr} against current {en, de} has equal sizes, but containsAll
            // fails, so the event is posted and the set is saved. {en, fr} against {fr, en} posts
            // nothing.
            EventBus.getDefault().postSticky(FeedLanguageChangeEvent())
            saveLangs(adapter.getSelectedCodes())
        }
    }

    inner class LanguageAdapter :
        BaseQuickAdapter<FeedLang, BaseViewHolder>(R.layout.item_language_select, arrayListOf()) {
        /**
         * Replaced by the set that setSelectedCodes receives, not a copy, so toggles mutate the
         * set the view model emitted.
         */
        private var selectedCodes: HashSet<String> = HashSet()
        fun getSelectedCodes() = selectedCodes

        fun setSelectedCodes(selected: HashSet<String>) {
            selectedCodes = selected
            notifyDataSetChanged()
        }

        override fun convert(holder: BaseViewHolder, item: FeedLang) {
            // The position is captured at bind time and reused by the listener to refresh this
            // row.
            val position = holder.bindingAdapterPosition
            holder.getViewOrNull<MenuItemView>(R.id.itemSwitchView)?.apply {
                contentTextView.text = item.name
                switchButton?.setCheckedImmediately(selectedCodes.contains(item.code))
                switchButton?.setOnCheckedChangeListener { _, isChecked ->
                    // At least one language must stay selected
                    if (selectedCodes.size == 1 && !isChecked) {
                        ToastHelper.showToast(R.string.Language_Prefer_Stg_1008)
                        switchButton?.setCheckedImmediately(true)
                    } else {
                        if (isChecked) {
                            selectedCodes.add(item.code)
                        } else {
                            selectedCodes.remove(item.code)
                        }
                        // After every accepted toggle the view model gets the same set.
                        // onDestroyView decides separately whether to post the change event.
                        viewModel.saveLangs(selectedCodes)
                    }
                    // The non-null payload sends the refresh to the payload convert below, which
                    // only re-applies the switch state, so a rejected uncheck shows as on again.
                    notifyItemChanged(position, "")
                }
                // The last row, where position equals itemCount - 1, hides its divider.
                setDivVisibility(if (position < itemCount - 1) View.VISIBLE else View.GONE)
            }
        }

        override fun convert(
            holder: BaseViewHolder,
            item: FeedLang,
            payloads: List<Any>,
        ) {
            super.convert(holder, item, payloads)
            // Payload binds skip the full convert, so only the checked state is refreshed from
            // selectedCodes.
            holder.getViewOrNull<MenuItemView>(R.id.itemSwitchView)
                ?.switchButton?.setCheckedImmediately(selectedCodes.contains(item.code))
        }

    }
}
