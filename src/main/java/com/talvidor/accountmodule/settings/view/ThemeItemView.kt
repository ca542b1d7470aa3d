/*
 * Shows a theme choice row: a thumbnail and a label picked from the themeType XML attribute, plus
 * a check icon. setChecked swaps the icon glyph and its theme color, and tags the view with the
 * matching skin attribute name.
 */
package com.talvidor.accountmodule.settings.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.databinding.ItemThemeSolidLayoutBinding
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.R as CoreR
import com.talvidor.customviewmodule.R as CustomViewR
import com.talvidor.resource.R as ResourceR

class ThemeItemView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object

    private val binding = ItemThemeSolidLayoutBinding.inflate(LayoutInflater.from(context), this)
    init {
      // When the view is created from code without attrs, nothing is set, and the layout's own
      // image and text remain.
      if(attrs != null) {
          val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.ThemeItemView)
          // A missing themeType defaults to 1 (light). A value outside 1–3 matches no branch and
          // leaves the layout defaults.
          val themeType = styledAttributes.getInt(R.styleable.ThemeItemView_themeType, 1)
          when (themeType) {
              1 -> {
                  binding.itemThemeSolidColor.setImageResource(ResourceR.drawable.light_thumbnail)
                  binding.itemThemeCheckDesc.setText(R.string.GRZX_Setting_614_1002)
              }
              2 -> {
                  binding.itemThemeSolidColor.setImageResource(ResourceR.drawable.dark_thumbnail)
                  binding.itemThemeCheckDesc.setText(R.string.GRZX_Setting_614_1003)
              }
              3 -> {
                  binding.itemThemeSolidColor.setImageResource(ResourceR.drawable.black_thumbnail)
                  binding.itemThemeCheckDesc.setText(R.string.GRZX_Setting_614_1004)
              }
          }
          // The TypedArray is recycled only after all reads are done.
          styledAttributes.recycle()
      }
    }

    /**
     * The glyph comes from a string resource and its color from a theme attribute. The tag names
     * the same attribute, so checked gives "skin:textColor:cg006" and unchecked gives
     * "skin:textColor:zx003".
     */
    fun setChecked(isChecked:Boolean) {
        binding.itemThemeCheckTv.setText(if (isChecked) CoreR.string.icon_celldanxuan_24 else CoreR.string.icon_cellxuanze_24)
        binding.itemThemeCheckTv.setTextColor(ThemeUtils.resolveThemeColor(context,if(isChecked) ResourceR.attr.cg006 else ResourceR.attr.zx003))
        binding.itemThemeCheckTv.setTag(
            CustomViewR.id.skin_tag_id,
            "skin:textColor:" + if (isChecked) "cg006" else "zx003"
        )
    }
}
