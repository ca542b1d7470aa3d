/*
 * Bottom-sheet dialog where the user types feedback text, sees attached files in a flex grid and
 * submits both through FeedBackSubmitViewModel. On view creation it wires the views, subscribes to
 * the view model's file list and config, and only then asks for the config. Each text edit or
 * file-list change reruns updateSubmitState, which restyles the button and reports whether there
 * is anything to send. A submit click sends the text with the log-toggle state. Success clears the
 * field, posts the result on EventBus and dismisses. Failure re-enables the button and shows the
 * message as a toast.
 */
package com.talvidor.commonmodule.feedback.dialog

import com.talvidor.core.ktx.ui.lifecycle.observeOnEvent

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talvidor.commonmodule.databinding.FeedBackSubmitDialogLayoutBinding
import com.talvidor.commonmodule.feedback.adapter.FeedBackFileAdapter
import com.talvidor.commonmodule.feedback.network.model.FeedBackRequest
import com.talvidor.commonmodule.feedback.viewmodel.FeedBackSubmitViewModel
import com.talvidor.commonmodule.feedback.widget.FeedBackFlexLayoutManager
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomDialogFragment
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.ui.view.insideScrollView
import com.talvidor.core.utils.KeyboardUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.utils.ToastHelper
import org.greenrobot.eventbus.EventBus

internal class FeedBackSubmitDialog : AppBottomDialogFragment<FeedBackSubmitDialogLayoutBinding>() {
    private val viewModel by lazy {
        // The view model is built lazily from this fragment's arguments the first time it is
        // touched.
        getViewModel(FeedBackSubmitViewModel::class.java, "") {
            FeedBackSubmitViewModel(this@FeedBackSubmitDialog.arguments)
        }
    }

    /**
     * Shares the view model and the view lifecycle; reading viewLifecycleOwner before the view
     * exists throws, so this must only be first used from onViewCreated onward.
     */
    private val fileAdapter by lazy {
        FeedBackFileAdapter(viewModel, viewLifecycleOwner)
    }

    override fun getTheme(): Int {
        return com.talvidor.core.R.style.BottomSheetDialog_Resize
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // Observers are registered before loadConfig so the config result reaches the fileConfig
        // observer and sets maxLines.
        bindObservers()
        viewModel.loadConfig()
    }

    override fun onFieldChanged(dialog: BottomSheetDialog) {
        super.onFieldChanged(dialog)
        dialog.window?.setNavigationBarColor(
            ThemeUtils.resolveThemeColor(
                context,
                com.talvidor.resource.R.attr.zx014
            )
        )
    }

    private fun initViews() {
        binding?.apply {
            feedBackFileGridView.adapter = fileAdapter
            val layoutManager = FeedBackFlexLayoutManager(feedBackFileGridView.context)
            layoutManager.setFlexDirection(0)
            feedBackFileGridView.layoutManager = layoutManager

            feedBackSubmitEdit.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    updateSubmitState()
                }
            })
            // The watcher is added first, so restoring saved text here also refreshes the submit
            // button; a null result becomes empty text.
            viewModel.loadLocalData(viewLifecycleOwner) {
                feedBackSubmitEdit.setText(it ?: "")
            }

            feedBackSubmitEdit.insideScrollView()
            feedBackLogIV.setOnClickListener {
                it.isSelected = !it.isSelected
            }
            // Flips the selection once; unless the layout preselects it, the log option starts
            // selected.
            feedBackLogIV.performClick()
            // Tapping the description toggles the same selection as the icon.
            feedBackLogDescIV.setOnClickListener {
                feedBackLogIV.performClick()
            }
            // In the JP region the log icon is hidden and its description removed from layout.
            feedBackLogIV.isVisible = !BaseApplication.instance.isJpRegion()
            feedBackLogDescIV.isGone = BaseApplication.instance.isJpRegion()
            feedBackSubmitBtn.setOnClickListener {
                feedBackSubmitBtn.isEnabled = false
                loadingView.showLoadingText()
                if (updateSubmitState()) {
                    KeyboardUtils.hideKeyboard(feedBackSubmitEdit)
                    viewModel.submitReply(FeedBackRequest().apply {
                        content = feedBackSubmitEdit.text?.toString() ?: ""
                    }, feedBackLogIV.isSelected, {
                        feedBackSubmitBtn.isEnabled = true
                        loadingView.hideAll()
                        feedBackSubmitEdit.setText("")
                        EventBus.getDefault().post(it)
                        Log.e(this@FeedBackSubmitDialog::class.java.simpleName, "回复成功")
                        // Allows dismissal even if the result arrives after the fragment's state
                        // was saved, where a plain dismiss would throw.
                        dismissAllowingStateLoss()
                    }, { code, msg ->
                        feedBackSubmitBtn.isEnabled = true
                        loadingView.hideAll()
                        ToastHelper.showToast(msg)
                    })
                }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Binding may already be null here, so a null view is passed through.
        KeyboardUtils.hideKeyboard(binding?.feedBackSubmitEdit)
        super.onDismiss(dialog)
    }

    private fun bindObservers() {
        // Keeps the typed text as a draft in the view model
        viewLifecycleOwner.observeOnEvent {
            viewModel.saveDraft(binding?.feedBackSubmitEdit?.text?.toString() ?: "")
        }
        viewModel.selectedFiles.observe(viewLifecycleOwner) {
            fileAdapter.notifyDataSetChanged()
            updateSubmitState()
        }
        viewModel.fileConfig.observe(viewLifecycleOwner) {
            // The config's contentLimit caps the number of lines the input shows.
            binding?.feedBackSubmitEdit?.maxLines = it.contentLimit
        }
    }

    // Styles the submit button and returns true when there is text or an attached file to send
    private fun updateSubmitState(): Boolean {
        // Entries whose fileType is -1 do not count as attachments, so an empty or null list, or
        // one holding only such entries, means no files.
        val noFiles = viewModel.selectedFiles.value.orEmpty().all { it.fileType == -1 }
        val noInputContent =
            (binding?.feedBackSubmitEdit?.text?.toString() ?: "").isEmpty() && noFiles
        binding?.apply {
            feedBackSubmitBtn.setTextColor(
                ThemeUtils.resolveThemeColor(
                    context,
                    if (noInputContent) com.talvidor.resource.R.attr.zx003 else com.talvidor.resource.R.attr.nc306,
                )
            )
            feedBackSubmitBtn.delegate.run {
                startColor = ThemeUtils.resolveThemeColor(
                    context,
                    if (noInputContent) com.talvidor.resource.R.attr.zx006 else com.talvidor.resource.R.attr.nc407,
                )
                endColor = ThemeUtils.resolveThemeColor(
                    context,
                    if (noInputContent) com.talvidor.resource.R.attr.zx006 else com.talvidor.resource.R.attr.nc408,
                )
                applyBackground()
            }
            // Invisible rather than gone, so the layout keeps its space when there is nothing to
            // send.
            feedBackSubmitLayout.isInvisible = noInputContent
        }

        return !noInputContent
    }

    override fun isArgumentBindingEnabled(): Boolean {
        return false
    }
}
