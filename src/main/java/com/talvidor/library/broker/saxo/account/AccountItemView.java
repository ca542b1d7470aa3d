/*
 * Renders one labeled row: a left label with an optional help icon, a right value, an optional
 * arrow and an optional divider line, all inflated into this LinearLayout. init reads the XML
 * attributes once and applies sizes, colors, height, divider margin and arrow rotation as it meets
 * each one. It then sets the texts, the visibility and the value's right margin from the collected
 * flags. The public setters change the inflated children afterwards. The two listener setters
 * depend on the showHelp and hasMore flags fixed in init, so rows without those attributes ignore
 * the listeners.
 */
package com.talvidor.library.broker.saxo.account;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.trade.R;

public class AccountItemView extends LinearLayout {
    private Context mContext;
    private View itemView;
    private String leftText;
    private String rightText;
    private float leftTextSize;
    private float rightTextSize;
    private int leftTextColor;
    private int dividerLeftPadding;
    private int moreIconRotation; //更多icon旋转角度
    private int bgColor;
    private boolean showHelp; //是否显示帮助图标
    private boolean hasMore; //是否显示更多icon
    private boolean showDividerLine; //是否显示分割线
    private boolean invisibleMoreIcon; //更多icon是否隐藏但占位

    private int minHeight;

    private TextView leftLabel;
    private TextView rightValue;
    private LinearLayout labelLayout;
    private ImageView leftHelpIcon;
    private ImageView arrowIcon;
    private View dividerLine;
    private LinearLayout rootLayout;

    public AccountItemView(Context context) {
        super(context);
        init(context, null);
    }


