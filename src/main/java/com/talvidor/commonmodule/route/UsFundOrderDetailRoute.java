/*
 * Inherits all handling from TradeFundOrderDetailJump and changes only the route path.
 */
package com.talvidor.commonmodule.route;

public class UsFundOrderDetailRoute extends TradeFundOrderDetailJump {
    @Override
    public String getPath() {
        return "/usFundOrderDetail";
    }
}
