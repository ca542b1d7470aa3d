/*
 * List item for one user activity menu entry: a numeric type, with TYPE_FREE_STOCK as the only
 * value defined here, plus title, link, image address and source info.
 */
package com.talvidor.commonmodule.networkinterface.infoapi.beans.v2;

import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.service.services.operation.bean.SourceInfo;

public class UserActivityMenu extends ListItem {
    /**
     * 免费个股
     */
    public static final int TYPE_FREE_STOCK = 1;

    /**
     * 类型
     */
    public int type;

    public String title;
    public String linkUrl;
    public String imgUrl;

    public SourceInfo sourceInfo;
}
