/*
 * Builds a bottom-anchored dialog from a fixed layout, and any of its three click targets closes
 * it. Only the get button then asks the registered subscription service to open product details
 * under a fixed key. The window width is decided each time show runs, not in the constructor.
 */
package com.talvidor.commonmodule.lv2free;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.R;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.ktx.dimen.DisplayKt;

public class CsmiDialog extends Dialog implements View.OnClickListener {

    public CsmiDialog(Context context) {
        super(context, R.style.CsmiDialogStyle);
        initViews(context);
    }

    /**
     * Wires tv_close, ll_ok and ll_get to the same listener, so onClick tells them apart by view
     * id. The cast assumes that ll_get in this layout is a SubmitButton.
     */
    private void initViews(Context context) {
        setContentView(com.talvidor.commonmodule.R.layout.dialog_csmi_layout);
        findViewById(com.talvidor.commonmodule.R.id.tv_close).setOnClickListener(this);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        findViewById(com.talvidor.commonmodule.R.id.title_bg).setVisibility(View.VISIBLE);
        findViewById(com.talvidor.commonmodule.R.id.tx_title).setVisibility(View.VISIBLE);
        findViewById(com.talvidor.commonmodule.R.id.ll_ok).setOnClickListener(this);
        SubmitButton button = (SubmitButton) findViewById(com.talvidor.commonmodule.R.id.ll_get);
        button.setBold(true);
        button.applyEmptyStyle();
        button.setOnClickListener(this);
    }

    @Override
    public void show() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        if (BaseApplication.instance.isCnLegacy()) {
            int screenWidth = DisplayKt.screenWidth();
            int screenHeight = DisplayKt.screenHeight();
            // On legacy layouts a landscape screen gets a third of its width, so 2400x1080 gives
            // 800 px. A portrait or square screen falls back to full width.
            layoutParams.width = screenWidth > screenHeight ? screenWidth / 3 : WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(layoutParams);
        super.show();
    }

    @Override
    public void onClick(View view) {
        // Dismisses before checking the id, so every click closes the dialog. The service lookup
        // runs only for ll_get.
        dismiss();
        if (view.getId() == com.talvidor.commonmodule.R.id.ll_get) {
            Context context = this.getContext();
            ServiceRegistry.getInstance().getService(ISubscriptionService.class).showProductDetails(context, "csmi-index");
        }
    }
}
