/*
 * Settings go into package-private fields that a subclass's build reads. The many alias setters
 * all funnel into a few core ones (size, color, colorRes, margin, start, orientation and the flag
 * setters), so aliases behave the same. Values are normalised on the way in: sizes and margins
 * through px, and colours through resolveColor. The fields then hold pixels and ARGB values by the
 * time build runs. Later calls overwrite earlier ones; for example, applyDefaults after size(4)
 * sets size back to 1.
 */
package com.talvidor.commonmodule.views.decoration;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The settings every divider builder shares; B is the builder itself, so that each setter
 * returns the caller's builder type, and D the decoration it builds.
 * Sizes and margins are pixels; a value that is a resource id (from 0x01000000 on) is read as a
 * dimension resource. Colours are ARGB; an app colour resource id (0x7f......) is read as one.
 */
@SuppressWarnings("unchecked")
public abstract class BaseDividerBuilder<B extends BaseDividerBuilder<B, D>, D> {
    protected final Context context;
    /**
     * Stored as given; RecyclerView.VERTICAL unless changed.
     */
    int orientation = RecyclerView.VERTICAL;
    /**
     * One pixel until set.
     */
    int size = 1;
    /**
     * Transparent until a colour or applyDefaults is set.
     */
    int color = Color.TRANSPARENT;
    int startMargin;
    int endMargin;
    boolean showLastDivider;
    boolean includeEdge;
    /**
     * The callbacks and providers are only stored here for build to read.
     */
    DividerConfig.DividerSizeCallback sizeCallback;
    DividerConfig.ColorCallback colorCallback;
    DividerConfig.VisibilityProvider visibilityProvider;
    DividerItemDecoration.ItemOffsetProvider offsetProvider;

    protected BaseDividerBuilder(Context context) {
        this.context = context;
    }

    protected B self() {
        // The cast holds because B is bound to the subclass that extends this builder.
        return (B) this;
    }

    public abstract D build();

    /**
     * create and toDecoration are both plain aliases of build.
     */
    public D create() {
        return build();
    }

    public D toDecoration() {
        return build();
    }

    int px(int value) {
        // A small number such as 24 stays 24 px. A value at or above 0x01000000 is looked up as a
        // dimension, and the raw number is kept when no such resource exists.
        if (value >= 0x01000000 && context != null) {
            try {
                return context.getResources().getDimensionPixelSize(value);
            } catch (Resources.NotFoundException ignored) {
            }
        }
        return value;
    }

    int resolveColor(int value) {
        // The top byte selects the value as a possible resource id. A colour whose alpha byte
        // equals it is first tried as an id and kept unchanged when the lookup fails.
        if ((value >>> 24) == 0x7f && context != null) {
            try {
                return context.getResources().getColor(value, context.getTheme());
            } catch (Resources.NotFoundException ignored) {
            }
        }
        return value;
    }

    /*---------------- size ----------------*/

    public B size(int size) {
        // Every size alias below ends here, so each goes through px.
        this.size = px(size);
        return self();
    }

    public B setSize(int size) {
        return size(size);
    }

    /**
     * The size and the margin on both ends.
     */
    public B setSize(int size, int margin) {
        // Size and margins are each converted separately by px.
        size(size);
        return margin(margin, margin);
    }

    public B height(int size) {
        return size(size);
    }

    public B setHeight(int size) {
        return size(size);
    }

    public B dividerHeight(int size) {
        return size(size);
    }

    public B setDividerHeight(int size) {
        return size(size);
    }

    public B setThickness(int size) {
        return size(size);
    }

    public B setLineHeight(int size) {
        return size(size);
    }

    public B setSpace(int size) {
        return size(size);
    }

    public B sizeRes(int res) {
        // The lookup already returns pixels; size then leaves such small values unchanged.
        return size(context.getResources().getDimensionPixelSize(res));
    }

    public B sizeResId(int res) {
        return sizeRes(res);
    }

    public B setSizeRes(int res) {
        return sizeRes(res);
    }

    public B heightRes(int res) {
        return sizeRes(res);
    }

    public B setHeightRes(int res) {
        return sizeRes(res);
    }

    public B dividerHeightRes(int res) {
        return sizeRes(res);
    }

    public B dimen(int res) {
        return sizeRes(res);
    }

    public B setSpaceRes(int res) {
        return sizeRes(res);
    }

    public B setSpacingRes(int res) {
        return sizeRes(res);
    }

    public B spacingRes(int res) {
        return sizeRes(res);
    }

    public B sizeCallback(DividerConfig.DividerSizeCallback sizeCallback) {
        // Stored as given.
        this.sizeCallback = sizeCallback;
        return self();
    }

    public B setSizeCallback(DividerConfig.DividerSizeCallback sizeCallback) {
        return sizeCallback(sizeCallback);
    }

    public B sizeProvider(DividerConfig.DividerSizeCallback sizeCallback) {
        return sizeCallback(sizeCallback);
    }

    /*---------------- colour ----------------*/

    public B color(int color) {
        // Every colour alias ends here and goes through resolveColor.
        this.color = resolveColor(color);
        return self();
    }

