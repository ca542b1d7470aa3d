/*
 * Looks up resources named by attributes of a Context's theme. Each method resolves the attribute
 * with Resources.Theme.resolveAttribute, following references, and then uses the resulting id as
 * an int, a color or a drawable.
 */
package com.talvidor.library.trade.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

/**
 * 用于获取当前换的资源Id
 */
@Deprecated
public final class ThemeAttrUtils {
    /**
     * 获取与主题属性ID匹配的资源ID
     *
     * @param context   内容的Context
     * @param attr_id   attr资源ID
     * @return The resource ids.
     */
    public static int getThemeAttrResourceId(Context context, int attr_id) {
        if (context == null) {
            return 0;
        }
        TypedValue typedvalue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        if (theme != null) {
            theme.resolveAttribute(attr_id , typedvalue, true);
        }
        // Stays 0 when the context is null, the theme is null or the attribute doesn't resolve,
        // since a fresh TypedValue starts with resourceId 0.
        return typedvalue.resourceId;
    }

    /**
     * 获取与主题属性ID匹配的颜色值
     *
     * @param context  内容的Context
     * @param attr_id  attr资源ID
     * @return The color.
     */
    public static int getThemeColor(Context context, int attr_id) {
        if (context == null) {
            return 0xFF000000;
        }
        // A null context gives opaque black. Otherwise the resolved id goes straight to
        // ContextCompat.getColor, which throws Resources.NotFoundException if the id is 0.
        return ContextCompat.getColor(context,getThemeAttrResourceId(context, attr_id));
    }

    /**
     * 获取与主题属性ID匹配的drawable值
     *
     * @param context  内容的Context
     * @param attr_id  attr资源ID
     * @return The drawable.
     */
    public static Drawable getThemeDrawable(Context context, int attr_id) {
        if (context == null) {
            return null;
        }

        Drawable drawable = null;
        TypedValue typedvalue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        if (theme != null) {
            theme.resolveAttribute(attr_id, typedvalue, true);
            drawable = ContextCompat.getDrawable(context , typedvalue.resourceId);
        }
        return drawable;
    }
}
