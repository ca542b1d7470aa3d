/*
 * Maps the crypto currency link to a fixed market tab. Unlike the China concept route, it passes a
 * formatted string resource where the source page goes, so the caller's source page is dropped.
 */
package com.talvidor.commonmodule.route;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.networkapi.R;

public class CryptoCurrencyRoute extends ResolvedRouteStrategy {
    @Override
    public String getPath() {
        return "/cryptoCurrency";
    }

    @Override
    public String resolveUrl(String base, String sourcePage, int notificationID, String jsonData) {
        return ActionCollection.marketTabUrl(
                "tab_crypto_currency", ResourceKt.getFormattedString(R.string.region_id_1004_name));
    }
}
