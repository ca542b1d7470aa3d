/*
 * A ConstraintLayout that inflates its own binding into itself and shows a post publisher's avatar
 * and nickname, plus a formatted creation date only when the post has one; setAvatarSize resizes
 * the avatar separately from setData.
 */
package com.talvidor.enterprise.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.dynamicmodule.databinding.ViewQuesttionUserBinding
import com.talvidor.enterprise.model2.EnterprisePostDetailBean
import com.talvidor.resource.R
import java.util.Date

class EnterpriseQuestionUserView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var data: EnterprisePostDetailBean? = null

    private val binding: ViewQuesttionUserBinding = ViewQuesttionUserBinding.inflate(LayoutInflater.from(context), this)

    /**
     * A missing publisher gives an empty avatar URL with the default person drawable and an empty
     * nickname, so no field is left unset.
     */
    fun setData(data: EnterprisePostDetailBean) {
        this.data = data
        binding.avatarIv.loadImage(data.publisher?.avatarUrl?:"", R.drawable.ic_person_login)
        binding.nicknameTv.text = data.publisher?.nickName ?: ""
        // Date takes createTime as epoch milliseconds; zero or below hides the label and leaves
        // any earlier text in place.
        if (data.createTime > 0) {
            binding.tvLabel.text = DateUtils2.formatDate(Date(data.createTime))
        }
        binding.tvLabel.isVisible = data.createTime > 0

    }

    /**
     * size is in dp and sets both sides, e.g. 40 becomes 40.dpToPx() pixels square; reassigning
     * the params makes the view apply them.
     */
    fun setAvatarSize(size: Int) {
        binding.avatarIv.layoutParams.apply {
            this.width = size.dpToPx()
            this.height = size.dpToPx()
            binding.avatarIv.layoutParams = this
        }
    }
}
