/*
 * Inflates a load-error layout into this LinearLayout and wires its contact button. The button is
 * hidden for logged-out users at construction. A click re-checks the login service and, when the
 * user is logged in, routes to the customer-service action. Otherwise it asks the service to
 * refresh the account.
 */
package com.talvidor.commonmodule.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

public class LoadingErrorWithContactUs extends LinearLayout {

  public LoadingErrorWithContactUs(Context context) {
    this(context, null);
  }

  public LoadingErrorWithContactUs(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LoadingErrorWithContactUs(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    View view = LayoutInflater.from(context).inflate(R.layout.layout_center_load_error_with_customer, this);
    // Visibility is decided once, when the view is built; a later login does not reveal the
    // button.
    if (!AccountUtils.checkLoggedIn(false)) {
      view.findViewById(R.id.contact_us).setVisibility(View.GONE);
    }
    view.findViewById(R.id.contact_us).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Login state is re-read at click time; if the registry returns no service, the click does
        // nothing.
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        if (loginService != null && loginService.isLoggedIn()) {
          String contactAction = ActionCollection.getCustomerServiceAction("", null, "personal");
          // An empty action string is skipped rather than routed.
          if (!CollectionUtils.isEmpty(contactAction)) {
            JumpRouter.jump(v.getContext(), contactAction);
          }
        } else if (loginService != null){
          loginService.refreshAccount();
        }
      }
    });
  }
}
