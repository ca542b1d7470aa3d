/*
 * Phone-number input view that pairs a country calling-code label with an edit field and reports
 * the value as "+code-number". At construction the code comes from the app region: fixed region
 * ids "5" or "159" with the picker hidden, otherwise the user's region id, falling back to "+1".
 * Tapping the code opens ChooseCountryDialog, whose selection rewrites countryName and the code
 * text. The needFilter flag may rewrite the code per region and is passed on to the dialog. label
 * validates on every read, and setPhoneNumber either splits a "+code-number" string or locks the
 * field.
 */
package com.talvidor.commonmodule.views.input

import android.content.Context
import android.util.AttributeSet
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import com.talvidor.basicdata.RegionManager
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.databinding.LayoutInputPhoneBinding
import com.talvidor.commonmodule.dialog.ChooseCountryDialog
import com.talvidor.core.basicdata.UserRegionId
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.utils.StringUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.views.panelswitcher.util.InputMethodHelper

/**
 * 手机号输入控件
 */
class InputPhoneView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseInputView(context, attrs, defStyleAttr), View.OnClickListener {
    private val binding = LayoutInputPhoneBinding.inflate(LayoutInflater.from(context), this)
    override val tipsTv: TextView = binding.inputPhoneTips
    override val directionTv: TextView = binding.inputPhoneDirection
    override val subDirectionTv: TextView = binding.inputPhoneSubDirection
    /**
     * Setting true rewrites the code by region. In the CN region it forces "+86" and hides the
     * icon. Otherwise a code already showing "+86" switches to "+1" before the JP or ZA checks
     * run, so a JP or ZA region showing "+86" ends up on "+1". In the CN, JP and ZA branches
     * countryName is not changed. Setting false changes nothing already shown.
     */
    var needFilter = false
        set(value) {
            field = value
            if (value) {
                if (BaseApplication.instance.isCnRegion()) {
                    binding.countryCode.text = "+86"
                    binding.countryCodeIcon.visibility = GONE
                } else if ("+86" == binding.countryCode.text) {
                    //切换到美国
                    countryName = "United States"
                    binding.countryCode.text = "+1"
                } else if (BaseApplication.instance.isJpRegion()) {
                    binding.countryCode.text = "+81"
                    binding.countryCodeIcon.visibility = GONE
                } else if (BaseApplication.instance.isZaRegion()) {
                    binding.countryCode.text = "+27"
                    binding.countryCodeIcon.visibility = GONE
                }
            }
        }
    /**
     * Passed to the dialog as the current selection; handleCountrySelect falls back to "United
     * States" when it is null.
     */
    private var countryName: String? = null
    override val focusView: View
        get() = binding.inputPhoneEditText
    override val focusClearView: IconFontTextView
        get() = binding.clearInputButton

    /**
     * Each read validates and may show an error. Code "+1" with "5551234" returns "+1-5551234".
     * Code "+86" with the 7 digits "1380013" shows the error and returns null. Empty input returns
     * null without an error.
     */
    override val label: String?
        get() {
            val content = binding.inputPhoneEditText.text?.toString() ?: ""
            val phone = binding.countryCode.text.toString()
            return if (isValidPhone(phone, content)) {
                "$phone-$content"
            } else {
                if (content.isNotEmpty()) {
                    showErrorMessage(context.getString(R.string.Android_phone_number_error_msg))
                    return null
                } else {
                    null
                }
            }
        }

    /**
     * This view is registered as the text watcher; the handling of text changes comes from
     * BaseInputView.
     */
    init {
        binding.inputPhoneEditText.addTextChangedListener(this)
        binding.countryCode.setOnClickListener(this)
        binding.countryCodeIcon.setOnClickListener(this)
        binding.inputPhoneEditText.setOnClickListener(this)
        binding.clearInputButton.setOnClickListener(this)
        // For JP and ZA the code label and icon are hidden and their click listeners removed, so
        // the country cannot be changed. The code is taken from a fixed region id.
        when {
            BaseApplication.instance.isJpRegion() -> {
                binding.countryCode.visibility = View.GONE
                binding.countryCodeIcon.visibility = GONE
                binding.countryCode.setOnClickListener(null)
                binding.countryCodeIcon.setOnClickListener(null)
                RegionManager.getInstance(BaseApplication.instance).getRegion("5").apply {
                    countryName = this.getName(context)
                    binding.countryCode.text = "+" + this.countryCallingCode
                }
            }
            BaseApplication.instance.isZaRegion() -> {
                binding.countryCode.visibility = GONE
                binding.countryCodeIcon.visibility = GONE
                binding.countryCode.setOnClickListener(null)
                binding.countryCodeIcon.setOnClickListener(null)
                RegionManager.getInstance(BaseApplication.instance).getRegion("159").apply {
                    countryName = this.getName(context)
                    binding.countryCode.text = "+" + this.countryCallingCode
                }
            }
            else -> {
                // An unknown region id makes getRegion return null, and the elvis branch then sets
                // "United States" and "+1".
                val netRegion = UserRegionId.getInstance().getRegionId()
                RegionManager.getInstance(BaseApplication.instance)
                    .getRegion(netRegion.toString())?.apply {
                        countryName = this.getName(context)
                        binding.countryCode.text = "+" + this.countryCallingCode
                    } ?: let {
                    countryName = "United States"
                    binding.countryCode.text = "+1"
                }
            }
        }
    }

