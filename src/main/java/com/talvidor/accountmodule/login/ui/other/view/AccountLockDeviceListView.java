/*
 * Shows an account's devices as a vertical stack of inflated rows inside a rounded-corner
 * container, and lets the user enter a delete mode by long-pressing a row. setDeviceList copies
 * the given list and rebuilds every row through refreshItemViews, which calls createItemView once
 * per device. setDeleteMode also rebuilds all rows, so each row's delete and edit buttons and
 * long-press handler match the new mode. Each row and its two buttons carry the same
 * DeviceItemHolder as their tag, which the click listener, removeDevice and updateDeviceName read
 * back to find the device. removeDevice and updateDeviceName change one row in place and update
 * the backing list without a rebuild.
 */
package com.talvidor.accountmodule.login.ui.other.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.accountmodule.R;
import com.talvidor.commonmodule.networkinterface.userapi.beans.AccountDeviceBean;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.AppInfoService;
import com.talvidor.core.ktx.dimen.SizeKtx;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;

/**
 * 账户锁定相关界面-设备列表view
 */
public class AccountLockDeviceListView extends LinearLayout {

    /**
     * May be null; every place that calls back checks it first.
     */
    private DeviceListListener listener;
    /**
     * The view's own list object, never the caller's, since setDeviceList clears it and copies the
     * entries in; the beans themselves are shared references.
     */
    private ArrayList<AccountDeviceBean> deviceList = new ArrayList<>();
    /**
     * createItemView reads this only when it inflates a row, so a new value shows only after
     * refreshItemViews rebuilds the rows.
     */
    private boolean deleteMode = false;