    public B setColor(int color) {
        return color(color);
    }

    public B setDividerColor(int color) {
        return color(color);
    }

    public B setLineColor(int color) {
        return color(color);
    }

    public B colorRes(int res) {
        // Unlike color, this always looks the value up as a resource, with no fallback to the raw
        // number.
        this.color = context.getResources().getColor(res, context.getTheme());
        return self();
    }

    public B colorResId(int res) {
        return colorRes(res);
    }

    public B setColorRes(int res) {
        return colorRes(res);
    }

    public B dividerColorRes(int res) {
        return colorRes(res);
    }

    public B colorCallback(DividerConfig.ColorCallback colorCallback) {
        this.colorCallback = colorCallback;
        return self();
    }

    public B colorProvider(DividerConfig.ColorCallback colorCallback) {
        return colorCallback(colorCallback);
    }

    /*---------------- margins ----------------*/

    public B margin(int start, int end) {
        // Both ends go through px; margin(16, 8) stores 16 and 8 px.
        this.startMargin = px(start);
        this.endMargin = px(end);
        return self();
    }

    public B margin(int margin) {
        return margin(margin, margin);
    }

    public B setMargin(int margin) {
        return margin(margin, margin);
    }

    public B setMargin(int start, int end) {
        return margin(start, end);
    }

    public B setMargins(int start, int end) {
        return margin(start, end);
    }

    public B inset(int margin) {
        return margin(margin, margin);
    }

    public B setInset(int margin) {
        return margin(margin, margin);
    }

    public B setInsets(int start, int end) {
        return margin(start, end);
    }

    public B offset(int margin) {
        return margin(margin, margin);
    }

    public B start(int start) {
        // Sets only the start; the end margin keeps its earlier value.
        this.startMargin = px(start);
        return self();
    }

    public B setStartMargin(int start) {
        return start(start);
    }

    public B marginRes(int res) {
        // One lookup serves both ends.
        int margin = context.getResources().getDimensionPixelSize(res);
        return margin(margin, margin);
    }

    public B marginRes(int startRes, int endRes) {
        Resources resources = context.getResources();
        return margin(resources.getDimensionPixelSize(startRes), resources.getDimensionPixelSize(endRes));
    }

    public B marginProvider(DividerItemDecoration.ItemOffsetProvider provider) {
        // marginProvider and offsetProvider fill the same field, so the later call wins.
        this.offsetProvider = provider;
        return self();
    }

    public B offsetProvider(DividerItemDecoration.ItemOffsetProvider provider) {
        return marginProvider(provider);
    }

    /*---------------- layout ----------------*/

    public B orientation(int orientation) {
        // Not checked against the RecyclerView constants.
        this.orientation = orientation;
        return self();
    }

    public B setOrientation(int orientation) {
        return orientation(orientation);
    }

    /** Dividers between the items of a horizontal list. */
    public B horizontal() {
        return orientation(RecyclerView.HORIZONTAL);
    }

    public B showLastDivider() {
        this.showLastDivider = true;
        return self();
    }

    public B setLastVisible() {
        return showLastDivider();
    }

    public B hideLastDivider() {
        // Clears only this flag; includeEdge stays set.
        this.showLastDivider = false;
        return self();
    }

    public B skipLast() {
        return hideLastDivider();
    }

    /**
     * Also draws before the first item and after the last.
     */
    public B includeEdge() {
        this.includeEdge = true;
        // Edge mode turns on the last divider too; a later hideLastDivider switches just that back
        // off.
        this.showLastDivider = true;
        return self();
    }

    public B enableEdges() {
        return includeEdge();
    }

    public B visibilityProvider(DividerConfig.VisibilityProvider provider) {
        this.visibilityProvider = provider;
        return self();
    }

    /**
     * The look most lists use: a 1px line in the theme's divider colour, no margins.
     */
    public B applyDefaults() {
        // Only size, colour and margins are reset; orientation, flags and callbacks are kept.
        this.size = 1;
        this.color = resolveThemeDivider();
        this.startMargin = 0;
        this.endMargin = 0;
        return self();
    }

    public B setDefaults() {
        return applyDefaults();
    }

    public B withDefaults() {
        return applyDefaults();
    }

    public B useDefaultStyle() {
        return applyDefaults();
    }

    public B prepare() {
        return applyDefaults();
    }

    /**
     * The page margin of the theme on both ends.
     */
    public B setDefaultPadding() {
        // 16 dp in pixels; a density of 2.75 gives 44, and margin then keeps such a small value as
        // pixels.
        int margin = Math.round(16 * context.getResources().getDisplayMetrics().density);
        return margin(margin, margin);
    }

    private int resolveThemeDivider() {
        android.util.TypedValue value = new android.util.TypedValue();
        // The theme's listDivider is used only when it resolves to a colour; a drawable or a
        // missing attribute falls through.
        if (context.getTheme().resolveAttribute(android.R.attr.listDivider, value, true)
                && value.type >= android.util.TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= android.util.TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        // Otherwise this fixed ARGB value is used.
        return 0x1F000000;
    }
}
