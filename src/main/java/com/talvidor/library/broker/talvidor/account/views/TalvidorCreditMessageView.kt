/*
 * Shows a dismissible credit message banner that starts hidden and is filled in by showMessage. At
 * construction it sets padding, inflates its layout into itself and picks a background colour for
 * the content layout from the active theme. showMessage sets the text, the icon and the colours
 * for an unavailable or other credit status, and installs the caller's click callbacks. The view
 * never hides itself; closeCallBack must call hide if the banner should disappear.
 */
package com.talvidor.library.broker.talvidor.account.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.databinding.TalvidorCreditMessageViewBinding
import com.talvidor.library.tradenetwork.bean.account.WbCreditMessageBean
import com.talvidor.resource.R

class TalvidorCreditMessageView @JvmOverloads constructor(
    context: Context        ,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private var binding: TalvidorCreditMessageViewBinding

    init {
        // dd12 gives horizontal padding on both sides, and dd06 gives the bottom padding below;
        // the top has none.
        val vp12 = context.resources.getDimensionPixelSize(R.dimen.dd12)

        setPadding(vp12, 0, vp12, context.resources.getDimensionPixelSize(R.dimen.dd06))

        binding = TalvidorCreditMessageViewBinding.inflate(LayoutInflater.from(context),this,true)
        // Only light-family themes use a theme attribute. The default theme and every other theme
        // fall back to fixed colours.
        if(ThemeUtils.isLightFamilyThemeActive()){
            binding.contentLayout.delegate.setBackgroundColor(ThemeUtils.resolveThemeColor(context,R.attr.zx009))
        } else if (ThemeUtils.isDefaultThemeActive()){
            binding.contentLayout.delegate.setBackgroundColor(Color.parseColor("#141A2F"))
        } else {
            binding.contentLayout.delegate.setBackgroundColor(Color.parseColor("#11131C"))
        }

        // The view is hidden until showMessage is called.
        visibility = View.GONE
    }

    fun showMessage(msgBean:WbCreditMessageBean,jumpCallBack:()->Unit, closeCallBack:()->Unit){
        visibility = View.VISIBLE
        binding.contentTextView.text = msgBean.message

        // The literal is on the left, so a null creditStatus takes the else branch instead of
        // failing.
        if ("UNAVAILABLE" == msgBean.creditStatus) {
            binding.icon.setTextColor(
                ThemeUtils.resolveThemeColor(
                    context,
                    R.attr.jd005
                )
            )
            binding.contentTextView.setTextColor(
                ThemeUtils.resolveThemeColor(
                    context,
                    R.attr.cg003
                )
            )
            binding.icon.text = context.getText(com.talvidor.core.R.string.icon_reminder_solid_16)
            // getDimension already returns pixels, so the size is set in PX units to avoid scaling
            // it twice.
            binding.icon.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dd16))
        } else {
            binding.icon.setTextColor(ThemeUtils.resolveThemeColor(getContext(), R.attr.cg006))
            binding.contentTextView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), R.attr.zx001))
            binding.icon.text = context.getText(com.talvidor.core.R.string.icon_shouxin)
            binding.icon.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dd20))
        }

        // Each call replaces the previous listeners, so only the latest callbacks fire.
        binding.contentLayout.setOnClickListener { jumpCallBack.invoke() }

        binding.close.setOnClickListener { closeCallBack.invoke() }
    }

    fun hide(){
        visibility = View.GONE
    }

}