    /**
     * Attached only to rows built while deleteMode is false; returning true consumes the long
     * press so no click follows it.
     */
    private OnLongClickListener longClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            setDeleteMode(true);
            return true;
        }
    };

    /**
     * One instance serves the delete and edit buttons of every row: the view id picks the callback
     * and the holder tag set in createItemView supplies the device.
     */
    private OnClickListener actionClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                if (v.getId() == R.id.ll_delete) {
                    listener.onDeviceRemove(((DeviceItemHolder) v.getTag()).device);
                } else if (v.getId() == R.id.ll_edit) {
                    listener.onDeviceEdit(((DeviceItemHolder) v.getTag()).device);
                }
            }
        }
    };

    /**
     * This constructor sets no outline provider, so a view built this way gets no rounded
     * clipping.
     */
    public AccountLockDeviceListView(Context context) {
        super(context);
    }

    public AccountLockDeviceListView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        // The outline is computed from the view's current width and height each time it is asked
        // for, with a 16dp corner radius.
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), SizeKtx.dpToPx(16, context));
            }
        });
        // Without this the rounded outline would shape only the shadow, and child rows would still
        // draw past the corners.
        setClipToOutline(true);
    }

    // 获取删除模式
    public boolean isDeleteMode() {
        return deleteMode;
    }

    // 设置监听
    public void setDeviceListViewListener(DeviceListListener l) {
        listener = l;
    }

    // 开启/取消 删除模式
    public void setDeleteMode(boolean enable) {
        // Skips the rebuild and the callback when the mode does not change, e.g.
        // setDeleteMode(true) while already in delete mode.
        if (enable == deleteMode) {
            return;
        }
        deleteMode = enable;
        // Rows are rebuilt before the listener hears of the change, so the listener sees rows
        // already in the new mode.
        refreshItemViews();

        if (listener != null) {
            listener.onDeleteModeChanged(enable);
        }
    }

    // 设置设备列表
    public void setDeviceList(ArrayList<AccountDeviceBean> list) {
        // A null or empty list leaves deviceList empty, and the rebuild then shows no rows.
        deviceList.clear();
        if (!CollectionUtils.isEmpty(list)) {
            deviceList.addAll(list);
        }
        refreshItemViews();
    }

    // 根据设备列表，刷新布局
    private void refreshItemViews() {
        // A full rebuild: old rows and their holders are discarded and new ones are inflated from
        // deviceList.
        removeAllViews();
        if (!CollectionUtils.isEmpty(deviceList)) {
            int listSize = deviceList.size();
            for (int i = 0; i < listSize; i++) {
                View itemView = createItemView(deviceList.get(i));
                // Middle rows, and a lone row, are 56dp high with no vertical padding; the first
                // and last rows of a longer list are 62dp with 6dp extra top or bottom padding.
                // For 3 devices: row 0 is 62dp with top padding, row 1 is 56dp, row 2 is 62dp with
                // bottom padding; for 2 devices both are 62dp.
                if (listSize == 1 || (i != 0 && i != listSize - 1)) {
                    itemView.findViewById(R.id.ll_parent).getLayoutParams().height = SizeKtx.dpToPx(56, getContext());
                    itemView.findViewById(R.id.ll_parent).setPadding(SizeKtx.dpToPx(12, getContext()), 0, 0, 0);
                } else {
                    itemView.findViewById(R.id.ll_parent).getLayoutParams().height = SizeKtx.dpToPx(62, getContext());
                    itemView.findViewById(R.id.ll_parent).setPadding(SizeKtx.dpToPx(12, getContext()),
                            i == 0 ? SizeKtx.dpToPx(6, getContext()) : 0, 0,
                            i == listSize - 1 ? SizeKtx.dpToPx(6, getContext()) : 0);
                }
                addView(itemView);
            }
        }
    }

    // 创建列表项
    private View createItemView(AccountDeviceBean deviceBean) {
        // Inflated with this view as parent but not attached, so the row gets this layout's
        // params, which refreshItemViews adjusts before calling addView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.account_lock_item_layout, this, false);
        DeviceItemHolder holder = new DeviceItemHolder();
        holder.device = deviceBean;
        holder.nameView = (TextView) view.findViewById(R.id.tv_device_name);
        holder.typeView = (TextView) view.findViewById(R.id.tv_device_type);

        holder.nameView.setText(deviceBean.dname);
        holder.typeView.setText(deviceBean.ph);

        View deleteView = view.findViewById(R.id.ll_delete);
        View editView = view.findViewById(R.id.ll_edit);
        deleteView.setTag(holder);
        editView.setTag(holder);
        editView.setOnClickListener(actionClickListener);
        deleteView.setOnClickListener(actionClickListener);
        // In delete mode both buttons show on every row; the current-device check below then hides
        // the delete button on that device's row.
        if (deleteMode) {
            deleteView.setVisibility(VISIBLE);
            editView.setVisibility(VISIBLE);
        } else {
            deleteView.setVisibility(GONE);
            editView.setVisibility(GONE);
        }

        // The row belongs to this device when its did equals the uuid reported by AppInfoService.
        AppInfoService appInfoService = ServiceRegistry.getInstance().getService(AppInfoService.class);
        if (!CollectionUtils.isEmpty(deviceBean.did) && deviceBean.did.equals(appInfoService.getDeviceUuid())) {
            // 当前设备单独显示
            if (deleteMode) {
                // INVISIBLE rather than GONE keeps the delete button's space, so the current
                // device's row lines up with the others while offering only edit.
                deleteView.setVisibility(INVISIBLE);
                view.findViewById(R.id.tv_cur_device).setVisibility(GONE);
            } else {
                view.findViewById(R.id.tv_cur_device).setVisibility(VISIBLE);
            }
        } else {
            view.findViewById(R.id.tv_cur_device).setVisibility(GONE);
        }

        // Rows built in delete mode get no long-press handler, so a long press there does nothing.
        if (!deleteMode) {
            view.setOnLongClickListener(longClickListener);
        }
        // The row's own tag is what removeDevice and updateDeviceName scan for.
        view.setTag(holder);

        // Only in this mode are the divider's color and left margin taken from the theme
        // attributes nc103 and page_margin.
        if (BaseApplication.instance.isCnLegacy()) {
            View divView = view.findViewById(R.id.account_lock_item_div);
            divView.setBackgroundColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc103));
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) divView.getLayoutParams();
            lp.leftMargin = ThemeUtils.resolveThemeDimenPixelSize(getContext(), com.talvidor.resource.R.attr.page_margin);
            divView.setLayoutParams(lp);
        }
        return view;
    }

    // remove设备
    public void removeDevice(final AccountDeviceBean deviceBean) {
        // A device without a did cannot be matched, so nothing changes.
        if (deviceBean == null || CollectionUtils.isEmpty(deviceBean.did)) {
            return;
        }
        // Rows are matched by did, not by object identity, and only the first matching row is
        // removed.
        int itemViewCount = getChildCount();
        for (int i = 0; i < itemViewCount; i++) {
            View itemView = getChildAt(i);
            if (itemView.getTag() == null) {
                continue;
            }
            DeviceItemHolder itemHolder = (DeviceItemHolder) itemView.getTag();
            if (itemHolder.device == null) {
                continue;
            }
            if (deviceBean.did.equals(itemHolder.device.did)) {
                // The loop breaks right after the removal, so the count taken before it is not
                // used on the shortened child list.
                removeViewAt(i);
                break;
            }
        }
        // 列表里也remove
        for (int i = deviceList.size() - 1; i >= 0; i--) {
            if (deviceBean.did.equals(deviceList.get(i).did)) {
                // ArrayList.remove(Object) removes the first element equal to deviceBean.
                deviceList.remove(deviceBean);
                break;
            }
        }
    }

    // 更新设备名称
    public void updateDeviceName(final AccountDeviceBean deviceBean, String newName) {
        if (deviceBean == null || CollectionUtils.isEmpty(deviceBean.did)) {
            return;
        }
        int itemViewCount = getChildCount();
        for (int i = 0; i < itemViewCount; i++) {
            View itemView = getChildAt(i);
            if (itemView.getTag() == null) {
                continue;
            }
            DeviceItemHolder itemHolder = (DeviceItemHolder) itemView.getTag();
            if (itemHolder.device == null) {
                continue;
            }
            if (deviceBean.did.equals(itemHolder.device.did)) {
                // Only the row's name text changes, with no rebuild of the rows.
                itemHolder.nameView.setText(newName);
                break;
            }
        }

        // 列表里也更新
        for (int i = deviceList.size() - 1; i >= 0; i--) {
            if (deviceBean.did.equals(deviceList.get(i).did)) {
                // Writes onto the bean held in deviceList, so a later rebuild shows the new name;
                // that bean is the same object the caller passed to setDeviceList.
                deviceList.get(i).dname = newName;
                break;
            }
        }
    }

    // 列表Item Holder
    private class DeviceItemHolder {
        /**
         * The bean this row was built from; its did is the key used for matching.
         */
        public AccountDeviceBean device;
        public TextView nameView;
        public TextView typeView;
    }

    // 监听器
    public interface DeviceListListener {
        /**
         * Called after the rows are rebuilt for the new mode.
         */
        void onDeleteModeChanged(boolean newMode);

        void onDeviceEdit(AccountDeviceBean device);

        /**
         * Only reports the tap; the row stays until the caller calls removeDevice.
         */
        void onDeviceRemove(AccountDeviceBean device);
    }
}
