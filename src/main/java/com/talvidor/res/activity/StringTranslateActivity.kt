/*
 * Shows a list of string resources with editable translations, checks the entered text through a
 * word-check request, and submits the accepted entries together with an optional image. Pressing
 * confirm runs checkTranslation, which marks each item's endPos, then submitTranslation, which
 * uploads the image once and sends the data, and finally stores the results locally and opens the
 * success screen. The adapter's callbacks drive the enabled state of the confirm button and the
 * previous/next field buttons. Picking a language rebuilds the list. finish compares the language
 * and account with the values captured at creation and posts a RestartRequest if either changed.
 */
package com.talvidor.res.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.commonmodule.comment.event.RestartRequest
import com.talvidor.core.framework.baseui.activity.AppBaseActivity
import com.talvidor.core.framework.baseui.model.bindToLifecycle
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.core.framework.resources.ResourcePageConfig
import com.talvidor.core.framework.resources.language.Language
import com.talvidor.core.framework.resources.language.LanguageSettings
import com.talvidor.core.framework.resources.model.ResString
import com.talvidor.core.framework.resources.model.ResTranslateState
import com.talvidor.core.framework.resources.model.getTranslationModel
import com.talvidor.core.framework.resources.model.lookupTranslation
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.observeKeyboardHeight
import com.talvidor.core.ktx.ui.dialog.showAlertDialog
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.ktx.ui.view.findNextEditText
import com.talvidor.core.ktx.ui.view.findPreviousEditText
import com.talvidor.core.ktx.ui.view.recycler.findViewHolder
import com.talvidor.core.ktx.ui.view.recycler.smoothScrollToPositionWithSnap
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.utils.KeyboardUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ActivityStringTranslateLayoutBinding
import com.talvidor.res.adapter.StringTranslateAdapter
import com.talvidor.res.adapter.StringTranslateItem
import com.talvidor.res.dialog.StringSelectedLanguageDialog
import com.talvidor.res.model.StringTranslateImageUploadModel
import com.talvidor.res.model.StringTranslateSubmitModel
import com.talvidor.res.model.StringTranslateWordCheckModel
import java.io.File
import org.greenrobot.eventbus.EventBus

class StringTranslateActivity : AppBaseActivity<ActivityStringTranslateLayoutBinding, EmptyViewModel>(), ResourcePageConfig {

    var resItems: java.util.ArrayList<ResString> = arrayListOf()

    var imagePath: String = ""

    /**
     * Rebuilds every row for the current language. When lookupTranslation finds an entry, its
     * first value becomes the row's text and its second the state. Otherwise the original text
     * fills both text slots with state ResOriginal. The confirm button is reset to unselected
     * because the rows no longer hold user edits.
     */
    private fun rebuildList() {
        val translatedItems = resItems.map { resModel ->
            val res = resModel.resName
            val content = resModel.resOriginal
            val translated = lookupTranslation(res)
            if (translated != null) {
                ResString(res, translated.first, content, translated.second)
            } else {
                ResString(res, content, content, ResTranslateState.ResOriginal)
            }
        }.map {  StringTranslateItem(it) }
        adapter.setList(translatedItems.toMutableList())
        binding.confirmBtn.gsSelected = false
    }

    /**
     * The initial rows wrap resItems unchanged, so resItems must be filled before the adapter is
     * first used in onCreate.
     */
    private val adapter: StringTranslateAdapter by lazy {
        StringTranslateAdapter(
            resItems.map { StringTranslateItem(it) }.toMutableList(),
            { view, hasFocus ->
                view.findViewHolder()?.bindingAdapterPosition.orElse(-1).let { position ->
                    binding.inputPreBtn.isSelected = !hasFocus || position == 1
                    // A selected previous/next button means navigation is blocked, because
                    // onInputPreClick and onInputNextClick act only when isSelected is false. Both
                    // are blocked while no field has focus. Previous is also blocked at position
                    // 1, and next at position resItems.size; for example, with 5 items, focus at
                    // position 5 blocks next. A missing holder gives position -1.
                    binding.inputNextBtn.isSelected = !hasFocus || position == resItems.size
                    Log.e("dev_user", "$hasFocus:   $position")
                }
            },
            {
                // The adapter reports whether there are edits worth submitting, and that value
                // enables confirm and triggers the unsaved-changes prompt in onBackClick.
                binding.confirmBtn.gsSelected = it
            }
        )
    }

    /**
     * The language the rows were last built for, so the language dialog only rebuilds the list
     * when the choice actually changed.
     */
    private var pendingLanguage: Language = LanguageSettings.getLanguage()

    /**
     * Display label for each selectable language. A language missing from this list shows an empty
     * label.
     */
    private val languageList: List<Pair<Language, String>> by lazy {
        listOf(
            Language.Japanese to getFormattedString(R.string.Select_Language_Type_1009),
            Language.Russian to getFormattedString(R.string.Select_Language_Type_1010),
            Language.Spanish to getFormattedString(R.string.Select_Language_Type_1011),
            Language.Portuguese to getFormattedString(R.string.Select_Language_Type_1012),
            Language.Korean to getFormattedString(R.string.Select_Language_Type_1013),
            Language.French to getFormattedString(R.string.Select_Language_Type_1014),
            Language.German to getFormattedString(R.string.Select_Language_Type_1015)
        )
    }

