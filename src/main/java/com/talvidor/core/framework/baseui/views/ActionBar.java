/*
 * A custom title bar that inflates a fixed layout of left, right, title and menu slots, fills some
 * slots from XML attributes and lets pages set or clear each slot through chainable methods. Each
 * slot stores its ActionItem as a tag under one shared key and sends taps to this view's onClick,
 * which reads the tag back and calls performAction. onClick ignores taps that come within 500 ms
 * of the last accepted one. The overflow menu builds a PopupListWindow anchored on the more icon
 * and opens it through the same tag-and-click path.
 */
package com.talvidor.core.framework.baseui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.resource.R;
import com.talvidor.views.skin.listener.SkinChangeListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ActionBar extends LinearLayout implements View.OnClickListener, SkinChangeListener {
  /**
   * One key shared by every clickable slot. onClick reads only this key, so a view without an
   * ActionItem under it does nothing when tapped.
   */
  private static final int tagKey = R.id.actionBarTag;
  private Context context;
  private View divider;
  private RelativeLayout basicBarContent;
  protected AppCompatImageView l1Icon;
  protected ImageView l2Icon;
  protected RoundedImageView l1RoundIcon;
  protected ImageView r1Icon;
  protected ImageView r2Icon;
  protected ImageView moreIcon;
  protected IconFontTextView r1MenuIcon;
  protected IconFontTextView r2MenuIcon;
  protected TalvidorTextView r1Text;
  protected TalvidorTextView r2Text;
  private TalvidorTextView titleText;
  private ImageView titleDropDownIcon;
  private TextView subTitleText;
  protected FlipTitleLayout flipTitleLayout;
  private LinearLayout titleLayout;
  private LayoutInflater inflater;
  private boolean hasActionBarDiv = false;
  private boolean isCityTheme;

  /**
   * Resolved once per instance by the field initialiser, which runs before the constructor body.
   */
  private PreferenceService service = ServiceRegistry.getInstance()
      .getService(PreferenceService.class);

  public ActionBar(Context c, AttributeSet attrs) {
    super(c, attrs);
    context = c;
    inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // getContentLayoutId is called here, before any subclass fields are initialised. Passing true
    // attaches the layout's children to the bar itself, which lets the findViewById calls below
    // find them. The chosen layout needs an element with the title id, because titleText is
    // dereferenced right away.
    inflater.inflate(getContentLayoutId(), this, true);
    basicBarContent = findViewById(com.talvidor.core.R.id.basic_bar_content);
    l1Icon = findViewById(com.talvidor.core.R.id.l1_iv);
    l2Icon = findViewById(com.talvidor.core.R.id.l2_iv);
    l1RoundIcon = findViewById(com.talvidor.core.R.id.l1_round_iv);
    r1Icon = findViewById(com.talvidor.core.R.id.r1_iv);
    r2Icon = findViewById(com.talvidor.core.R.id.r2_iv);
    r1MenuIcon = findViewById(com.talvidor.core.R.id.r1_menu_icon);
    r2MenuIcon = findViewById(com.talvidor.core.R.id.r2_menu_icon);
    r2Text = findViewById(com.talvidor.core.R.id.r2_tv);
    r1Text = findViewById(com.talvidor.core.R.id.r1_tv);
    moreIcon = findViewById(com.talvidor.core.R.id.more_iv);
    flipTitleLayout = findViewById(com.talvidor.core.R.id.flip_title_layout);
    titleLayout = findViewById(com.talvidor.core.R.id.title_layout);
    titleDropDownIcon = findViewById(com.talvidor.core.R.id.title_drop_down_icon_id);
    titleText = findViewById(com.talvidor.core.R.id.title);
    titleText.setBold(true);
    subTitleText = findViewById(com.talvidor.core.R.id.sub_title_id);
    // delayIcon is declared further down but assigned here. It is null when the layout has no
    // iv_header_delay, which refreshQuoteLevel checks for.
    delayIcon = findViewById(com.talvidor.core.R.id.iv_header_delay);
    divider = findViewById(com.talvidor.core.R.id.action_bar_div);
    TypedArray arr = c.obtainStyledAttributes(attrs, R.styleable.TalvidorActionBar);
    String title = (String) arr.getText(R.styleable.TalvidorActionBar_title_tv);
    // A missing resource attribute reads as 0. The > 0 checks below treat that as "leave this slot
    // as the layout has it".
    int left1 = arr.getResourceId(R.styleable.TalvidorActionBar_left1_iv, 0);
    int left2 = arr.getResourceId(R.styleable.TalvidorActionBar_left2_iv, 0);
    int right1 = arr.getResourceId(R.styleable.TalvidorActionBar_right1_iv, 0);
    int right2 = arr.getResourceId(R.styleable.TalvidorActionBar_right2_iv, 0);
    isCityTheme = arr.getBoolean(R.styleable.TalvidorActionBar_isCityTheme, false);

    if (!TextUtils.isEmpty(title)) {
      setTitle(title);
    }
    if (left1 > 0) {
      l1Icon.setImageResource(left1);
      l1Icon.setVisibility(View.VISIBLE);
    }
    if (left2 > 0) {
      l2Icon.setImageResource(left2);
      l2Icon.setVisibility(View.VISIBLE);
    }
    if (right1 > 0) {
      r1Icon.setImageResource(right1);
      r1Icon.setVisibility(View.VISIBLE);
    }
    if (right2 > 0) {
      r2Icon.setImageResource(right2);
      r2Icon.setVisibility(View.VISIBLE);
    }
    // Recycled only after every attribute has been read; the array must not be touched afterwards.
    arr.recycle();
    basicBarContent
        .setBackgroundColor(ThemeUtils.resolveThemeColor(context, R.attr.c101));
    // The background comes from the c101 theme attribute, and the tag records the same attribute
    // in the "skin:<attr>:background" form that setSkinBackground also writes.
    basicBarContent.setTag("skin:c101:background");
  }

  /**
   * Overrides run from the constructor before the subclass's own fields are set, so they should
   * return a constant.
   */
  protected int getContentLayoutId() {
    return com.talvidor.core.R.layout.layout_action_bar;
  }

  public void setSkinBackground(int color, String theme) {
    basicBarContent.setBackgroundColor(color);
    // For example, theme "c102" gives the tag "skin:c102:background".
    basicBarContent.setTag(String.format("skin:%s:background", theme));
  }

  public void clearBackground() {
    // Only the inner content turns transparent and its skin tag is kept. clearStyle, by contrast,
    // also empties the tag and clears the bar's own background.
    basicBarContent.setBackgroundColor(Color.TRANSPARENT);
  }

  private void updateDivider() {
    // The flag is set by setHasActionBarDiv; this method is re-run by onSkinChanged and
    // refreshTheme.
    if (isDividerShown()) {
      showDivider();
    } else {
      hideDivider();
    }
  }

  private AppCompatImageView delayIcon;

  public AppCompatImageView getIvHeaderDelay() {
    return delayIcon;
  }

  /**
   * Brings the quote-level mark in line with what the page gave it: the delay icon shows while
   * it holds an image or background (pages set one for delayed quotes) and hides otherwise.
   */
  public void refreshQuoteLevel() {
    if (delayIcon == null) {
      return;
    }
    boolean marked = delayIcon.getDrawable() != null || delayIcon.getBackground() != null;
    delayIcon.setVisibility(marked ? VISIBLE : GONE);
  }

  public void showDivider() {
    divider.setVisibility(VISIBLE);
  }

  public void hideDivider() {
    divider.setVisibility(GONE);
  }

  @Deprecated
  public void setIsCityTheme(boolean isCityTheme) {
    this.isCityTheme = isCityTheme;
    basicBarContent
        .setBackgroundColor(ThemeUtils.resolveThemeColor(context, R.attr.c101));
  }

  public TalvidorTextView getTitleView() {
    return titleText;
  }

  public AppCompatImageView getL1View() {
    return l1Icon;
  }

  public ImageView getL2View() {
    return l2Icon;
  }

  public RoundedImageView getL1RoundView() {
    return l1RoundIcon;
  }

  public ImageView getR1View() {
    return r1Icon;
  }

  public void setSubTitleTextView(String title) {
    subTitleText.setVisibility(VISIBLE);
    // The subtitle becomes visible even for null or empty text, and nothing in this class hides it
    // again.
    subTitleText.setText(title);
  }

  public TextView getSubTitleTextView() {
    return subTitleText;
  }

  public ImageView getR2View() {
    return r2Icon;
  }

  public IconFontTextView getR1MenuIcon() {
    return r1MenuIcon;
  }

  public IconFontTextView getR2MenuIcon() {
    return r2MenuIcon;
  }


  public TalvidorTextView getR2TextView() {
    return r2Text;
  }

  public TalvidorTextView getR1TextView() {
    return r1Text;
  }

  /**
   * Section : set item
   */
  public ActionBar setTitle(CharSequence text) {
    titleText.setText(text);
    return this;
  }

  public ActionBar setTitleTextSize(float size) {
    titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    return this;
  }

  public ActionBar setTitleRes(int title) {
    // The string resource is resolved through the context given to the constructor.
    return setTitle(context.getString(title));
  }

  public ActionBar setLeftItem(ActionItem itemData) {
    // A null item changes nothing. Otherwise the icon becomes visible and clickable. For the
    // picture, a DrawableItem with a non-null drawable comes first, then a positive icon resource;
    // failing both, the previous image stays.
    if (itemData != null) {
      l1Icon.setVisibility(VISIBLE);
      l1Icon.setOnClickListener(this);
      l1Icon.setTag(tagKey, itemData);
      if (itemData instanceof DrawableItem
          && ((DrawableItem) itemData).getDrawable2() != null) {
        l1Icon
            .setImageDrawable(((DrawableItem) itemData).getDrawable2());
      } else if (itemData.getIconRes() > 0) {
        l1Icon.setImageResource(itemData.getIconRes());
      }
    }
    return this;
  }

  public ActionBar setL2Item(ActionItem itemData) {
    if (itemData != null) {
      l2Icon.setVisibility(VISIBLE);
      l2Icon.setOnClickListener(this);
      l2Icon.setTag(tagKey, itemData);
      if (itemData instanceof DrawableItem
          && ((DrawableItem) itemData).getDrawable2() != null) {
        l2Icon.setImageDrawable(((DrawableItem) itemData).getDrawable2());
      } else if (itemData.getIconRes() > 0) {
        l2Icon.setImageResource(itemData.getIconRes());
      }
    }
    return this;
  }

  /**
   * Same picture rules as setLeftItem, with one addition. A TextResItem that has no positive icon
   * resource moves the slot to the icon-font menu view and hides both r1Icon and r1Text. r1Icon
   * keeps its tag and listener while it is gone.
   */
  public ActionBar setR1Item(ActionItem itemData) {
    if (itemData != null) {
      r1Icon.setVisibility(VISIBLE);
      r1Icon.setOnClickListener(this);
      r1Icon.setTag(tagKey, itemData);
      if (itemData instanceof DrawableItem
          && ((DrawableItem) itemData).getDrawable2() != null) {
        r1Icon.setImageDrawable(((DrawableItem) itemData).getDrawable2());
      } else if (itemData.getIconRes() > 0) {
        r1Icon.setImageResource(itemData.getIconRes());
      } else if (itemData instanceof TextResItem) {
        r1Icon.setVisibility(GONE);
        r1Text.setVisibility(GONE);
        r1MenuIcon.setVisibility(VISIBLE);
        r1MenuIcon.setOnClickListener(this);
        r1MenuIcon.setText(((TextResItem) itemData).getTextRes());
        r1MenuIcon.setTag(tagKey, itemData);
      }
    }
    return this;
  }

  public ActionBar setR2Item(ActionItem itemData) {
    if (itemData != null) {
      // r2Text is hidden first, so text from an earlier call disappears when an icon replaces it.
      // r2MenuIcon is not reset here, so clearR2MenuItem is needed to remove an earlier glyph.
      r2Text.setVisibility(GONE);
      r2Icon.setVisibility(VISIBLE);
      r2Icon.setOnClickListener(this);
      r2Icon.setTag(tagKey, itemData);
      if (itemData instanceof DrawableItem
          && ((DrawableItem) itemData).getDrawable2() != null) {
        r2Icon.setImageDrawable(((DrawableItem) itemData).getDrawable2());
      } else if (itemData.getIconRes() > 0) {
        r2Icon.setImageResource(itemData.getIconRes());
      } else if (itemData instanceof TextItem
          && !CollectionUtils
          .isEmpty(((TextItem) itemData).getText())) {
        // Reached only when neither a drawable nor a positive icon resource is present. For
        // example, a TextItem returning "Edit" shows "Edit" in r2Text and moves the tap target
        // there.
        r2Icon.setVisibility(GONE);
        r2Text.setVisibility(VISIBLE);
        r2Text.setOnClickListener(this);
        r2Text.setTag(tagKey, itemData);
        r2Text.setText(((TextItem) itemData).getText());
      } else if (itemData instanceof TextResItem) {
        r2Icon.setVisibility(GONE);
        r2Text.setVisibility(GONE);
        r2MenuIcon.setVisibility(VISIBLE);
        r2MenuIcon.setOnClickListener(this);
        r2MenuIcon.setText(((TextResItem) itemData).getTextRes());
        r2MenuIcon.setTag(tagKey, itemData);
      }
    }
    return this;
  }

  public ActionBar setR1TextItem(ActionItem itemData) {
    // Any non-null item makes r1Text visible and clickable. The label text changes only for a
    // TextItem with non-empty text; otherwise the earlier text stays.
    if (itemData != null) {
      r1Text.setVisibility(GONE);
      r1Text.setVisibility(VISIBLE);
      r1Text.setOnClickListener(this);
      r1Text.setTag(tagKey, itemData);
      if (itemData instanceof TextItem
          && !CollectionUtils.isEmpty(((TextItem) itemData).getText())) {
        r1Text.setVisibility(GONE);
        r1Text.setVisibility(VISIBLE);
        r1Text.setOnClickListener(this);
        r1Text.setTag(tagKey, itemData);
        r1Text.setText(((TextItem) itemData).getText());
      }
    }
    return this;
  }

  /**
   * Section : clear item
   */
  public ActionBar clearLeftItem() {
    // Removing the tag and listener as well as hiding means onClick can no longer reach the old
    // item; the image itself is kept.
    l1Icon.setTag(tagKey, null);
    l1Icon.setOnClickListener(null);
    l1Icon.setVisibility(GONE);
    return this;
  }

  public ActionBar clearR1MenuItem() {
    r1MenuIcon.setTag(tagKey, null);
    r1MenuIcon.setOnClickListener(null);
    r1MenuIcon.setVisibility(GONE);
    return this;
  }

  public ActionBar clearL2Item() {
    l2Icon.setTag(tagKey, null);
    l2Icon.setOnClickListener(null);
    l2Icon.setVisibility(GONE);
    return this;
  }

  public ActionBar clearR1Item() {
    r1Icon.setTag(tagKey, null);
    r1Icon.setOnClickListener(null);
    r1Icon.setVisibility(GONE);
    return this;
  }

  public ActionBar clearR2Item() {
    r2Icon.setTag(tagKey, null);
    r2Icon.setOnClickListener(null);
    r2Icon.setVisibility(GONE);
    return this;
  }

  public ActionBar clearR1TextItem() {
    r1Text.setTag(tagKey, null);
    r1Text.setOnClickListener(null);
    r1Text.setVisibility(GONE);
    return this;
  }

  public ActionBar clearR2TextItem() {
    r2Text.setTag(tagKey, null);
    r2Text.setOnClickListener(null);
    r2Text.setVisibility(GONE);
    return this;
  }

  public ActionBar clearR2MenuItem() {
    r2MenuIcon.setTag(tagKey, null);
    r2MenuIcon.setOnClickListener(null);
    r2MenuIcon.setVisibility(GONE);
    return this;
  }

  public ActionBar clearLeftItems() {
    return clearLeftItem().clearL2Item();
  }

  public ActionBar clearRightItems() {
    // Covers all six right-side views: two icons, two text views and two menu glyphs. The more
    // icon is handled separately by hideMoreMenu.
    return clearR1Item().clearR2Item().clearR2TextItem().clearR1TextItem()
        .clearR1MenuItem().clearR2MenuItem();
  }

  public ActionBar clearAllItems() {
    // Title, subtitle, divider and the more icon are left untouched.
    return clearLeftItems().clearRightItems();
  }

  public boolean isDividerShown() {
    return hasActionBarDiv;
  }

  /**
   * Section : basic class and method
   */
  public void setHasActionBarDiv(boolean hasActionBarDiv) {
    // Takes effect immediately; onSkinChanged and refreshTheme apply the flag again later.
    this.hasActionBarDiv = hasActionBarDiv;
    updateDivider();
  }

  /**
   * One timestamp shared by all slots, so a tap on one item also blocks taps on every other item
   * for 500 ms. It starts at 0, so the first tap always passes.
   */
  private long lastClickTime = 0;

  @Override
  public void onClick(View v) {
    long now = Calendar.getInstance().getTimeInMillis();
    // Example: after a tap accepted at 9700 ms, a tap at 10000 gives 300, which is not above 500,
    // so it is dropped and the stored time stays 9700. A tap at 10300 gives 600 and is handled.
    if (now - lastClickTime > 500) {
      // The time is stored before the tag is checked, so a tap on a view with no ActionItem still
      // starts the 500 ms window.
      lastClickTime = now;
      Object tag = v.getTag(tagKey);
      if (tag != null && tag instanceof ActionItem) {
        ActionItem item = (ActionItem) tag;
        item.performAction(v);
      }
    }
  }

  /**
   * The set*Item methods treat getIconRes values above 0 as drawable resources. The abstract item
   * classes below return -1 to mean "no icon".
   */
  public interface ActionItem {

    int getIconRes();

    void performAction(View view);
  }

  public abstract static class IconItem implements ActionItem {
    protected int iconRes;

    public IconItem(int iconRes) {
      this.iconRes = iconRes;
    }

    @Override
    public int getIconRes() {
      return iconRes;
    }
  }

  /**
   * Returning -1 skips the icon-resource branch, so a null getDrawable2 leaves the slot's previous
   * image in place.
   */
  public abstract static class DrawableItem implements ActionItem {
    @Override
    public int getIconRes() {
      return -1;
    }

    public abstract Drawable getDrawable2();
  }

  /**
   * Only setR2Item and setR1TextItem display its text. The other set*Item methods make the icon
   * visible but set no picture for it.
   */
  public abstract static class TextItem implements ActionItem {
    @Override
    public int getIconRes() {
      return -1;
    }

    @Override
    public abstract void performAction(View view);

    public abstract String getText();
  }

  /**
   * getTextRes goes to IconFontTextView.setText as an int; only setR1Item and setR2Item use it.
   */
  public abstract static class TextResItem implements ActionItem {
    @Override
    public int getIconRes() {
      return -1;
    }

    public abstract int getTextRes();
  }

  public interface ClickCallback {

    void click();
  }

  /**
   * With a null callback, performAction does nothing.
   */
  public static class CallbackMenuItem extends IconItem {

    private ClickCallback callback;

    public CallbackMenuItem(int iconRes, ClickCallback callback) {
      super(iconRes);
      this.callback = callback;
    }

    @Override
    public void performAction(View view) {
      if (callback != null) {
        callback.click();

      }
    }
  }

  /**
   * Section : menu popup
   */
  public ImageView getMoreIv() {
    return moreIcon;
  }

  private PopupListWindow menuListPopupWindow;
  private AdapterView.OnItemClickListener menuItemClickListener;

  public ActionBar setMenuItems(
      final List<PopupListWindow.PopupItem> menuItems) {
    // Each call creates a new window and replaces the field. The tag set below opens whichever
    // window the field holds at tap time.
    menuListPopupWindow = new PopupListWindow(context, moreIcon);
    menuListPopupWindow.setItems(menuItems)
        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
            // menuItemClickListener is read at click time, so setMenuItemClickListener may be
            // called before or after this method. The popup is dismissed whether or not a listener
            // is set.
            if (menuItemClickListener != null) {
              menuItemClickListener.onItemClick(arg0, view, position, id);
            }
            menuListPopupWindow.dismiss();
          }
        }).initWindowType();
    moreIcon.setVisibility(View.VISIBLE);
    moreIcon.setOnClickListener(this);
    // -1 means the item has no icon, so moreIcon keeps its own image. Taps pass through onClick
    // and its 500 ms gate.
    moreIcon.setTag(tagKey, new CallbackMenuItem(-1, new ClickCallback() {
      @Override
      public void click() {
        menuListPopupWindow.showPopup();
      }
    }));
    return this;
  }

  public ActionBar setMenuItemsWithWidth(
      final List<PopupListWindow.PopupItem> menuItems, int width) {
    menuListPopupWindow = new PopupListWindow(context, moreIcon);
    // Same as setMenuItems, except that the width is applied before the items are set.
    menuListPopupWindow.setPopupWidth(width);
    menuListPopupWindow.setItems(menuItems)
        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
            if (menuItemClickListener != null) {
              menuItemClickListener.onItemClick(arg0, view, position, id);
            }
            menuListPopupWindow.dismiss();
          }
        }).initWindowType();
    moreIcon.setVisibility(View.VISIBLE);
    moreIcon.setOnClickListener(this);
    moreIcon.setTag(tagKey, new CallbackMenuItem(-1, new ClickCallback() {
      @Override
      public void click() {
        menuListPopupWindow.showPopup();
      }
    }));
    return this;
  }

  public ActionBar setMenuItemsWithCallbacks(
      final List<PopupListWindow.PopupClickItem> items, int width) {
    menuListPopupWindow = new PopupListWindow(context, moreIcon);
    menuListPopupWindow.setPopupWidth(width);
    List<PopupListWindow.PopupItem> menuItems = new ArrayList<>();
    // The copy turns List<PopupClickItem> into the List<PopupItem> that setItems takes, which a
    // direct assignment would not allow. It keeps the original order, so a reported position
    // indexes the same handler in items. menuItemClickListener is not called on this path.
    for (PopupListWindow.PopupClickItem item : items) {
      menuItems.add(item);
    }

    menuListPopupWindow.setItems(menuItems)
        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
            items.get(position).onClick(view);
            menuListPopupWindow.dismiss();
          }
        }).initWindowType();
    moreIcon.setVisibility(View.VISIBLE);
    moreIcon.setOnClickListener(this);
    moreIcon.setTag(tagKey, new CallbackMenuItem(-1, new ClickCallback() {
      @Override
      public void click() {
        menuListPopupWindow.showPopup();
      }
    }));
    return this;
  }

  public ActionBar setMenuItemsWithCallbacksDefault(
      final List<PopupListWindow.PopupClickItem> items) {
    // Same as setMenuItemsWithCallbacks, but the popup keeps its default width.
    menuListPopupWindow = new PopupListWindow(context, moreIcon);
    List<PopupListWindow.PopupItem> menuItems = new ArrayList<>();
    for (PopupListWindow.PopupClickItem item : items) {
      menuItems.add(item);
    }

    menuListPopupWindow.setItems(menuItems)
        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
            items.get(position).onClick(view);
            menuListPopupWindow.dismiss();
          }
        }).initWindowType();
    moreIcon.setVisibility(View.VISIBLE);
    moreIcon.setOnClickListener(this);
    moreIcon.setTag(tagKey, new CallbackMenuItem(-1, new ClickCallback() {
      @Override
      public void click() {
        menuListPopupWindow.showPopup();
      }
    }));
    return this;
  }

  public PopupListWindow getMenuListPopupWindow() {
    return menuListPopupWindow;
  }

  public ActionBar hideMoreMenu() {
    // Only the trigger is hidden. The window stays in menuListPopupWindow, and
    // getMenuListPopupWindow still returns it.
    moreIcon.setVisibility(View.GONE);
    if (menuListPopupWindow != null) {
      menuListPopupWindow.dismiss();
    }
    return this;
  }

  public void setMenuItemClickListener(AdapterView.OnItemClickListener menuItemClickListener) {
    this.menuItemClickListener = menuItemClickListener;
  }

  @Override
  public void onSkinChanged(int theme) {
    // Only the divider is re-applied; the theme argument is not read.
    updateDivider();

  }

  public void setTitleRightImage(int iconRes) {
    // An id of 0 or below hides the arrow instead of setting an image.
    if (iconRes > 0) {
      titleDropDownIcon.setImageResource(iconRes);
      titleDropDownIcon.setVisibility(VISIBLE);
    } else {
      titleDropDownIcon.setVisibility(View.GONE);
    }
  }

  public void setTitleRightImageRotation(int rotation) {
    if (titleDropDownIcon != null) {
      // The angle is absolute and animated over 200 ms, so 180 followed by 0 turns the arrow over
      // and back.
      titleDropDownIcon.animate().setDuration(200).rotation(rotation).start();
    }
  }

  public void setTitleRightImageTag(String tag) {
    titleDropDownIcon.setTag(tag);
  }

  public void setTitleRightImageVisible(boolean visible) {
    titleDropDownIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public ImageView getTitleDropDownIconIv() {
    return titleDropDownIcon;
  }

  public LinearLayout getTitleLayout() {
    return titleLayout;
  }

  public FlipTitleLayout getFipTitleLayout() {
    return flipTitleLayout;
  }

  public void setTitleClickListener(final OnClickListener clickListener) {
    titleLayout.setOnClickListener(clickListener);
    // The arrow forwards its taps to the same listener with titleLayout as the view, so the
    // listener sees one source for both. A null listener clears titleLayout's handler, and the
    // arrow then ignores taps.
    titleDropDownIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (clickListener != null) {
          clickListener.onClick(titleLayout);
        }
      }
    });

  }

  public void refreshTheme() {
    // Colours are re-read from c101 and c301 of the current theme. The bar itself gets the
    // background, not basicBarContent. The left icon is replaced with a cancel or back vector
    // depending on isCnLegacy, which drops any icon set earlier.
    int bgColor = ThemeUtils.resolveThemeColor(getContext(), R.attr.c101);
    int titleColor = ThemeUtils.resolveThemeColor(getContext(), R.attr.c301);
    divider.setBackgroundResource(com.talvidor.core.R.drawable.bg_actionbar);
    this.setBackgroundColor(bgColor);
    titleText.setTextColor(titleColor);
    if (BaseApplication.instance.isCnLegacy()) {
      l1Icon.setImageDrawable(getResources()
          .getDrawable(com.talvidor.resource.R.drawable.ic_vector_nav_cancel, getContext().getTheme()));
    } else {
      l1Icon.setImageDrawable(getResources()
          .getDrawable(com.talvidor.resource.R.drawable.ic_vector_nav_back, getContext().getTheme()));
    }
    updateDivider();
  }

  public void setMaxTitleLines(int maxLine) {
    titleText.setMaxLines(maxLine);
  }


  public void clearStyle() {
    this.setBackgroundColor(Color.TRANSPARENT);
    // The empty tag removes the "skin:...:background" marker written by the constructor or
    // setSkinBackground.
    basicBarContent.setTag("");
    basicBarContent.setBackgroundColor(Color.TRANSPARENT);
  }

  /**
   * The look of a bar laid over a dark picture: white title and icons. Nothing changes until
   * {@link Style#apply()}.
   */
  public Style darkStyle() {
    return new Style(Color.WHITE);
  }

  /**
   * A colour for the bar's title and icons.
   */
  public class Style {
    private final int color;

    Style(int color) {
      this.color = color;
    }

    public ActionBar apply() {
      titleText.setTextColor(color);
      // The colour filter tints only l1Icon, r1Icon and r2Icon. l2Icon, the round icon, the text
      // and menu slots and the more icon keep their colours, and the tint lasts until it is
      // replaced.
      l1Icon.setColorFilter(color);
      r1Icon.setColorFilter(color);
      r2Icon.setColorFilter(color);
      return ActionBar.this;
    }
  }

  public void centerTitle() {
    // flipTitleLayout fills the space with weight 1 and titleLayout matches its width, so centre
    // gravity on both places the title in the middle of that space.
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1
    );
    flipTitleLayout.setLayoutParams(layoutParams);
    titleLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
    titleLayout.setGravity(Gravity.CENTER);
    titleText.setGravity(Gravity.CENTER);
  }

  public void showR3Label() {
    // A no-op when the layout has no r3_tv_iv.
    IconTextLabelView iconTextLabelView = findViewById(com.talvidor.core.R.id.r3_tv_iv);
    if (iconTextLabelView != null) {
      iconTextLabelView.setVisibility(View.VISIBLE);
    }
  }

  public PopupListWindow getWbPopupWindow() {
    // Returns the same window as getMenuListPopupWindow; null until one of the setMenuItems
    // methods has run.
    return menuListPopupWindow;
  }
}
