/*
 * Shows recommended groups from a shared view model and lets the user open group search to pick a
 * different group. The list's live data drives both the adapter contents and this layout's
 * visibility. A pick from the list or from the search result is handed to onSelectCall. keyWards
 * is stored both as the search input and as the view model's groupId. selectGroup only writes into
 * the view model. Set onSelectCall before groups arrive, because visibility is recomputed only
 * when the list emits.
 */
package com.talvidor.group.post.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.observeSafe
import com.talvidor.commonmodule.views.decoration.DividerDecoration
import com.talvidor.core.framework.baseui.views.life.AppLifecycleLayout
import com.talvidor.core.ktx.app.choose
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.ui.permission.registerActivityResultAnywhere
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.viewmodel.getViewTreeOwner
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.LayoutRecommendGroupWidgetBinding
import com.talvidor.group.bean.GroupBean
import com.talvidor.group.post.adapter.RecommendGroupAdapter
import com.talvidor.group.post.viewmodel.PostRecommendGroupViewModel
import com.talvidor.group.search.GroupSearchActivity

class GroupRecommendView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppLifecycleLayout(context, attrs, defStyleAttr) {

    private val binding = LayoutRecommendGroupWidgetBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Null when no view tree owner is found. Kotlin's lazy then caches that null, so the list is
     * never observed and keyWards and selectGroup have no effect on the view model. It is first
     * read in init, so the owner lookup happens during construction.
     */
    private val viewModel by lazy {
        getViewTreeOwner()?.let {
            it.getViewModel(PostRecommendGroupViewModel::class.java, "") { PostRecommendGroupViewModel() }
        }
    }

    /**
     * onSelectCall is read at click time, so a callback assigned after construction still receives
     * list taps.
     */
    private val groupsAdapter by lazy {
        RecommendGroupAdapter(arrayListOf()) {
            onSelectCall?.onGroupSelected(it)
        }
    }

    /**
     * The setter keeps the view model in step, and the title click passes this value to search.
     */
    var keyWards: String? = null
        set(value) {
            field = value
            viewModel?.groupId = value
        }

    var onSelectCall: GroupSelectCallback? = null

    init {
        binding.groupIcon.setBackgroundResource(choose(R.drawable.icon_group_light, R.drawable.icon_group_dark))
        binding.groupsRecycleView.run {
            itemAnimator = null
            addItemDecoration(
                DividerDecoration.DividerBuilder(binding.groupsRecycleView.context).setColor(0).setSpace(8.dpToPx()).build()
            )
            adapter = groupsAdapter
        }
        // This runs once for each emission of groups.
        viewModel?.groups?.observeSafe(this) {
            // A null callback counts as selectable because of the != false check. For example,
            // three groups with isSelectable() false hide the view, while an empty list hides it
            // in every case.
            visibility = if (it.isNotEmpty() && onSelectCall?.isSelectable() != false) View.VISIBLE else View.GONE
            // The adapter gets its own mutable copy, not the observed list.
            groupsAdapter.setList(it.toMutableList())
        }
        binding.titleLayout.setOnClickNotDoubleListener {
            // Nothing happens when no FragmentActivity can be found from the context.
            context.findFragmentActivity()?.let { activity ->
                Intent(activity, GroupSearchActivity::class.java).let {
                    // An unset keyword is sent as an empty string. Only a RESULT_OK result whose
                    // "result_key_group" extra casts to GroupBean reaches onSelectCall; cancels
                    // and other types are dropped.
                    it.putExtra("key_input", keyWards ?: "")
                    // A new result launcher is registered for every click
                    activity.registerActivityResultAnywhere(
                        ActivityResultContracts.StartActivityForResult()
                    ) { result ->
                        if (result.resultCode == Activity.RESULT_OK) {
                            (result.data?.getSerializableExtra("result_key_group") as? GroupBean)?.let { group ->
                                onSelectCall?.onGroupSelected(group)
                            }
                        }
                    }?.launch(it)
                }
            }
        }
    }

    /**
     * A null argument leaves the current selection unchanged, and onSelectCall is not notified
     * here.
     */
    fun selectGroup(it: GroupBean?) {
        if (it != null) {
            viewModel?.selectedGroup = it
        }
    }
}
