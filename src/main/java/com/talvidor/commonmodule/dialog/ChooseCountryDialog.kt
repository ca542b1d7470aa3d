/*
 * Shows a bottom sheet listing selectable countries in an indexed list, with a header of up to six
 * common countries above it. newInstance packs the current country name and a filter flag into the
 * arguments, and onCreate reads them back. onViewCreated then builds the entity lists from
 * RegionManager, adds the header and hands the full list to CountryListAdapter. The adapter's view
 * holders read defaultCountryName and the two lazy colours from the enclosing dialog to mark the
 * current country. A listener set through setOnCountrySelectListener receives the tapped
 * CountryEntity.
 */
package com.talvidor.commonmodule.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.basicdata.RegionManager
import com.talvidor.basicdata.course.Region2
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.views.recyclerview.index.IndexHeader
import com.talvidor.commonmodule.views.recyclerview.index.IndexableAdapter
import com.talvidor.commonmodule.views.recyclerview.index.IndexableItem
import com.talvidor.commonmodule.views.recyclerview.index.IndexableLayout
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ScreenUtils
import com.talvidor.core.utils.StringUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.networkapi.logging.Logger2

class ChooseCountryDialog: BaseBottomV7Dialog() {
    companion object {

        fun newInstance(curCountryName: String, needFilter: Boolean): ChooseCountryDialog {
            val fragment = ChooseCountryDialog()
            val bundle = Bundle()
            bundle.putString(DEFAULT_COUNTRY_NAME, curCountryName)
            bundle.putBoolean(NEED_FILTER, needFilter)
            fragment.arguments = bundle
            // Only instances built here get false. Any other instance, including one the framework
            // recreates through the no-arg constructor, keeps the default true and dismisses
            // itself in onCreateView.
            fragment.dismissOnCreate = false
            return fragment
        }

        private const val DEFAULT_COUNTRY_NAME = "key_default_country_name"
        private const val NEED_FILTER = "key_need_filter"
    }

    private val TAG: String = "ChooseCountryDialog"
    private var needFilter = false
    private val adapter = CountryListAdapter()
    private var countryLayout: IndexableLayout? = null
    /**
     * Read from the arguments in onCreate. It stays empty when none was given, so then no row
     * matches it for the secondary colour or the initial scroll.
     */
    var defaultCountryName: String = ""
        private set

