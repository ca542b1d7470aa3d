/*
 * Bottom-sheet dialog for editing a vote post: a title, a single- or multiple-choice switch, a
 * list of choices and an expiry date, sent through EditVoteNetModel. initViews wires the views,
 * registers with the net model and calls populateFromEditData. setEditData can run before or after
 * the views exist, because populateFromEditData returns early until the title field is bound.
 * submit checks the input, writes it into editData (creating one if absent), hands it to the net
 * model and shows the button's loading state. onLoadFinish stops loading and, on response code 1,
 * re-applies the returned data and notifies OnVoteEditedListener.
 */
package com.talvidor.postItem.view.post.child.vote

import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.util.TypedValue
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.datepick.DatePickDialogFragment
import com.talvidor.commonmodule.datepick.type.DatePickType
import com.talvidor.commonmodule.dialog.BaseBottomV7MaskDialog
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.vote.VoteOption
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.vote.VotePostEditData
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.padHintWithSpace
import com.talvidor.commonmodule.utils.showJsonErrorMessage
import com.talvidor.commonmodule.views.TalviDorCheckBox
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.commonmodule.views.edittext.LengthListener
import com.talvidor.commonmodule.views.edittext.MaxLengthFilter
import com.talvidor.commonmodule.views.scollable.TalviDorGestureNestedScrollView
import com.talvidor.commonmodule.widget.shadow.SubmitButton
import com.talvidor.core.common.views.WrapContentLinearLayoutManager
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.observer.KeyboardObserver
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.KeyboardUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.postItem.view.post.child.vote.choice.VoteChoiceAdapter
import com.talvidor.postItem.view.post.child.vote.netmodel.EditVoteNetModel
import com.talvidor.postItem.view.post.child.vote.option.VoteOption2
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Acts as ModelListener to receive the edit result, and as VoteChoiceAdapter's listener so
 * removing a choice updates the add-choice row.
 */
class EditVoteDialogFragment : BaseBottomV7MaskDialog(), BaseModel.ModelListener, VoteChoiceAdapter.VoteChoiceAdapterListener {
    private var listener: OnVoteEditedListener? = null
    private var titleEditText: EditText? = null
    private var submitButton: SubmitButton? = null
    var nestedScrollView: TalviDorGestureNestedScrollView? = null
        private set
    private var singleChoiceParent: View? = null
    var singleChoiceCheckBox: TalviDorCheckBox? = null
        private set
    private var multipleChoiceParent: View? = null
    var multipleChoiceCheckBox: TalviDorCheckBox? = null
        private set
    var choiceRecyclerView: RecyclerView? = null
        private set
    private var validTimeView: TextView? = null

    var choiceAdapter: VoteChoiceAdapter? = null
        private set

    private var editData: VotePostEditData? = null

    private var addChoiceLayout: View? = null
    private var addChoiceTopDivider: View? = null
    private var bottomButtonLayout: View? = null

    /**
     * Registered in initViews and unregistered in onDestroyView, so results arrive only while the
     * view exists.
     */
    private val netModel = EditVoteNetModel()

    /**
     * Starts as the current moment. populateFromEditData or the date picker replaces it, and
     * submit always snaps it to 23:59:59 of its day before sending.
     */
    private var validTime: Date = defaultValidTime()

    /**
     * Built on first access in onViewCreated, with a factory that takes the host activity.
     */
    private val keyboardObserver by lazy {
        getViewModel(KeyboardObserver::class.java, "") { KeyboardObserver(requireActivity()) }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_edit_vote
    }

    override fun initViews(view: View?) {
        initBaseViews()

        // 避免点击空白区域 可以关闭键盘
        rootView.setOnClickListener {
            KeyboardUtils.hideKeyboard(it)
        }
        // The touch lambda returns whatever hideKeyboard returns, and that value decides whether
        // the touch is consumed.
        rootView.setOnTouchListener { v, _ ->
            KeyboardUtils.hideKeyboard(v)
        }

        // The root can take focus but not by touch, so a tap on empty space leaves no field
        // focused.
        view?.isFocusable = true
        view?.isFocusableInTouchMode = false

        nestedScrollView = view?.findViewById(R.id.nested_scroll_view)
        // 避免滑动时键盘不收起
        nestedScrollView?.setOtherGestureDetectorListener(object : GestureDetector.SimpleOnGestureListener() {
            // Hides the keyboard on every scroll step, then keeps the default return value so
            // scrolling itself is unaffected.
            override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                KeyboardUtils.hideKeyboard(nestedScrollView)
                return super.onScroll(e1, e2, distanceX, distanceY)
            }
        })

