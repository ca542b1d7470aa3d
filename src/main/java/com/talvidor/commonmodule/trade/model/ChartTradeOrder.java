/*
 * Chart-side wrapper for one order that holds its draw price, color and label. Its touch state is
 * kept in the OrderDrawInfo returned by getDrawInfoV2. A drag sets dragModifyPrice, which
 * getDrawPrice prefers over priceValue until endEditing clears it. The touch methods take and
 * return a handled flag so that several orders can be checked in turn, with the first hit claiming
 * the down event.
 */
package com.talvidor.commonmodule.trade.model;

import android.text.TextUtils;

import com.talvidor.commonmodule.ticker.chart.trade.order.OrderDrawInfo;

public class ChartTradeOrder extends BaseOrderChart
{

  public ComboOrder order;
  public String tickerId;
  public String id;
  public String desc;
  public int drawColor;
  public int brokerId;
  public float priceValue;
  /**
   * Null means no drag is in progress.
   */
  protected Float dragModifyPrice;
  public boolean showDesc = true;
  public boolean canModify = true;
  public boolean canCancel = true;
  private static final String ACTION_BUY = "BUY";
  public static final int SUB_TYPE_NORMAL_ORDER = 0;
  public static final int SUB_TYPE_RELATED_ORDER = 1;

  @Override
  public void endEditing() {
    super.endEditing();
    this.setDragModifyPrice(null);
  }

  public boolean isBuy() {
    // Requires a non-null order; isInvalid reports true when it is missing.
    return ACTION_BUY.equals(order.action);
  }

  public float getDrawPrice() {
    if (dragModifyPrice == null) {
      return priceValue;
    }
    return dragModifyPrice;
  }

  public void setDragModifyPrice(Float dragModifyPrice) {
    this.dragModifyPrice = dragModifyPrice;
  }

  /**
   * Copies only the transient drag price and draw state from another instance. The order data, id,
   * label and priceValue stay unchanged.
   */
  public void update(ChartTradeOrder order) {
    if (order == null) {
      return;
    }
    setDragModifyPrice(order.dragModifyPrice);
    getDrawInfoV2().copyFrom(order.getDrawInfoV2());
  }
  /**
   * An order counts as invalid without its order data, a non-empty id, or a non-empty label.
   */
  public boolean isInvalid(){
    if (order==null) return true;
    if (TextUtils.isEmpty(id)) return true;
    if (TextUtils.isEmpty(desc)) return true;
    return false;
  }

    /**
     * Hides the icon only when it is showing and no touch has marked the info dirty. The method
     * returns true if it changed something or if the caller already needed a redraw.
     */
    public boolean hideModifyIcon(boolean invalidate) {
        OrderDrawInfo drawInfo = this.getDrawInfoV2();
        if (drawInfo.isShowModifyIcon() && !drawInfo.getDirty()) {
            drawInfo.setShowModifyIcon(false);
            drawInfo.setActive(false);
            invalidate = true;
        }
        return invalidate;
    }

    public boolean handleTouchEventUp(boolean handle) {
        OrderDrawInfo drawInfo = getDrawInfoV2();
        // Lifting a finger over the hovered order activates it.
        if (drawInfo.getHovered()) {
            drawInfo.setActive(true);
            handle = true;
        }
        return handle;
    }

    public boolean handleTouchEventDown(boolean handle, float x, float y) {
        OrderDrawInfo drawInfo = this.getDrawInfoV2();
        // A down inside the bounds marks this order dirty and hovered, unless an earlier order
        // already handled the event. In every other case this order loses its hover.
        if (!handle && drawInfo.getBoundsRect().contains(x, y)) {
            drawInfo.setDirty(true);
            drawInfo.setActive(false);
            drawInfo.setHovered(true);
            handle = true;
        } else {
            drawInfo.setHovered(false);
        }
        return handle;
    }

  @Override
  public void updateChartTradeOrderData() {
    // Both the shown and the plain quantity take the order's quantity; with no order set, nothing
    // changes.
    if(order==null) return;
    setShowQuantity(order.quantity);
    setQuantity(order.quantity);
  }
}