    /**
     * Captured when the activity is constructed and compared in finish to detect an account switch
     * while this screen was open.
     */
    private var lastAccountId: String = getService(PreferenceService::class.java)?.getAccountName() ?: ""
    private var savedLanguage: Language = LanguageSettings.getLanguage()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appActionBar.visibility = View.GONE
        binding.recyclerView.adapter = adapter
        // imagePath is read only here, so it has to be set before onCreate for the float view to
        // show it.
        binding.floatView.imgFilePath = imagePath
        val currentLanguage = LanguageSettings.getLanguage()
        binding.currentSecondLanTv.text = languageList.find { it.first == currentLanguage }?.second.orElse("")
    }

    override fun afterContentSet() {
        super.afterContentSet()
        binding.confirmBtn.setOnClickNotDoubleListener {
            // Ignores taps while confirm is disabled or a request is already running, which
            // prevents overlapping check/submit calls.
            if (!binding.confirmBtn.gsSelected || binding.confirmBtn.gsLoading) return@setOnClickNotDoubleListener
            // Clearing focus and then closing the soft keyboard lets pending edits settle before
            // the rows are read.
            currentFocus?.clearFocus()
            ContextCompat.getSystemService(this, InputMethodManager::class.java)?.let { imm ->
                if (imm.isActive) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }
            binding.confirmBtn.text = getFormattedString(R.string.Translate_Script_Feature_1201)
            binding.confirmBtn.gsLoading = true
            // result is true only when no row is flagged.
            checkTranslation { result ->
                if (result) {
                    // Only rows that passed the check (endPos 1) with non-blank text are sent,
                    // keyed by resource name and trimmed. For example, "  Hola " is sent as
                    // "Hola", and an unchecked row with empty input is left out.
                    val submitData = adapter.data
                        .filter { it.endPos == 1 && it.input.trim().isNotEmpty() }
                        .associate { it.resModel.resName to it.input.trim() }
                    submitTranslation(submitData) { submitResult ->
                        binding.confirmBtn.text = getFormattedString(R.string.Translate_Script_Feature_1005)
                        binding.confirmBtn.gsLoading = false
                        if (submitResult) {
                            // Stores the submitted pairs in the local translation model before
                            // leaving, so they are available without a reload.
                            getTranslationModel().putResources(*submitData.toList().toTypedArray())
                            startActivity(Intent(this, StringTranslateSuccessActivity::class.java))
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }
                    return@checkTranslation
                }
                // Moves to the first flagged row. If the check failed because of a request error,
                // there may be no flagged row, and then no scroll happens.
                val firstResIndex = adapter.data.indexOfFirst { it.endPos == -1 }
                if (firstResIndex >= 0) {
                    binding.recyclerView.smoothScrollToPositionWithSnap(firstResIndex, -1)
                }
                binding.confirmBtn.text = getFormattedString(R.string.Translate_Script_Feature_1005)
                binding.confirmBtn.gsLoading = false
                // The flagged-row count fills the message format string.
                val errorCount = adapter.data.filter { it.endPos == -1 }.size
                showAlertDialog("", getFormattedString(R.string.Translate_Sensitive_Glossary_1001, errorCount), getFormattedString(R.string.Translate_Sensitive_Glossary_1002), "")
            }
        }
        binding.appBar.appBackImg.setOnClickListener { this.onBackClick(it) }
        binding.rightMenuLayout.setOnClickListener { this.onRightMenuClick(it) }
        binding.inputPreBtn.setOnClickListener { this.onInputPreClick(it) }
        binding.inputNextBtn.setOnClickListener { this.onInputNextClick(it) }
    }

    private fun onBackClick(view: View) {
        // When there are unsubmitted edits, the user can discard them and leave, or run the same
        // confirm flow as the button.
        if (binding.confirmBtn.gsSelected) {
            showAlertDialogWithDefaults("", getFormattedString(R.string.Translate_Script_Feature_1008), getFormattedString(R.string.Translate_Script_Feature_1009), getFormattedString(R.string.Translate_Script_Feature_1010),
                cancelBack = { finish() },
                okBack = {
                    binding.confirmBtn.performClick()
                }
            )
        } else {
            finish()
        }
    }

    private fun onRightMenuClick(view: View) {
        StringSelectedLanguageDialog().apply {
            // Runs after the dialog's choice; it refreshes the label and rebuilds the rows only
            // when the language differs from pendingLanguage.
            languageCallback = {
                val currentLanguage: Language = LanguageSettings.getLanguage()
                this@StringTranslateActivity.binding.currentSecondLanTv.text = languageList.find { it.first == currentLanguage }?.second.orElse("")
                if (pendingLanguage != LanguageSettings.getLanguage()) {
                    pendingLanguage = LanguageSettings.getLanguage()
                    rebuildList()
                }
            }
        }.show(supportFragmentManager)
    }

    private fun onInputPreClick(view: View) {
        // isSelected serves as the disabled flag set by the adapter's focus callback.
        if (!view.isSelected) scrollToErrorItem(false)
    }

    private fun onInputNextClick(view: View) {
        if (!view.isSelected) scrollToErrorItem()
    }

    override fun observePageState() {
        super.observePageState()
        observeKeyboardHeight(this) { height ->
            binding.root.setPadding(0, 0, 0, if (height > 50) height else 0)
            if (height < 50) currentFocus?.clearFocus()
        }
    }

    // Item state: 0 not checked yet, 1 passed the word check, -1 flagged by it
    private fun checkTranslation(necessary: Boolean = true, function: (translateEnable: Boolean) -> Unit) {
        // Only rows not yet checked and with some input are sent. necessary=false skips the
        // request and just reports the current flags.
        val needCheck = adapter.data
            .filter { it.endPos == 0 && it.input.isNotEmpty() }
        if (necessary && needCheck.isNotEmpty()) {
            val needCheckMap = needCheck.associate { it.resModel.resName to it.input }
            StringTranslateWordCheckModel(needCheckMap, { list ->
                needCheck.forEach { item ->
                    item.endPos = if (list.any { it == item.resModel.resName }) -1 else 1
                }
                adapter.notifyDataSetChanged()
                // The re-run with necessary=false goes straight to the final report, so the
                // request is not repeated.
                checkTranslation(false, function)
            }, { code, msg ->
                ToastHelper.showToast(getFormattedString(R.string.Translate_Exit_Pwin_1066))
                // A failed request reports false, so the caller shows the flagged-row dialog
                // instead of submitting.
                function(false)
            }).bindToLifecycle(this).refresh()
        } else {
            // An empty list, or a list with no flagged rows, reports true.
            function(adapter.data.none { it.endPos == -1 })
        }
    }

    /**
     * URL returned by the image upload. Once set, a retried submit reuses it instead of uploading
     * again.
     */
    private var uploadedImagePath = ""

    private fun submitTranslation(uploadData: Map<String, String>, function: (isSuccess: Boolean) -> Unit) {
        fun submit() {
            // Sends the data with the current language code and the uploaded image URL, which
            // stays empty when no upload happened.
            StringTranslateSubmitModel(true, uploadData, LanguageSettings.getLanguage().code, uploadedImagePath,
                {
                    function(true)
                },
                { code, msg ->
                    ToastHelper.showToast(getFormattedString(R.string.Translate_Exit_Pwin_1066))
                    function(false)
                }
            ).bindToLifecycle(this).refresh()
        }
        // Uploads first only when the image file exists and has not been uploaded yet; submit runs
        // from the upload's success callback.
        if (File(imagePath).exists() && uploadedImagePath.isEmpty()) {
            StringTranslateImageUploadModel(File(imagePath), { fileUrl ->
                uploadedImagePath = fileUrl
                submit()
            }, failure = { code, msg ->
                ToastHelper.showToast(getFormattedString(R.string.Translate_Exit_Pwin_1066))
                function(false)
            }).bindToLifecycle(this).refresh()
        } else {
            submit()
        }
    }

    private fun scrollToErrorItem(next: Boolean = true) {
        // Moves to the adjacent EditText in the list, forward or backward.
        val edit = if (next) binding.recyclerView.findNextEditText() else binding.recyclerView.findPreviousEditText()
        edit?.let {
            KeyboardUtils.hideKeyboard(it, false)
            val position = it.findViewHolder()?.bindingAdapterPosition.orElse(-1)
            if (position > 0) {
                val layoutManager = binding.recyclerView.layoutManager as? LinearLayoutManager
                // When the target field is the first visible row, scrolling to the row before it
                // brings the area above the field into view. For example, a target at position 3
                // with first visible 3 scrolls to 2.
                if (layoutManager != null && layoutManager.findFirstVisibleItemPosition() == position) {
                    binding.recyclerView.smoothScrollToPositionWithSnap(position - 1, 0)
                }
            }
        }
    }

    override fun finish() {
        // A language change takes precedence; the account is compared only when the language is
        // unchanged. Either change posts a RestartRequest and replaces any earlier RESULT_OK with
        // RESULT_CANCELED. The saved values are updated so a second finish call does not post
        // again.
        if (savedLanguage != LanguageSettings.getLanguage()) {
            savedLanguage = LanguageSettings.getLanguage()
            EventBus.getDefault().post(RestartRequest(true))
            setResult(Activity.RESULT_CANCELED)
        } else {
            if ((getService(PreferenceService::class.java)?.getAccountName() ?: "") != lastAccountId) {
                lastAccountId = getService(PreferenceService::class.java)?.getAccountName() ?: ""
                EventBus.getDefault().post(RestartRequest(true))
                setResult(Activity.RESULT_CANCELED)
            }
        }
        super.finish()
    }

    override fun isTouchInsideEdit(edit: EditText, event: MotionEvent): Boolean {
        // Reports every touch as inside the given edit field, whatever the event.
        return true
    }

    override fun getPageName(): String {
        // Fixed page name returned to the base page configuration.
        return "CopyTranslation"
    }
}