        titleEditText = view?.findViewById(R.id.vote_title_edit_text)
        titleEditText?.let { it.padHintWithSpace() }

        // Filters run in array order: the three-line limit first, then the 140-character limit,
        // which shows a toast through MaxLengthToastListener when input is cut.
        val listener = MaxLengthToastListener()
        val lengthFilter = MaxLengthFilter(140).apply {
            this.setListener(listener)
        }
        val filters = arrayOf<InputFilter>(MaxLinesInputFilter(3), lengthFilter)
        titleEditText?.filters = filters
        // bg
        titleEditText?.background = DrawableUtils.createStrokeDrawable(
            1,
            ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx005),
            6f
        )

        singleChoiceParent = view?.findViewById(R.id.cb_create_vote_single_choice_parent)
        singleChoiceCheckBox =  view?.findViewById(R.id.cb_create_vote_single_choice)
        singleChoiceCheckBox?.getCheckBoxTextView()?.apply {
            setFitSetting(false)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.spToPx(this@EditVoteDialogFragment.context, 14f).toFloat())
            maxLines = 1
        }

        multipleChoiceParent = view?.findViewById(R.id.cb_create_vote_multiple_choice_parent)
        multipleChoiceCheckBox = view?.findViewById(R.id.cb_create_vote_multiple_choice)
        multipleChoiceCheckBox?.getCheckBoxTextView()?.apply {
            setFitSetting(false)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.spToPx(this@EditVoteDialogFragment.context, 14f).toFloat())
            maxLines = 1
        }

        singleChoiceParent?.setOnClickListener {
            KeyboardUtils.hideKeyboard(it)
        }
        multipleChoiceParent?.setOnClickListener {
            KeyboardUtils.hideKeyboard(it)
        }

        // Together the two listeners keep exactly one box checked. For example, with single
        // checked, tapping single unchecks it; multiple is unchecked, so single is set back to
        // true. Tapping multiple checks it and unchecks single; single's listener then sees
        // multiple checked and does nothing.
        singleChoiceCheckBox?.onCheckedChangeListener = object : TalviDorCheckBox.OnCheckedChangeListener {
            override fun onCheckedChanged(checkBox: TalviDorCheckBox?, isChecked: Boolean) {
                if (isChecked) {
                    if (multipleChoiceCheckBox != null && multipleChoiceCheckBox?.isChecked == true) {
                        multipleChoiceCheckBox?.isChecked = false
                    }
                } else {
                    if (multipleChoiceCheckBox != null && multipleChoiceCheckBox?.isChecked == false) {
                        singleChoiceCheckBox?.isChecked = true
                    }
                }
            }
        }
        multipleChoiceCheckBox?.onCheckedChangeListener = object : TalviDorCheckBox.OnCheckedChangeListener {
            override fun onCheckedChanged(checkBox: TalviDorCheckBox?, isChecked: Boolean) {
                if (isChecked) {
                    if (singleChoiceCheckBox != null && singleChoiceCheckBox?.isChecked == true) {
                        singleChoiceCheckBox?.isChecked = false
                    }
                } else {
                    if (singleChoiceCheckBox != null && singleChoiceCheckBox?.isChecked == false) {
                        multipleChoiceCheckBox?.isChecked = true
                    }
                }
            }
        }

        choiceRecyclerView = view?.findViewById(R.id.vote_choice_recyclerview)
        choiceRecyclerView?.layoutManager = WrapContentLinearLayoutManager(context)
        choiceRecyclerView?.addItemDecoration(
            DividerItemDecoration.DividerBuilder(context)
                .size(1)
                .color(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx006))
                .margin(DensityUtils.spToPx(context, 20f), 0).build()
        )
        // Stays null if the fragment has no context, and every later adapter call is null-safe for
        // that case.
        choiceAdapter = context?.let {
            VoteChoiceAdapter(it)
        }
        choiceRecyclerView?.adapter = choiceAdapter

        // 添加更多选项布局
        addChoiceTopDivider = view?.findViewById(R.id.add_choice_layout_top_divider)
        addChoiceLayout = view?.findViewById(R.id.add_choice_layout)
        val addChoiceClickListener = View.OnClickListener {
            onAddChoiceClick()
        }
        view?.findViewById<View>(R.id.icon_add_choice)?.setOnClickListener(addChoiceClickListener)
        view?.findViewById<View>(R.id.add_choice_label)?.setOnClickListener(addChoiceClickListener)

        validTimeView = view?.findViewById(R.id.vote_valid_time)
        // Shows the current time until populateFromEditData or the picker replaces validTime.
        validTimeView?.text = DateUtils2.formatDate(validTime)
        validTimeView?.setOnClickListener {
            showDatePicker()
        }

        bottomButtonLayout = view?.findViewById(R.id.bottom_button_layout)
        submitButton = view?.findViewById(R.id.btn_ok)
        submitButton?.applyEmptyStyle()
        submitButton?.setOnClickListener {
            submit()
        }
        // Registering before populateFromEditData means data set before the views existed is
        // applied here, and the model is listening before any submit.
        netModel.register(this)
        populateFromEditData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.run {
            // ADJUST_RESIZE lets the keyboard shrink the window, which the keyboard-height
            // observer below depends on.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            setNavigationBarColor(Color.TRANSPARENT)
        }
        val keyboardHeightData = keyboardObserver.keyboardHeight
        keyboardHeightData.observe(viewLifecycleOwner) { keyboardHeight ->
            if (keyboardHeight > 10) {
                choiceRecyclerView?.postDelayed({
                    choiceRecyclerView?.let {
                        scrollToChoicePosition(choiceAdapter?.findFocusedPosition(it) ?: 0)
                    }
                }, 300)
            }
        }
    }


    override fun onStart() {
        super.onStart()

        // Only when isCnLegacy is false is the mask removed. In that same legacy mode,
        // onBackPressed returns false below.
        if (!BaseApplication.instance.isCnLegacy()) {
            removeMask()
        }
    }

    override fun onBackPressed(): Boolean {
        if (BaseApplication.instance.isCnLegacy()) {
            return false
        }
        return super.onBackPressed()
    }

    override fun isTouchOutsideEnabled(): Boolean {
        return true
    }

    override fun getWindowHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    fun setOnVoteEditedListener(listener: OnVoteEditedListener?) {
        this.listener = listener
    }

    /**
     * Repopulates at once. If the views are not bound yet this does nothing, and initViews repeats
     * it later.
     */
    fun setEditData(data: VotePostEditData?) {
        editData = data
        populateFromEditData()
    }

    /**
     * With a null adapter or no data it starts from a fresh list. It appends a blank choice and
     * animates only the new last row. Item decorations are invalidated on the next frame so
     * dividers are redrawn for the new row.
     */
    private fun onAddChoiceClick() {
        val choices: MutableList<VoteOption2?> = choiceAdapter?.data.let {
            if (it.isNullOrEmpty()) ArrayList() else it
        }

        choices.add(VoteOption2())
        choiceAdapter?.setData2(choices)
        // Listener is set again on every data change, as setChoices also does.
        choiceAdapter?.listener = this
        choiceAdapter?.let {
            it.notifyItemInserted(it.itemCount - 1)
            choiceRecyclerView?.post {
                choiceRecyclerView?.invalidateItemDecorations()
            }
        }

        if (choiceAdapter?.data != null) {
            // Delayed scroll gives the inserted row time to lay out before the view scrolls to it.
            choiceRecyclerView?.postDelayed({
                scrollToLastChoice()
            }, 300)
        }

        updateAddChoiceVisibility()
    }

    private fun scrollToLastChoice() {
        choiceAdapter?.let {
            scrollToChoicePosition(it.itemCount - 1)
        }
    }

    /**
     * Negative positions are ignored. The row is aligned to the top of the list, then 300 ms later
     * the outer scroll view moves down a further 30 dp.
     */
    private fun scrollToChoicePosition(position: Int) {
        if (position < 0) {
            return
        }
        (choiceRecyclerView?.layoutManager as? LinearLayoutManager)?.let {
            it.scrollToPositionWithOffset(position, 0)
        }
        nestedScrollView?.postDelayed({
            nestedScrollView?.scrollBy(0, 30.dpToPx())
        }, 300)
    }

    /**
     * Count is unused; visibility is recomputed from the adapter's current data size.
     */
    override fun onItemRemoved(count: Int) {
        updateAddChoiceVisibility()
    }

    override fun onItemMoved(from: Int, to: Int) = Unit

    /**
     * Five choices is the cap. With 4 choices the add row shows; after one more add there are 5
     * and it hides, and removing one shows it again.
     */
    private fun updateAddChoiceVisibility() {
        val count = choiceAdapter?.data?.size ?: 0
        if (count >= 5) {
            addChoiceTopDivider?.visibility = View.GONE
            addChoiceLayout?.visibility = View.GONE
        } else {
            addChoiceTopDivider?.visibility = View.VISIBLE
            addChoiceLayout?.visibility = View.VISIBLE
        }

        choiceRecyclerView?.let {
            // Hints are refreshed after every add, removal or reload, as positions may have
            // shifted.
            choiceAdapter?.refreshHints(it)
        }
    }

    /**
     * Public, but it does nothing until titleEditText is bound. With no editData it only shows two
     * blank choices and leaves the title, checkboxes and date alone.
     */
    fun populateFromEditData() {
        val titleField = titleEditText ?: return
        editData?.let { data ->
            titleField.setText(data.subject)
            data.subject?.let { subject ->
                titleField.setSelection(subject.length)
            }

            // Type 1 maps to single choice and any other value to multiple, the same mapping
            // submit uses in reverse.
            if (data.type == 1) {
                singleChoiceCheckBox?.isChecked = true
                multipleChoiceCheckBox?.isChecked = false
            } else {
                singleChoiceCheckBox?.isChecked = false
                multipleChoiceCheckBox?.isChecked = true
            }

            val choices = ArrayList<VoteOption2?>()
            // Null options are skipped and only their titles are carried into the editable list.
            data.options?.forEach { option ->
                option?.let {
                    choices.add(VoteOption2(it.title))
                }
            }
            setChoices(choices)
            updateAddChoiceVisibility()

            // A null effectiveTime keeps whatever validTime already held.
            data.effectiveTime?.let {
                validTime = Date(it)
                validTimeView?.text = DateUtils2.formatDate(validTime)
            }
        } ?: setChoices(null)
    }

    /**
     * Pads the list to at least two choices. Null or empty gives two blanks; one choice gets one
     * blank appended; three or more are kept as they are.
     */
    private fun setChoices(choices: MutableList<VoteOption2?>?) {
        val normalizedChoices: MutableList<VoteOption2?> = if (choices.isNullOrEmpty()) ArrayList() else choices
        if (normalizedChoices.size < 2) {
            val diff = 2 - normalizedChoices.size
            for (i in 1..diff) {
                normalizedChoices.add(VoteOption2())
            }
        }
        choiceAdapter?.setData2(normalizedChoices)
        choiceAdapter?.listener = this
        choiceAdapter?.notifyDataSetChanged()
    }

    /**
     * Returns the current moment, not end of day; callers that need a day boundary pass it through
     * toEndOfDay.
     */
    private fun defaultValidTime(): Date = Calendar.getInstance().time

    private fun toEndOfDay(date: Date): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        return setEndOfDay(calendar).time
    }

    /**
     * Mutates and returns the same calendar in the default time zone. Milliseconds are not reset,
     * so 10:15:30.250 becomes 23:59:59.250.
     */
    private fun setEndOfDay(calendar: Calendar): Calendar {
        calendar[Calendar.HOUR_OF_DAY] = 23
        calendar[Calendar.MINUTE] = 59
        calendar[Calendar.SECOND] = 59
        return calendar
    }

    /**
     * Checks run in order and stop at the first failure: blank title, then a blank choice as
     * reported by the adapter, then no non-blank options at all.
     */
    private fun submit() {
        val title = titleEditText?.text?.toString()
        if (title.isNullOrBlank()) {
            ToastHelper.showToast(R.string.SQ_NRCJ_TP_020)
            return
        }

        val hasInvalidChoice = choiceRecyclerView?.let { choiceAdapter?.hasBlankChoice(it) } ?: false
        if (hasInvalidChoice) {
            ToastHelper.showToast(R.string.SQ_NRCJ_TP_021)
            return
        }

        val type = if (singleChoiceCheckBox?.isChecked == true) {
            1
        } else {
            2
        }

        val options = ArrayList<VoteOption>()
        val choices = choiceAdapter?.data
        if (!choices.isNullOrEmpty()) {
            // Each option index is its position in the adapter list, so blank entries skipped here
            // would leave gaps; for example, A, blank, C would send indices 0 and 2.
            choices.forEachIndexed { index, option ->
                val optionText = option?.optionText
                if (!optionText.isNullOrBlank()) {
                    options.add(VoteOption(index, optionText))
                }
            }
        }
        if (options.isEmpty()) {
            ToastHelper.showToast(R.string.SQ_NRCJ_TP_021)
            return
        }

        // Epoch milliseconds for 23:59:59 of the chosen day in the device zone, and the zone id is
        // sent with it.
        val effectiveTime = toEndOfDay(validTime).time
        val data = editData
        // A new object has a null first field and null desc, and setEditData also reloads the form
        // from it. An existing object is changed in place, so anything else holding it sees the
        // new values even if the request then fails.
        if (data == null) {
            setEditData(
                VotePostEditData(
                    null,
                    /* subject = */ title,
                    /* type = */ type,
                    /* options = */ options,
                    /* effectiveTime = */ effectiveTime,
                    /* desc = */ null,
                    /* timezone = */ TimeZone.getDefault().id
                )
            )
        } else {
            data.subject = title
            data.type = type
            data.options = options
            data.effectiveTime = effectiveTime
            data.desc = null
            data.timezone = TimeZone.getDefault().id
        }

        // The button stays loading until onLoadFinish stops it for this model.
        submitButton?.startLoading()
        netModel.editData = editData
        netModel.load()
    }

    private fun showDatePicker() {
        // Returns quietly if no FragmentActivity can be found from the context.
        val activity = context?.findFragmentActivity() ?: return
        val type = if (DeviceUtils.isCnRegion()) DatePickType.CN_DATE else DatePickType.EN_DATE
        // The picker always opens on today rather than the current validTime, and past dates are
        // hidden.
        DatePickDialogFragment.show(
            activity,
            type,
            defaultValidTime(),
            showDateBefore = false
        ) { date ->
            validTime = toEndOfDay(date)
            validTimeView?.text = DateUtils2.formatDate(validTime)
        }
    }

    override fun onLoadFinish(
        model: BaseModel<*>?,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        // Loading stops only for this dialog's own model.
        if (netModel == model) {
            submitButton?.stopLoading()
        }

        // Success requires both this model and response code 1. Re-applying the model's editData
        // refreshes the form before the listener is told. Any other model's callback, or any other
        // code, falls to the prompt branch.
        if (netModel == model && responseCode == 1) {
            setEditData(netModel.editData)
            listener?.onVoteEdited(editData)
        } else {
            prompt?.let {
                // A prompt is shown as a toast only when showJsonErrorMessage returns false and
                // the text is not blank.
                if (!it.showJsonErrorMessage()) {
                    if (it.isNotBlank()) {
                        ToastHelper.showToast(it)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        netModel.unRegister(this)
    }

    interface OnVoteEditedListener {
        fun onVoteEdited(data: VotePostEditData?)
    }

    companion object {

    }


    /**
     * Ignores both arguments and shows the same toast each time MaxLengthFilter reports that input
     * went over its limit.
     */
    class MaxLengthToastListener : LengthListener {
        override fun onLengthExceeded(newTextLength: Int, canceled: Int) {
            ToastHelper.showToast(R.string.SQ_NRCJ_TP_022)
        }
    }
}