    override fun resetState() {
        binding.inputPhoneEditText.setText("")
    }

    /**
     * Clicks are matched by identity against the bound views; any other view is ignored.
     */
    override fun onClick(v: View) {
        if (v === binding.countryCode || v === binding.countryCodeIcon) {
            handleCountrySelect()
        } else if (v === binding.inputPhoneEditText) {
            onInputViewClick?.invoke(v)
        } else if (v === binding.clearInputButton) {
            resetState()
        }
    }

    /**
     * This returns without effect when needFilter is set in the CN region, or when the context is
     * not a FragmentActivity. Dismissing the dialog invokes onInputViewClick with the edit field
     * after 500 ms, which lets the caller refocus once the dialog is gone. A null country only
     * dismisses the dialog and leaves the code unchanged.
     */
    private fun handleCountrySelect() {
        if (needFilter && BaseApplication.instance.isCnRegion()) return
        if (context !is FragmentActivity) return
        InputMethodHelper.hideSoftInput(context, this)
        val dialog = ChooseCountryDialog.newInstance(countryName
            ?: "United States", needFilter)
        dialog.show((context as FragmentActivity).supportFragmentManager)
        dialog.setOnDismissListener {
            postDelayed({ onInputViewClick?.invoke(binding.inputPhoneEditText) }, 500)
        }
        dialog.setOnCountrySelectListener { _, _, _, country ->
            if (country != null) {
                countryName = country.countryName
                binding.countryCode.text = "+" + country.countryCode
            }
            dialog.dismiss()
        }
    }

    /**
     * In editable mode the input must start with "+" and contain exactly one "-". For example,
     * "+81-9012345678" sets the code to "+81" and the number to "9012345678", with the cursor at
     * the end. Null, "" or "+1-2-3" return without changing anything. In locked mode the whole
     * string goes into the field, and the hidden code label still prefixes label.
     */
    fun setPhoneNumber(phoneNumber: String?, canEditCountryCode: Boolean = true) {
        if (canEditCountryCode) {
            val phone = splitPhoneNumber(phoneNumber) ?: return
            binding.countryCode.text = phone.first
            binding.inputPhoneEditText.setText(phone.second)
            binding.inputPhoneEditText.setSelection(phone.second.length)
        } else {
            binding.inputPhoneEditText.setText(phoneNumber)
            binding.inputPhoneEditText.isFocusable = false
            binding.inputPhoneEditText.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx002))
            binding.countryCode.visibility = GONE
            binding.countryCodeIcon.visibility = GONE
            binding.clearInputButton.visibility = GONE
        }
    }

    /**
     * Showing the sub-direction hides the tips text.
     */
    fun setDirectionText(@StringRes mainText: Int, @StringRes subText: Int) {
        binding.inputPhoneDirection.setText(mainText)
        binding.inputPhoneSubDirection.visibility = View.VISIBLE
        binding.inputPhoneSubDirection.setText(subText)
        binding.inputPhoneTips.visibility = GONE
    }

    /**
     * Returns android.util.Pair. The check for a leading "+" runs after the split, and the first
     * part keeps that "+".
     */
    private fun splitPhoneNumber(phoneNumber: String?): Pair<String, String>? {
        if (!phoneNumber.isNullOrEmpty()) {
            val array = phoneNumber.split("-")
            if (array.size == 2 && phoneNumber.startsWith("+")) {
                return android.util.Pair(array[0], array[1])
            }
        }
        return null
    }

    /**
     * Only "+86" enforces a length, of exactly 11 digits. Any other code accepts any non-empty
     * number, so "+1" with "5" is valid.
     */
    private fun isValidPhone(phone: String, number: String): Boolean {
        return !StringUtils.isEmpty(number) &&
                ("+86" != phone || number.length == 11)
    }

    companion object
}