    /**
     * Resolved on first use, which happens while rows are bound, so the dialog must be attached to
     * a context by then.
     */
    private val primaryTextColor: Int by lazy {
        ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001)
    }

    private val secondaryTextColor: Int by lazy {
        ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_choose_country
    }

    override fun getDialogHeight(): Int {
        // Full screen height minus the status bar, so the sheet can cover nearly the whole window.
        return ScreenUtils.getScreenHeight(context) - ScreenUtils.getStatusBarHeight(context)
    }

    override fun setupContentView(view: View) {
    }

    override fun isCancelableOnTouchOutside(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        defaultCountryName = arguments?.getString(DEFAULT_COUNTRY_NAME) ?: ""
        needFilter = arguments?.getBoolean(NEED_FILTER) ?: false
    }

    private var dismissOnCreate = true
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returning null leaves the fragment without a view, so onViewCreated and the list setup
        // never run for such an instance.
        return if (dismissOnCreate) {
            dismiss()
            null
        } else {
            super.onCreateView(inflater, container, savedInstanceState)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val background = DrawableUtils.createRoundDrawable(
                ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc104), 20f, 20f, 0f, 0f
        )

        view.background = background

        countryLayout = view.findViewById(R.id.chooseCountryLayout)
        countryLayout?.apply {
            setLayoutManager(LinearLayoutManager(context))
            setAdapter(this@ChooseCountryDialog.adapter)
            setCompareMode(1)
        }

        Logger2.info(TAG, "showChangeLocationDialog")

        val region = RegionManager.getInstance(BaseApplication.instance)
        // With no regions the method returns after the toast, so the dialog stays open with an
        // empty list and no header.
        if (region.allSurportRegions.isEmpty()) {
            ToastHelper.showToast("Registrable region is empty")
            return
        }

        // The order of this array fixes the order of the common countries header, since each match
        // is stored at the same index in hot.
        val hotCountryName = arrayOf(
                view.resources.getString(com.talvidor.networkapi.R.string.region_id_6_name),
                view.resources.getString(com.talvidor.networkapi.R.string.region_id_1_name),
                StringUtils.normalize(view.resources.getString(com.talvidor.networkapi.R.string.region_id_2_name)),
                view.resources.getString(com.talvidor.networkapi.R.string.region_id_7_name),
                view.resources.getString(com.talvidor.networkapi.R.string.region_id_3_name),
                view.resources.getString(com.talvidor.networkapi.R.string.region_id_12_name)
        )

        var all = mutableListOf<CountryEntity>()
        var hot = arrayOfNulls<CountryEntity>(6)

        // Regions missing a name or calling code are dropped. With needFilter, any region whose
        // calling code is "86" is also left out of both lists.
        region.allSurportRegions.forEach {
            if (it == null || it.name.isNullOrEmpty() || it.countryCallingCode.isNullOrEmpty()) {
                return@forEach
            }

            if (needFilter && it.countryCallingCode == "86") {
                return@forEach
            }

            val item = CountryEntity(it)
            all.add(item)
            // Names not in the array give -1 and stay out of the header. If two regions share a
            // listed name, the later one overwrites the earlier slot.
            val hotIndex = hotCountryName.indexOf(it.name ?: "")

            if (hotIndex >= 0) {
                hot[hotIndex] = item
            }
        }

        // filterNotNull drops the slots no region filled, so the header may hold fewer than six
        // rows.
        countryLayout?.addHeader(
            IndexHeader(
                adapter,
                "#",
                getString(R.string.GRZX_SY_61_1138),
                hot.toList().filterNotNull()
            )
        )

        adapter.setDatas(all) {
            // If the current country is one of the common ones, no scroll is requested.
            if (hotCountryName.contains(defaultCountryName)) {
                return@setDatas
            }
            val scrollPosition = it.indexOfFirst { indexableEntityWrapper ->
                val data = indexableEntityWrapper?.data as CountryEntity?
                defaultCountryName == data?.countryName
            }
            if (scrollPosition >= 0) {
                var layoutManager: LinearLayoutManager? = countryLayout?.recyclerView?.layoutManager as? LinearLayoutManager
                // the common countries section (its title and the common countries shown) sits
                // above the sorted list, and each index letter up to this row adds a title row
                val titleRows = it.take(scrollPosition + 1).map { wrapper -> wrapper?.index }.distinct().size
                // Example: the target is at scrollPosition 4, the first five rows carry indexes A,
                // A, B, B, B, and all six common countries exist. The position is then 4 + 1 + 6 +
                // 2 = 13, and the row is placed dd24 pixels below the top.
                layoutManager?.scrollToPositionWithOffset(scrollPosition + 1 + hot.count { entity -> entity != null } + titleRows, view.resources.getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd24))
            }

        }
    }

    /**
     * Stored on the shared adapter, so it can be set any time before the user taps a row, even
     * before the view exists.
     */
    fun setOnCountrySelectListener(listener: IndexableAdapter.OnItemClickListener<CountryEntity>) {
        adapter.itemClickListener = listener
    }


    inner class CountryListAdapter : IndexableAdapter<CountryEntity>() {
        override fun onCreateTitleViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            return CountryTitleViewHolder(parent)
        }

        override fun onCreateContentViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            return CountryItemViewHolder(parent)
        }

        override fun onBindTitleViewHolder(holder: RecyclerView.ViewHolder, title: String?) {
            (holder as? CountryTitleViewHolder)?.apply {
                setTitle(title)
            }
        }

        /**
         * The divider is hidden only when the row at position + 1 reports the view type compared
         * below. Any other next type, or a missing adapter, keeps the divider visible.
         */
        override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, entity: CountryEntity, position: Int) {
            (holder as? CountryItemViewHolder)?.apply {
                // the next row being a section title means this is the last item of its section
                val isLastInSection = countryLayout?.recyclerView?.adapter?.getItemViewType(position + 1) == 2147483646

                bind(entity, isLastInSection)
            }
        }
    }

    inner class CountryTitleViewHolder(parent: ViewGroup): RecyclerView.ViewHolder(
        LayoutInflater.from(context).inflate(R.layout.item_country_title, parent, false)
    ) {

        private val titleTv = itemView.findViewById<TextView>(R.id.country_title_tv)
        fun setTitle(title: String?) {
            titleTv.text = title
        }
    }

    inner class CountryItemViewHolder(parent: ViewGroup): RecyclerView.ViewHolder(
        LayoutInflater.from(context).inflate(R.layout.item_country_content, parent, false)
    ) {

        private val nameTv = itemView.findViewById<TextView>(R.id.countryItemName)
        private val codeTv = itemView.findViewById<TextView>(R.id.countryItemCode)
        private val dividerView = itemView.findViewById<View>(R.id.countryItemDiv)

        /**
         * The current country gets the secondary colour and every other row the primary one. Both
         * colours are set on every bind so a recycled holder never keeps a stale colour.
         */
        fun bind(entity: CountryEntity?, isLastInTitle: Boolean) {
            nameTv.text = entity?.countryName
            codeTv.text = "+" + (entity?.countryCode)

            if (defaultCountryName == entity?.countryName) {
                nameTv.setTextColor(secondaryTextColor)
                codeTv.setTextColor(secondaryTextColor)
            } else {
                nameTv.setTextColor(primaryTextColor)
                codeTv.setTextColor(primaryTextColor)
            }

            dividerView.visibility = if (isLastInTitle) View.GONE else View.VISIBLE

        }
    }

    data class CountryEntity (
        val countryName: String,
        val countryCode: String,
    ): IndexableItem {

        /**
         * Used only after onViewCreated has skipped regions whose name or calling code is null or
         * empty.
         */
        constructor(region: Region2): this(region.name, region.countryCallingCode)

        override fun getFieldIndexBy(): String {
            return countryName
        }

        /**
         * Both setters ignore their input, so the index key always stays the countryName returned
         * above.
         */
        override fun setFieldIndexBy(indexField: String?) {}

        override fun setFieldPinyinIndexBy(pinyin: String?) {
        }
    }
}
