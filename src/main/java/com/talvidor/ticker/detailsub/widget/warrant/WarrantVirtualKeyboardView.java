/*
 * Draggable bottom panel holding a numeric virtual keyboard that edits whichever
 * TalvidorEditTextView was last bound through setEditText. Key presses insert text at the cursor
 * or delete the character before it, working directly on the bound field's Editable. Input is
 * confirmed by tapping the top bar or by dragging the panel down to dismiss it. Both paths run
 * confirmInput, which adds a 0 before a leading dot and then calls onConfirm. The panel keeps its
 * own listener reference, separate from the one held by the edit field.
 */
package com.talvidor.ticker.detailsub.widget.warrant;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.views.edittext.NewVirtualKeyboardView;
import com.talvidor.commonmodule.widget.drag.DragBottomRelativeLayout;
import com.talvidor.core.framework.baseui.views.TalvidorEditTextView;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.R;

import java.util.Map;

public class WarrantVirtualKeyboardView extends LinearLayout implements View.OnClickListener, DragBottomRelativeLayout.DragListener {
    private FrameLayout topLayout;
    private View topShadowView;
    private View topIcon;
    private Context context;
    private TalvidorEditTextView editText;
    private KeyBoardVisibleListener keyBoardVisibleListener;
    private DragBottomRelativeLayout dragLayout;
    private NewVirtualKeyboardView virtualKeyboard;

    /**
     * Positions 0 to 10 insert the "name" entry of that key's map from the keyboard's value list
     * at the cursor; position 11 deletes, and any higher position is ignored.
     */
    private NewVirtualKeyboardView.NewKeyClickListener keyClickListener = new NewVirtualKeyboardView.NewKeyClickListener() {
        @Override
        public void onClick(String item, int position) {
            // 位置11为删除键
            if (position < 11) {
                if (editText != null) {
                    // Insertion happens at the selection start, so selected text is not replaced;
                    // nothing happens while no field is bound.
                    int select = editText.getSelectionStart();
                    editText.getText().insert(select, (CharSequence) ((Map) virtualKeyboard.getValueList().get(position)).get("name"));
                }
            } else if (position == 11) {
                deleteLastChar();
            }
        }
    };

    public WarrantVirtualKeyboardView(Context context) {
        super(context);
        init(context);
    }

    public WarrantVirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WarrantVirtualKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.view_warrant_virtual_keyboard_layout, this);
        dragLayout = findViewById(R.id.dragBottomRelativeLayout);
        virtualKeyboard = findViewById(R.id.virtualKeyboardView);
        virtualKeyboard.setKeyClickListener(keyClickListener);
        // Enables the dot key, which is why a value can start with "." and needs the leading 0
        // added in confirmInput.
        virtualKeyboard.setShowDot(true);
        topShadowView = findViewById(R.id.top_shadow_view);
        topLayout = findViewById(R.id.ll_top_layout);
        topIcon = findViewById(R.id.topIcon);
        // The gradient runs bottom to top, from the theme colour at a 0.08 alpha ratio to
        // transparent.
        topShadowView.setBackground(DrawableUtils.createGradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{
                ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.zx010, 0.08f),
                Color.TRANSPARENT
        }));
        topIcon.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx005), new float[]{2f}));
        // Radii 20, 20, 0, 0 round the top bar, filled with the panel colour from
        // getBackgroundColor.
        topLayout.setBackground(DrawableUtils.createRoundDrawable(getBackgroundColor(), 20f, 20f, 0f, 0f));
        topLayout.setOnClickListener(this);
        //定义父布局, 确定是属于哪种类型的
        findViewById(R.id.ll_content_layout).setTag(com.talvidor.resource.R.id.drag_bottom_dialog_view, "dispatch");
        dragLayout.addDragListener(this);
    }

    public int getBackgroundColor() {
        return ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx014);
    }

    public void setEditText(TalvidorEditTextView editText) {
        this.editText = editText;
    }

    public void setKeyBoardVisibleListener(KeyBoardVisibleListener l) {
        this.keyBoardVisibleListener = l;
    }

    public void resetTranslation() {
        // Returns the draggable layout to its resting position after a drag moved it.
        dragLayout.setTranslationY(0);
    }

    @Override
    public void onClick(View v) {
        confirmInput();
    }


    /**
     * 删除光标前的一个字符
     */
    private void deleteLastChar() {
        try {
            int select = editText.getSelectionStart();
            // At position 0 there is nothing before the cursor. For example, "12" with the cursor
            // at 2 becomes "1" with the cursor at 1.
            if (select <= 0) {
                return;
            }
            Editable editable = editText.getText();
            editable.delete(select - 1, select);
            editText.setSelection(select - 1);
        } catch(Exception e) {
            // Any failure, including having no bound field, is printed and ignored.
            e.printStackTrace();
        }
    }

    public void confirmInput() {
        if(editText != null) {
            final String text = editText.getText().toString();
            if(!CollectionUtils.isEmpty(text) && text.startsWith(".")) {
                // The cursor stays on the same character: ".5" with the cursor at 2 becomes "0.5"
                // with the cursor at 3.
                int selectindex = this.editText.getSelectionStart();
                this.editText.setText("0" + text);
                this.editText.setSelection(selectindex + 1);
            }
        }
        // onConfirm fires even when no field is bound or the text needed no change.
        if (keyBoardVisibleListener != null) {
            keyBoardVisibleListener.onConfirm();
        }
    }

    @Override
    public void onDragDismiss() {
        //下滑关闭时确认输入
        confirmInput();
    }

    @Override
    public void onDragStart() {
    }

    @Override
    public void onDragEnd() {
    }

    @Override
    public void onDragStateChanged(boolean maxState) {

    }
}
