/*
 * Dialog that lets the user pick one of several accounts and then starts the delete-account flow
 * for it. newInstance puts the account list into the fragment arguments. onCreateView inflates the
 * layout and calls initViews, which wires the buttons, turns the list into rows and preselects the
 * first account. A row tap updates selectedAccount and the adapter together, and OK passes
 * selectedAccount to DeleteAccountHelper. onStart sizes and dims the window once the dialog is
 * shown.
 */
package com.talvidor.library.broker.talvidor.account.delete;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FixBaseDialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.R;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.listener.ItemClickListener;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class DeleteAccountConfirmDialog extends FixBaseDialogFragment {

    private RecyclerView recyclerView;

    /**
     * Stays null until initViews finds at least one non-null account; while it is null, OK does
     * nothing and the dialog stays open.
     */
    private AccountInfo selectedAccount;
    private AccountSelectAdapter adapter;

    /**
     * The list is stored as a Serializable under "account_list", the key initViews reads back, so
     * it is kept with the arguments when the fragment is recreated.
     */
    public static DeleteAccountConfirmDialog newInstance(ArrayList<AccountInfo> accountInfoList) {
        DeleteAccountConfirmDialog confirmDialog = new DeleteAccountConfirmDialog();
        Bundle args = new Bundle();
        args.putSerializable("account_list", accountInfoList);
        confirmDialog.setArguments(args);
        return confirmDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.CommonDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Android accepts requestFeature only before the window's content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);

        View view = inflater.inflate(com.talvidor.library.trade.R.layout.layout_delete_account_confirm_dialog, container, false);
        view.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc104), new float[]{2f}));

        initViews(view);

        return view;
    }

    public void initViews(View view) {
        recyclerView = view.findViewById(com.talvidor.library.trade.R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // On this branch the title loses its margins, gets a fixed dd50 height and is centered,
        // and the divider under it is shown; onStart uses the same check to choose a fixed dialog
        // width.
        if (BaseApplication.instance.isCnLegacy()) {
            TextView tv_title = view.findViewById(com.talvidor.library.trade.R.id.tv_title);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tv_title.getLayoutParams();
            params.leftMargin = 0;
            params.topMargin = 0;
            params.bottomMargin = 0;
            params.height = tv_title.getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd50);
            tv_title.setGravity(Gravity.CENTER);
            tv_title.setLayoutParams(params);

            view.findViewById(com.talvidor.library.trade.R.id.delete_account_div).setVisibility(View.VISIBLE);
        }

        view.findViewById(com.talvidor.library.trade.R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(com.talvidor.library.trade.R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This covers a missing argument list or a list that held only nulls, where no
                // default was ever picked.
                if (selectedAccount == null) return;
                DeleteAccountHelper.openDeleteAccount(getContext(), selectedAccount);
                dismiss();
            }
        });

        Bundle args = getArguments();
        if (args == null) return;

        // Unchecked cast of whatever newInstance stored under the same key.
        ArrayList<AccountInfo> accountInfoList = (ArrayList<AccountInfo>) args.getSerializable("account_list");
        if (CollectionUtils.isEmpty(accountInfoList)) return;

        List<AccountSelectItem> itemList = new ArrayList<>();
        // Null entries are dropped, so a list [null, A, B] gives two rows and A becomes the
        // default selection.
        for (AccountInfo accountInfo : accountInfoList) {
            if (accountInfo == null) continue;
            AccountSelectItem selectItem = new AccountSelectItem(accountInfo);
            itemList.add(selectItem);
        }
        // Reached when every entry was null; the recycler is then left without an adapter.
        if (CollectionUtils.isEmpty(itemList)) return;

        // The first remaining account is chosen by default, so OK works without any tap.
        selectedAccount = itemList.get(0).accountInfo;

        adapter = new AccountSelectAdapter();
        // Setting the id before addItems means the very first bind already marks the default row
        // as selected.
        adapter.setSelectedBrokerId(selectedAccount.brokerId);
        adapter.addItems(itemList);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ListItem item) {
                onAccountSelected(view, position, (AccountSelectItem) item);
            }

            public void onAccountSelected(View view, int position, AccountSelectItem item) {
                // Both values must change together: selectedAccount decides what OK deletes, and
                // the adapter's id decides which check mark is drawn.
                selectedAccount = item.accountInfo;
                adapter.setSelectedBrokerId(selectedAccount.brokerId);
            }

        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are applied here, after the dialog is shown. The width is fixed, the
        // height wraps the content, and the dim comes from getDimAmount.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = getDimAmount();
            if (BaseApplication.instance.isCnLegacy()) {
                params.width = getContext().getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd540);
            } else {
                // Screen width minus 24dp on each side; on a 1080px-wide screen at density 3 this
                // is 1080 − 144 = 936px.
                params.width = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dpToPx(getContext(), 48f);
            }
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    /**
     * Uses getDialogTag as the fragment tag, so a subclass that overrides it is shown under its
     * own tag.
     */
    public void showDialog(FragmentManager manager) {
        show(manager, getDialogTag());
    }

    public String getDialogTag() {
        return "DeleteAccountConfirmDialog";
    }

    /**
     * Overridable hook that onStart reads to set the window's dimAmount.
     */
    public float getDimAmount() {
        return 0.48f;
    }
}
