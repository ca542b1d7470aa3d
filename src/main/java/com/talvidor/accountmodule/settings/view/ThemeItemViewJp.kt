/*
 * Does the same as ThemeItemView, but uses its own layout binding and the _jp thumbnails, and
 * accepts a fourth themeType value. It reads the same ThemeItemView styleable. The check icon,
 * color and skin tag logic in setChecked is identical.
 */
package com.talvidor.accountmodule.settings.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.databinding.ItemThemeSolidLayoutJpBinding
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.R as CoreR
import com.talvidor.customviewmodule.R as CustomViewR
import com.talvidor.resource.R as ResourceR

class ThemeItemViewJp @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object

    private val binding = ItemThemeSolidLayoutJpBinding.inflate(LayoutInflater.from(context), this)
    init {
      if(attrs != null) {
          // Unlike ThemeItemView, this passes defStyleAttr, so themeType can also come from the
          // default style attribute when the XML tag does not set it.
          val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.ThemeItemView, defStyleAttr, 0)
          // A missing themeType defaults to 1. Values other than 1–4 leave the layout defaults
          // unchanged.
          val themeType = styledAttributes.getInt(R.styleable.ThemeItemView_themeType, 1)
          when (themeType) {
              1 -> {
                  binding.itemThemeSolidColor.setImageResource(ResourceR.drawable.light_thumbnail_jp)
                  binding.itemThemeCheckDesc.setText(R.string.GRZX_Setting_614_1002)
              }
              2 -> {
                  binding.itemThemeSolidColor.setImageResource(ResourceR.drawable.dark_thumbnail_jp)
                  binding.itemThemeCheckDesc.setText(R.string.GRZX_Setting_614_1003)
              }
              3 -> {
                  binding.itemThemeSolidColor.setImageResource(ResourceR.drawable.black_thumbnail_jp)
                  binding.itemThemeCheckDesc.setText(R.string.GRZX_Setting_614_1004)
              }
              // Value 4 exists only in this class. Its label is read as a plain String with
              // resources.getString, not set by resource id.
              4 -> {
                  binding.itemThemeSolidColor.setImageResource(ResourceR.drawable.japan_thumbnail)
                  binding.itemThemeCheckDesc.text = resources.getString(R.string.JP_theme_0001)
              }
          }
          // Recycled once the single themeType read is done.
          styledAttributes.recycle()
      }
    }

    /**
     * Checked gives the cg006 color and tag, and unchecked gives zx003. The tag string always
     * names the attribute whose color was just applied.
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