    public AccountItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AccountItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet titleAttrs) {
        mContext = context;
        // Passing this as the root attaches the layout's children to this view, and inflate then
        // returns the root. itemView is therefore this AccountItemView itself, so the item click
        // listener covers the whole row.
        itemView = LayoutInflater.from(context).inflate(R.layout.layout_account_item_view, this);

        labelLayout = (LinearLayout) itemView.findViewById(R.id.lable_ll);
        leftLabel = (TextView) itemView.findViewById(R.id.left_lable);
        rightValue = (TextView) itemView.findViewById(R.id.right_value);
        arrowIcon = (ImageView) itemView.findViewById(R.id.right_arrow_iv);
        leftHelpIcon = (ImageView) itemView.findViewById(R.id.left_help_iv);
        dividerLine = itemView.findViewById(R.id.item_line);
        rootLayout = (LinearLayout) itemView.findViewById(R.id.root_bg);

        if (titleAttrs != null) {
            TypedArray typedArray = mContext.obtainStyledAttributes(titleAttrs, R.styleable.AccountItemView);
            // Only attributes actually set in XML are visited, so any unset one keeps its Java
            // field default. In particular showDividerLine stays false and the divider is hidden
            // unless the attribute is given, even though its getBoolean fallback is true. The
            // fallback arguments only matter when an attribute is present but cannot be resolved.
            for (int i = 0; i < typedArray.getIndexCount(); i++) {
                int index = typedArray.getIndex(i);
                if (index == R.styleable.AccountItemView_lefttext) {
                    leftText = typedArray.getString(R.styleable.AccountItemView_lefttext);
                } else if (index == R.styleable.AccountItemView_righttext) {
                    rightText = typedArray.getString(R.styleable.AccountItemView_righttext);
                } else if (index == R.styleable.AccountItemView_lefttextsize) {
                    leftTextSize = typedArray.getDimension(R.styleable.AccountItemView_lefttextsize, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.td04));
                    // The size is set in raw pixels because getDimension has already converted the
                    // XML dimension to px.
                    leftLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
                } else if (index == R.styleable.AccountItemView_righttextsize) {
                    rightTextSize = typedArray.getDimension(R.styleable.AccountItemView_righttextsize, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.td04));
                    rightValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
                } else if (index == R.styleable.AccountItemView_showhelp) {
                    showHelp = typedArray.getBoolean(R.styleable.AccountItemView_showhelp, false);
                } else if (index == R.styleable.AccountItemView_hasmore) {
                    hasMore = typedArray.getBoolean(R.styleable.AccountItemView_hasmore, false);
                } else if (index == R.styleable.AccountItemView_lefttextcolor) {
                    leftTextColor = typedArray.getColor(R.styleable.AccountItemView_lefttextcolor, ThemeUtils.resolveThemeResourceId(mContext, com.talvidor.resource.R.attr.c301));
                    leftLabel.setTextColor(leftTextColor);
                } else if (index == R.styleable.AccountItemView_bgcolor) {
                    bgColor = typedArray.getColor(R.styleable.AccountItemView_bgcolor, ThemeUtils.resolveThemeResourceId(mContext, com.talvidor.resource.R.attr.nc102));
                    rootLayout.setBackgroundColor(bgColor);
                } else if (index == R.styleable.AccountItemView_showdividerline) {
                    showDividerLine = typedArray.getBoolean(R.styleable.AccountItemView_showdividerline, true);
                } else if (index == R.styleable.AccountItemView_minheight) {
                    // The int cast drops fractional pixels, for example 40.75 px becomes a minimum
                    // height of 40.
                    minHeight = (int)typedArray.getDimension(R.styleable.AccountItemView_minheight, context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd40));
                    rootLayout.setMinimumHeight(minHeight);
                } else if (index == R.styleable.AccountItemView_dividerlineleftpadding) {
                    dividerLeftPadding = (int) typedArray.getDimension(R.styleable.AccountItemView_dividerlineleftpadding, ThemeUtils.resolveThemeDimenPixelSize(context, com.talvidor.resource.R.attr.page_margin));
                    // This cast requires the divider's parent in the layout to be a LinearLayout.
                    // Only the left margin is set; the other three are reset to 0.
                    LinearLayout.LayoutParams lp = (LayoutParams) dividerLine.getLayoutParams();
                    lp.setMargins(dividerLeftPadding, 0, 0, 0);
                    dividerLine.setLayoutParams(lp);
                } else if (index == R.styleable.AccountItemView_moreiconrotation) {
                    moreIconRotation = typedArray.getInt(R.styleable.AccountItemView_moreiconrotation, context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd180));
                    arrowIcon.setRotation(moreIconRotation);
                } else if (index == R.styleable.AccountItemView_invisiblemoreicon) {
                    invisibleMoreIcon = typedArray.getBoolean(R.styleable.AccountItemView_invisiblemoreicon, false);
                }
            }
            typedArray.recycle();
        }

        leftLabel.setText(leftText);
        rightValue.setText(rightText);
        setViewVisible(showHelp, leftHelpIcon);
        setViewVisible(hasMore, arrowIcon);
        // This branch decides the arrow's final state. With hasMore false the arrow is GONE. With
        // hasMore and invisibleMoreIcon it is INVISIBLE, which still takes up its width. Otherwise
        // it is VISIBLE.
        if (hasMore) {
            if (invisibleMoreIcon) {
                arrowIcon.setVisibility(INVISIBLE);
            } else {
                arrowIcon.setVisibility(VISIBLE);
            }
        } else {
            arrowIcon.setVisibility(GONE);
        }
        setViewVisible(showDividerLine, dividerLine);

        // With an arrow, even an invisible one, the value gets no right margin. Without one, the
        // value takes the page margin so its text keeps clear of the edge. The cast again requires
        // a LinearLayout parent.
        LinearLayout.LayoutParams lp = (LayoutParams) rightValue.getLayoutParams();
        if (hasMore) {
            lp.rightMargin = 0;
        } else {
            lp.rightMargin = ThemeUtils.resolveThemeDimenPixelSize(context, com.talvidor.resource.R.attr.page_margin);
        }
        rightValue.setLayoutParams(lp);
    }

    private void setViewVisible(boolean visible, View view) {
        if (visible) {
            view.setVisibility(VISIBLE);
        } else {
            view.setVisibility(GONE);
        }
    }

    public void setRightText(String rightText) {
        if (rightValue != null) {
            rightValue.setText(rightText);
        }
    }

    public void setRightTextColor(int color) {
        if (rightValue != null) {
            rightValue.setTextColor(color);
        }
    }

    public void setLeftText(String leftText) {
        if (leftLabel != null) {
            leftLabel.setText(leftText);
        }
    }

    public void setLeftSpanText(SpannableString spannableString) {
        if (leftLabel != null) {
            leftLabel.setText(spannableString);
        }
    }

    public void setLeftTextColor(int color) {
        if (leftLabel != null) {
            leftLabel.setTextColor(color);
        }
    }

    /**
     * Overrides any rotation set by the moreiconrotation attribute; View.setRotation takes
     * degrees.
     */
    public void setArrowIvRation(int rotation) {
        if (arrowIcon != null) {
            arrowIcon.setRotation(rotation);
        }
    }

    /**
     * Works at any time after init, switching the line between VISIBLE and GONE.
     */
    public void setShowDividerLine(boolean showDividerLine) {
        if (dividerLine != null) {
            setViewVisible(showDividerLine, dividerLine);
        }
    }

    /**
     * The listener is attached only when showhelp was true in XML. Otherwise, and for a null
     * listener, the call does nothing, so it can never clear a listener already set. It goes on
     * the whole label layout, not only on the help icon.
     */
    public void setHelpClickListener(OnClickListener helpListener) {
        if (helpListener != null) {
            if (showHelp) {
                labelLayout.setOnClickListener(helpListener);
            }
        }
    }

    /**
     * The listener is attached only when hasmore was set in XML, so a row without an arrow never
     * becomes clickable through this method.
     */
    public void setItemClickListener(OnClickListener itemListener) {
        if (itemListener != null) {
            if (hasMore) {
                itemView.setOnClickListener(itemListener);
            }
        }
    }
}
