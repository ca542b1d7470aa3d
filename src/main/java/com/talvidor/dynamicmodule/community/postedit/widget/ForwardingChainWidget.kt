/*
 * Shows a forwarded post's chain from a NewsViewModel2 and keeps its PostNewsBean conversion;
 * tapping the delete container clears that data and then notifies the listener.
 */
package com.talvidor.dynamicmodule.community.postedit.widget

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.comment.ideas.viewmodel.NewsViewModel2
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostNewsBean
import com.talvidor.dynamicmodule.community.postedit.utils.PostNewsUtils
import com.talvidor.dynamicmodule.databinding.LayoutPostForwardingChainBinding

class ForwardingChainWidget(
    context: Context
) : BindingWidget<LayoutPostForwardingChainBinding>(context), View.OnClickListener {
    var postNews: PostNewsBean? = null
        private set
    var viewModel: NewsViewModel2? = null
        private set
    /**
     * Passing null skips the view update and the click wiring. It only clears viewModel and leaves
     * postNews as it was, which is why onClick sets postNews to null itself.
     */
    fun setForwardingData(viewModel: NewsViewModel2?) {
        viewModel?.let {
            binding.forwardingChainView.setData(it)
            this.postNews = PostNewsUtils.toPostNewsBean(it)
            binding.deleteBtnContainer.setOnClickListener(this)
        }
        this.viewModel = viewModel
    }

    override fun onClick(v: View) {
        if (v == binding.deleteBtnContainer) {
            postNews = null
            setForwardingData(null)
            listener?.onDeleteRequested()
        }
    }
}
