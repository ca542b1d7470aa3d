/*
 * ListItem subtype with no fields of its own, so it is told apart only by its class.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import com.talvidor.core.framework.baseui.model.ListItem;

public class FundRatingDisclaimerViewModel extends ListItem {
}
