/*
 * A draggable floating toolbar for chart drawing mode that binds undo, redo, delete, eye, magnet,
 * color, line-style, Fibonacci and done buttons from its inflated XML children. It keeps their
 * enabled state and icons in step with the PaintingManager state and with DrawingToolViewModel
 * live data for the current ticker. Every touch passes through dispatchTouchEvent into a
 * GestureDetector and handleDragEvent, so after a long press the bar follows the finger using
 * bounds taken from an anchor view, while an EdgeScroller shifts it as the anchor scrolls and any
 * SmartRefreshLayout ancestor stops refreshing during the drag. enterStatus and exitStatus move
 * between the "step_2" and "step_out" states with fade animations, and setPaintType decides which
 * buttons show for the active drawing type. Color and line choices go either to subclass-supplied
 * popups or to dialog fragments, and results reach the owner through PaintChangeListener.
 */
package com.talvidor.commonmodule.ticker.chart.common.painter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.talvidor.commonmodule.ticker.ScrollState;
import com.talvidor.commonmodule.ticker.chart.common.config.ChartConfigStore;
import com.talvidor.commonmodule.ticker.chart.common.painter.dialog.DrawColorFragment;
import com.talvidor.commonmodule.ticker.chart.common.painter.dialog.DrawSizeFragment;
import com.talvidor.commonmodule.ticker.chart.common.painter.view.ChartPaintingController;
import com.talvidor.commonmodule.ticker.chart.common.painter.view.PaintingPopupView;
import com.talvidor.commonmodule.ticker.chart.common.painter.view.PaletteChooseView;
import com.talvidor.commonmodule.ticker.chart.common.painter.view.UsChartPaintingColorView;
import com.talvidor.commonmodule.utils.ViewEffectUtils;
import com.talvidor.core.framework.baseui.activity.MvpBaseLinearLayout;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.settings.FeatureSettings;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.sdk.AnchorLocator;
import com.talvidor.financechats.sdk.TickerIdProvider;
import com.talvidor.financechats.sdk.scroll.EdgeScroller;
import com.talvidor.financechats.uschart.chart.UsPaintingsGroupView;
import com.talvidor.financechats.uschart.painting.DragAnchorProvider;
import com.talvidor.financechats.uschart.painting.PaintingManager;
import com.talvidor.financechats.uschart.painting.PaintingTouchListener;
import com.talvidor.financechats.uschart.painting.data.DrawingToolViewModel;
import com.talvidor.financechats.uschart.painting.data.PaintStyle;
import com.talvidor.financechats.uschart.painting.data.datahandler.IPaintingHandler;
import com.talvidor.financechats.uschart.painting.data.StyledDrawing.LineStyle;
import com.talvidor.financechats.v3.listener.EventDispatcher;
import com.talvidor.financechats.views.DrawingTipsLayout;
import com.talvidor.resource.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Base for the chart status bar; getLayoutId returns 0 and createPresenter returns null, so its
 * children come from the XML that inflates it and are bound in onFinishInflate, and subclasses
 * must supply showPopupView and getColorChooseView.
 */
public abstract class BaseUsChartStatusBarView extends MvpBaseLinearLayout
        implements View.OnClickListener,
        PaintingPopupView.PopupClickListener,
        PaletteChooseView.OnColorSelectListener {

    private View magnLine;


    /**
     * Current line style, filled lazily from ChartConfigStore by getPaintStyle; every reader casts
     * it to LineStyle, so anything stored here has to be a LineStyle.
     */
    private PaintStyle paintStyle;

    /**
     * Coordinates of the latest event in this view's own space, overwritten on every event by
     * handleDragEvent.
     */
    protected float touchX;
    protected float touchY;
    protected GestureDetector gestureDetector;
    /**
     * Set by showLongPressTip (a long press or any touch on the drag handle) and cleared on UP or
     * CANCEL; MOVE events reposition the bar only while it is true.
     */
    protected boolean longPressed;
    protected ObjectAnimator showAnimator;
    protected ObjectAnimator hideAnimator;

    private int paintIndex;


    /**
     * Drawing type code set by setPaintType; it decides which of the Fibonacci, done, magnet and
     * line/edit buttons are shown.
     */
    private int paintType;
    private AppCompatImageView magnIcon;
    private View magnView;
    private UsChartPaintingColorView colorIcon;

    private PaintChangeListener paintChangeListener;

    private View fibonacciLine;
    private RelativeLayout fibonacciLayout;
    protected View statusChooseView;
    private AppCompatImageView fibonacciIcon;

    private View doneLine;
    private AppCompatImageView doneIcon;
    private RelativeLayout doneLayout;

    /**
     * Created lazily by updateDragLimit once the anchor provider reports edge scrolling, then
     * reused with a new target on later calls.
     */
    private EdgeScroller edgeScroller;

    /**
     * When set to 113, setVisibility drops VISIBLE requests and enterStatus leaves
     * statusChooseView untouched.
     */
    private int createStyle;

    /**
     * Read from ChartConfigStore on each enterStatus and flipped locally by the magnet button.
     */
    private boolean magnetEnabled;

    private ChartPaintingController headViewClickListener;

    protected OnClickListener clickListener;

    /**
     * Host container supplied by the owner through setPopLayout; showInPopLayout places popups in
     * it, and detachPresenter releases it.
     */
    protected LinearLayout popLayout;
    protected View paintPopupView;
    protected PaintingPopupView paintingPopup;
    protected View colorChooseView;
    protected View drawColorView;
    protected View splitMenuLine;
    protected View drawLineView;
    /**
     * True for 100 ms after showInPopLayout starts a slide-in animation.
     */
    protected boolean slidingIn;
    protected PaletteChooseView paletteChooseView;
    protected ViewGroup undoButton;
    protected ViewGroup undoBackButton;

    protected AppCompatImageView undoIcon;

    protected AppCompatImageView undoBackIcon;
    protected AppCompatImageView eyeIcon;
    protected ViewGroup deleteButton;
    protected AppCompatImageView deleteIcon;
    protected AppCompatImageView menuLineOrEditIcon;
    /**
     * Nearest SmartRefreshLayout ancestor, found once by notifyDragging.
     */
    protected SmartRefreshLayout refreshLayout;
    protected View dragLimitAnchor;

    // 拖动相关参数
    protected float downX, downY;  // 拖动起始点
    protected float viewX, viewY;  // 拖动后视图位置

    /**
     * "step_2" while the bar is entered and "step_out" after exitStatus; enterStatus returns early
     * while it is "step_2".
     */
    private String statusName = "step_out";

    /**
     * 是否已向上查找过 SmartRefreshLayout
     */
    protected boolean parentSearched = false;
    /**
     * Reads an anchor's bounds into dragBounds and moves this view, with those bounds passed along
     * on every drag step.
     */
    private final AnchorLocator layoutHelper = new AnchorLocator(this);
    /**
     * Stays empty until updateDragLimit finds an anchor; ACTION_DOWN recomputes it while its width
     * is zero or less.
     */
    protected final RectF dragBounds = new RectF();
    /**
     * Copies provider.isEdgeScrollEnabled(); only when true does updateDragLimit create and start
     * the EdgeScroller.
     */
    protected boolean hasDragAnchor = false;

    /**
     * Chooses between in-view popups (true) and dialog fragments (false) for the color and line
     * buttons.
     */
    public boolean colorPanelShown = false;

    /**
     * Last value passed through setVisibility; Integer.MAX_VALUE matches no visibility constant,
     * so the first VISIBLE call that gets past the createStyle check always counts as a change.
     */
    protected int visibilityCache = Integer.MAX_VALUE;

    /**
     * Comes from the lock live data and only affects paint types 112 and 117 in
     * updateLineOrEditMenu.
     */
    private boolean editEnabled = true;

    /**
     * Added whenever the bar turns visible and removed in onDetachedFromWindow, so drag bounds
     * follow every layout pass of the tree.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    updateDragLimit();
                }
            };

    /**
     * When the anchor scrolls, bounds are refreshed first and the bar is then moved vertically by
     * the deltaT the scroller reports.
     */
    private final EdgeScroller.EdgeScrollListener edgeListener = new EdgeScroller.EdgeScrollListener() {
        @Override
        public void onScrollChanged(int oldL, int oldT, int oldR, int oldB, int l, int deltaT) {
            updateDragLimit();
            setY(getY() + deltaT);
        }

        @Override
        public void onScroll(View view, float distance) {

        }
    };

    /**
     * Registered with PaintingManager on attach and removed on detach; bindPaintCallback
     * recognizes this object to skip the Fibonacci update when withState hands it back.
     */
    protected final PaintingManager.PaintingState paintingCallback = new PaintingManager.PaintingStateAdapter() {
        @Override
        public void onUndoEnableChanged(boolean resetOrUndo) {
            // Redo, done and Fibonacci state are refreshed from the manager first; the undo lines
            // below then apply the flag passed in, which overrides whatever withState set for
            // undo.
            bindPaintCallback();
            undoButton.setEnabled(resetOrUndo);
            undoIcon.setImageResource(resetOrUndo ? R.drawable.ic_chexiao120_20_enable
                    : R.drawable.ic_chexiao120_20);
            // Disabled buttons throughout this class use 0.4 alpha and enabled ones 1.0.
            undoIcon.setAlpha(resetOrUndo ? 1f : 0.4f);
        }

        @Override
        public void onRedoEnableChanged(boolean enable) {
            super.onRedoEnableChanged(enable);
            // updateUndoBackIcon reads the button's enabled flag, so setEnabled has to come first.
            undoBackButton.setEnabled(enable);
            updateUndoBackIcon();
        }
    };

    /**
     * A long press anywhere on the bar arms dragging.
     */
    protected final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public void onLongPress(MotionEvent e) {
            showLongPressTip();
        }
    };

    /**
     * One shared instance, posted on the default EventBus for every MOVE after dragging is armed.
     */
    private ScrollState dragEvent = new ScrollState(true);

    public BaseUsChartStatusBarView(Context context) {
        super(context);
    }

    public BaseUsChartStatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseUsChartStatusBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Vibrates once per gesture, because longPressed stays true until UP or CANCEL resets it.
     */
    public void showLongPressTip() {
        if (!longPressed) {
            ViewEffectUtils.vibrateTap(getContext());
            longPressed = true;
        }
    }

    public void setCreateStyle(int createStyle) {
        this.createStyle = createStyle;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    /**
     * The base layout calls this while constructing, before the XML children exist; they are bound in onFinishInflate.
     */
    @Override
    protected void initViews() {
    }

    /**
     * Expects the inflated XML to contain every id looked up here, since most results are used
     * without a null check; redo, Fibonacci and done start disabled until the painting state
     * updates them.
     */
    protected void bindViews() {
        statusChooseView = findViewById(com.talvidor.commonmodule.R.id.ll_status_choose);
        undoButton = (ViewGroup) findViewById(com.talvidor.commonmodule.R.id.btn_undo);
        undoIcon = (AppCompatImageView) findViewById(com.talvidor.commonmodule.R.id.icon_btn_undo);
        undoBackButton = (ViewGroup) findViewById(com.talvidor.commonmodule.R.id.btn_undo_back);
        undoBackIcon = (AppCompatImageView) findViewById(com.talvidor.commonmodule.R.id.icon_btn_undo_back);
        eyeIcon = (AppCompatImageView) findViewById(com.talvidor.commonmodule.R.id.iv_eye_on_off);
        deleteButton = (ViewGroup) findViewById(com.talvidor.commonmodule.R.id.setting_draw_del);
        deleteIcon = (AppCompatImageView) findViewById(com.talvidor.commonmodule.R.id.icon_btn_delete);
        deleteButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        // The quit button has no branch in onClick, so its click reaches only the external
        // clickListener.
        findViewById(com.talvidor.commonmodule.R.id.setting_draw_quit).setOnClickListener(this);
        undoBackButton.setEnabled(false);
        undoBackButton.setOnClickListener(this);
        findViewById(com.talvidor.commonmodule.R.id.btn_eye_on_off).setOnClickListener(this);
        drawColorView = findViewById(com.talvidor.commonmodule.R.id.setting_draw_color);
        splitMenuLine = findViewById(com.talvidor.commonmodule.R.id.split_menu_line_or_edit);
        drawLineView = findViewById(com.talvidor.commonmodule.R.id.setting_draw_line);
        menuLineOrEditIcon = (AppCompatImageView) findViewById(com.talvidor.commonmodule.R.id.menu_line_or_edit);
        drawLineView.setOnClickListener(this);
        drawColorView.setOnClickListener(this);
        magnIcon = (AppCompatImageView) findViewById(com.talvidor.commonmodule.R.id.ic_magn);
        magnLine = findViewById(com.talvidor.commonmodule.R.id.setting_draw_magn_line);
        magnView = findViewById(com.talvidor.commonmodule.R.id.setting_draw_magn);
        magnView.setOnClickListener(this);
        colorIcon = (UsChartPaintingColorView) findViewById(com.talvidor.commonmodule.R.id.draw_icon);
        fibonacciLine = findViewById(com.talvidor.commonmodule.R.id.fibonacci_line);
        fibonacciIcon = (AppCompatImageView) findViewById(com.talvidor.commonmodule.R.id.menu_fibonacci_line);
        fibonacciLayout = (RelativeLayout) findViewById(com.talvidor.commonmodule.R.id.setting_fibonacci_line);
        fibonacciLayout.setOnClickListener(this);
        fibonacciLayout.setEnabled(false);
        doneLine = findViewById(com.talvidor.commonmodule.R.id.setting_draw_done_line);
        doneLayout = (RelativeLayout) findViewById(com.talvidor.commonmodule.R.id.setting_draw_done);
        doneIcon = (AppCompatImageView) findViewById(com.talvidor.commonmodule.R.id.setting_draw_done_view);
        doneLayout.setEnabled(false);
        // Runs after all views are bound, because the state callback writes to the buttons found
        // above.
        bindPaintCallback();
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        // dispatchTouchEvent has already run handleDragEvent for the DOWN before this child sees
        // it, so downX and downY are set and this listener then arms dragging, letting the
        // following MOVEs drag without waiting for a long press; returning false keeps normal
        // handling.
        findViewById(com.talvidor.commonmodule.R.id.iv_drag_view).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                showLongPressTip();
                return false;
            }
        });
    }

    /**
     * The state listener added here is removed in onDetachedFromWindow, while the live-data
     * observers are dropped in detachPresenter.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerPaintingCallback();
        observeDrawingTool();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        handleDragEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * A DragAnchorProvider found through EventDispatcher overrides the anchor from
     * setDragLimitAnchorView; without one, the stored anchor and the previous hasDragAnchor stay.
     * The scroller is built once, retargeted afterwards, and started only if it is not already
     * running.
     */
    protected void updateDragLimit() {
        DragAnchorProvider provider = EventDispatcher.find(this, DragAnchorProvider.class);
        if (provider != null) {
            dragLimitAnchor = provider.getAnchorView();
            hasDragAnchor = provider.isEdgeScrollEnabled();
        }
        View anchor = dragLimitAnchor;
        if (anchor != null) {
            dragBounds.set(layoutHelper.getBounds(anchor));
            if (hasDragAnchor) {
                if (edgeScroller == null) {
                    edgeScroller = new EdgeScroller(dragLimitAnchor, edgeListener);
                } else {
                    edgeScroller.setTarget(dragLimitAnchor);
                }
                if (!edgeScroller.isStarted()) {
                    edgeScroller.start();
                }
            }
        }
    }

    /**
     * Always returns true.
     */
    protected boolean handleDragEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = touchX;
            downY = touchY;
            // A width of zero or less means no anchor bounds were found yet, so they are looked up
            // again at the start of each press until one is found.
            if (dragBounds.width() <= 0.0F) {
                updateDragLimit();
            }
            // Listeners and the refresh layout are told on every DOWN, not only after a long
            // press.
            notifyDragging(true);
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Touch coordinates are local to this view, so once the view has moved under the
            // finger, touchX - downX is the offset since the last reposition; adding it to getX()
            // keeps the grabbed point under the finger. Example: down at x 40 and move to 55 gives
            // dx 15 and viewX = getX() + 15.
            float dx = touchX - downX;
            float dy = touchY - downY;
            viewX = getX() + dx;
            viewY = getY() + dy;
            // 长按后才跟随手指移动
            if (longPressed) {
                EventBus.getDefault().post(dragEvent);
                layoutHelper.moveTo(viewX, viewY, dragBounds);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Cleared so the next gesture needs a fresh long press or a touch on the drag handle.
            longPressed = false;
            notifyDragging(false);
        }
        return true;
    }

    /**
     * Tells each non-null PaintingTouchListener first, then switches refresh on the refresh
     * layout. The ancestor search runs once per instance, and the parentSearched flag remembers a
     * miss as well as a hit.
     */
    protected void notifyDragging(boolean dragging) {
        List<PaintingTouchListener> listeners = EventDispatcher.findAll(this, PaintingTouchListener.class);
        if (listeners != null) {
            for (PaintingTouchListener listener : listeners) {
                if (listener == null) {
                    continue;
                }
                listener.onStatusBarDragging(dragging);
            }
        }
        if (refreshLayout == null && !parentSearched) {
            parentSearched = true;
            for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
                if (parent instanceof SmartRefreshLayout) {
                    refreshLayout = (SmartRefreshLayout) parent;
                    break;
                }
            }
        }
        SmartRefreshLayout layout = refreshLayout;
        if (layout != null) {
            // Refresh turns off on DOWN and back on at UP or CANCEL, so a vertical drag of the bar
            // does not start a pull-to-refresh.
            layout.setEnableRefresh(!dragging);
        }
    }

    /**
     * Runs on every attach; nothing is observed when the model or its lifecycle owner cannot be
     * found.
     */
    protected void observeDrawingTool() {
        DrawingToolViewModel model = DrawingToolViewModel.findModel(this);
        if (model != null) {
            LifecycleOwner owner = DrawingToolViewModel.findLifecycleOwner(this);
            if (owner != null) {
                model.getVisibleLiveData().observe(owner, pair -> onDeleteEnableChanged(pair));
                model.getLockLiveData().observe(owner, pair -> onEditEnableChanged(pair));
            }
        }
    }

    private void onDeleteEnableChanged(Pair pair) {
        updateByState(1, pair);
    }

    private void onEditEnableChanged(Pair pair) {
        updateByState(2, pair);
    }

    /**
     * Type 1 updates the delete button and type 2 the edit lock; pairs whose first element differs
     * from the current ticker id are ignored, and pair.second is unboxed, so it has to be
     * non-null.
     */
    private void updateByState(int type, Pair<String, Boolean> pair) {
        if (pair != null && TextUtils.equals(pair.first, getTickerId())) {
            boolean enabled = pair.second.booleanValue();
            if (type == 1) {
                deleteButton.setEnabled(enabled);
                deleteIcon.setImageResource(enabled ? R.drawable.ic_draw_delete_20_20
                        : R.drawable.ic_draw_delete_20_20_disable);
                deleteIcon.setAlpha(enabled ? 1.0F : 0.4F);
            } else if (type == 2) {
                editEnabled = enabled;
                updateLineOrEditMenu();
            }
        }
    }

    private String getTickerId() {
        TickerIdProvider provider = EventDispatcher.find(this, TickerIdProvider.class);
        return provider == null ? "" : provider.getTickerId();
    }

    /**
     * Pulls the current state from PaintingManager; undo is applied only when undo is tracked, and
     * undo, redo and done only once the state is initialized. The line/edit menu is refreshed even
     * when there is no manager.
     */
    public void bindPaintCallback() {
        PaintingManager manager = PaintingManager.from(this);
        if (manager != null) {
            manager.withState(new PaintingManager.StateCallback() {
                @Override
                public void onState(PaintingManager.PaintingState state) {
                    if (state.isInitialized()) {
                        if (state.isUndoTracked()) {
                            undoButton.setEnabled(state.canUndo());
                            undoIcon.setImageResource(state.canUndo() ? R.drawable.ic_chexiao120_20_enable
                                    : R.drawable.ic_chexiao120_20);
                            undoIcon.setAlpha(state.canUndo() ? 1.0F : 0.4F);
                        }
                        undoBackButton.setEnabled(state.canRedo());
                        updateUndoBackIcon();
                        updateDoneEnable(state.canComplete());
                    }
                    // Skipped when the state handed back is this view's own paintingCallback
                    // adapter.
                    if (state != paintingCallback) {
                        updateFibonacciEnable(state.canEditFibonacci());
                    }
                }
            });
        }
        updateLineOrEditMenu();
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        PaintingManager manager = PaintingManager.from(this);
        if (manager != null) {
            manager.removeStateListener(paintingCallback);
        }
        super.onDetachedFromWindow();
    }

    /**
     * With createStyle 113, VISIBLE requests return before anything changes, including
     * visibilityCache; any other value goes through.
     */
    @Override
    public void setVisibility(int visibility) {
        if (createStyle == 113 && visibility == View.VISIBLE) {
            return;
        }
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE && visibilityCache != visibility) {
            updateDragLimit();
            // Removing before adding keeps a single registration of the layout listener across
            // repeated show calls.
            getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
        visibilityCache = visibility;
    }

    public void setViewClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public void setOnPaintChangedListener(PaintChangeListener listener) {
        paintChangeListener = listener;
    }

    /**
     * hideWithAnimation builds an animator only when this is a UsChartStatusBarBottomView; the
     * status resets to "step_out" either way.
     */
    public void exitStatus(boolean animate) {
        if (animate) {
            hideWithAnimation();
        } else {
            setVisibility(View.GONE);
        }
        statusName = "step_out";
    }

    public void enterStatus(boolean refreshStyle) {
        bindPaintCallback();
        // The early return follows bindPaintCallback, so a repeated entry still refreshes button
        // state but neither re-animates nor reloads magnet and style.
        if ("step_2".equals(statusName)) {
            return;
        }
        if (createStyle != 113) {
            statusChooseView.setVisibility(View.VISIBLE);
        }
        showWithAnimation();
        // onClick flips only the local field and icon, so each entry restarts from the stored
        // magnet setting.
        magnetEnabled = ChartConfigStore.getInstance().isDrawMagnet();
        magnIcon.setImageResource(magnetEnabled ? R.drawable.ic_citie20_20_nc401 : R.drawable.ic_citie20_20);
        magnView.setSelected(magnetEnabled);
        // With refreshStyle, paintStyle is replaced by the stored style even when that is null;
        // the color icon changes only for a non-null one.
        if (refreshStyle) {
            LineStyle lineStyle = ChartConfigStore.getInstance().getDrawLinePaintStyle();
            paintStyle = lineStyle;
            if (lineStyle != null) {
                colorIcon.setColor(lineStyle.getLc());
            }
        }
        statusName = "step_2";
    }

    @Override
    public void onClick(View view) {
        // The external listener sees every click first, including quit and done, which have no
        // branch below.
        OnClickListener listener = clickListener;
        if (listener != null) {
            listener.onClick(view);
        }
        int id = view.getId();
        if (id == com.talvidor.commonmodule.R.id.setting_draw_line) {
            onDrawLineClick(view);
        } else if (id == com.talvidor.commonmodule.R.id.setting_draw_magn) {
            magnetEnabled = !magnetEnabled;
            magnIcon.setImageResource(magnetEnabled ? R.drawable.ic_citie20_20_nc401 : R.drawable.ic_citie20_20);
        } else if (id == com.talvidor.commonmodule.R.id.setting_draw_color) {
            // In panel mode the in-view chooser is shown and showPanel asks the owner for the
            // panel; otherwise a dialog opens, which needs the context to be a FragmentActivity.
            if (colorPanelShown) {
                showColorChooser();
                showPanel(view);
            } else {
                new DrawColorFragment(this).show(((FragmentActivity) getContext()).getSupportFragmentManager());
            }
        } else if (id == com.talvidor.commonmodule.R.id.btn_undo) {
            undo();
        } else if (id == com.talvidor.commonmodule.R.id.setting_draw_del) {
            onDeleteClick();
        } else if (id == com.talvidor.commonmodule.R.id.btn_undo_back) {
            redo();
        } else if (id == com.talvidor.commonmodule.R.id.btn_eye_on_off) {
            toggleDrawingsVisible();
        }
    }

    /**
     * Flips the FeatureSettings banner-shown flag, picks the eye icon from the new value, then
     * notifies paintChangeListener; nothing happens without the service.
     */
    private void toggleDrawingsVisible() {
        FeatureSettings settings = ServiceRegistry.getInstance().getService(FeatureSettings.class);
        if (settings != null) {
            boolean visible = settings.isBannerShown();
            settings.setBannerShown(!visible);
            eyeIcon.setImageResource(!visible ? R.drawable.ic_dayanjing20_20 : R.drawable.ic_dayanjing20_20_nc401);
            PaintChangeListener listener = paintChangeListener;
            if (listener != null) {
                listener.onEyeToggled();
            }
        }
    }

    /**
     * When the highlighted drawing has sub type 112 or 117, the button acts as edit and forwards
     * to its handler; otherwise it opens the line-style chooser, with line-type changes allowed
     * when there is no group view.
     */
    protected void onDrawLineClick(View view) {
        UsPaintingsGroupView groupView = EventDispatcher.find(this, UsPaintingsGroupView.class);
        IPaintingHandler highLightHandler;
        if (groupView != null) {
            highLightHandler = groupView.getHighLightHandler();
        } else {
            highLightHandler = null;
        }
        if (highLightHandler != null && (112 == highLightHandler.getSubType() || 117 == highLightHandler.getSubType())) {
            highLightHandler.onMenuEditClick();
        } else {
            boolean lineTypeEnabled = groupView == null || groupView.canChangeLineType();
            if (colorPanelShown) {
                showPaintPopup(lineTypeEnabled);
                showPanel(view);
            } else {
                // paintStyle is passed as it stands and may still be null if getPaintStyle has not
                // run yet.
                new DrawSizeFragment(lineTypeEnabled, this, (LineStyle) paintStyle)
                        .show(((FragmentActivity) getContext()).getSupportFragmentManager());
            }
        }
    }

    /**
     * Deletes nothing directly: it publishes a ViewData with isShow false for the current ticker
     * on the tool-type live data, and observers of that data act on it; without a ticker provider
     * it does nothing.
     */
    private void onDeleteClick() {
        TickerIdProvider provider = EventDispatcher.find(this, TickerIdProvider.class);
        if (provider == null) {
            return;
        }
        DrawingToolViewModel model = DrawingToolViewModel.findModel(this);
        if (model != null) {
            DrawingTipsLayout.ViewData info = new DrawingTipsLayout.ViewData(provider.getTickerId());
            info.isShow = false;
            model.getToolType().setValue(info);
        }
    }

    private void registerPaintingCallback() {
        PaintingManager manager = PaintingManager.from(this);
        if (manager != null) {
            manager.addStateListener(paintingCallback);
        }
    }

    /**
     * After undoing, the color icon is reset from getPaintStyle, which loads the stored style if
     * none is set.
     */
    private void undo() {
        PaintingManager manager = PaintingManager.from(this);
        if (manager != null) {
            manager.withState(new PaintingManager.StateCallback() {
                @Override
                public void onState(PaintingManager.PaintingState state) {
                    state.undo();
                    refreshColorIcon();
                }
            });
        }
    }

    private void redo() {
        PaintingManager manager = PaintingManager.from(this);
        if (manager != null) {
            manager.withState(new PaintingManager.StateCallback() {
                @Override
                public void onState(PaintingManager.PaintingState state) {
                    state.redo();
                    refreshColorIcon();
                }
            });
        }
    }

    /**
     * Relies on getPaintStyle returning a non-null LineStyle.
     */
    private void refreshColorIcon() {
        LineStyle style = (LineStyle) getPaintStyle();
        colorIcon.setColor(style.getLc());
    }

    /**
     * Acts only while the Fibonacci button is visible, so a state arriving while it is hidden is
     * not kept; setPaintType runs bindPaintCallback after updating visibility, so the flag is
     * applied again.
     */
    private void updateFibonacciEnable(boolean enabled) {
        RelativeLayout layout = fibonacciLayout;
        if (layout != null && layout.getVisibility() == View.VISIBLE && fibonacciIcon != null) {
            fibonacciLayout.setEnabled(enabled);
            fibonacciIcon.setImageResource(enabled ? R.drawable.ico_setting_draw : R.drawable.ico_setting_draw_unable);
            fibonacciIcon.setAlpha(enabled ? 1.0F : 0.4F);
        }
    }

    /**
     * Also attaches the click listener, which forwards the done button only to the external
     * clickListener.
     */
    private void updateDoneEnable(boolean enabled) {
        if (doneIcon != null) {
            RelativeLayout layout = doneLayout;
            if (layout != null) {
                layout.setOnClickListener(this);
                doneLayout.setEnabled(enabled);
                doneIcon.setImageResource(enabled ? R.drawable.ic_draw_wancheng20_20 : R.drawable.ic_draw_wancheng20_20_unable);
                doneIcon.setAlpha(enabled ? 1.0F : 0.4F);
            }
        }
    }

    private void updateUndoBackIcon() {
        if (undoBackButton.isEnabled()) {
            undoBackIcon.setImageResource(R.drawable.ic_chediao2_20_20_enable);
            undoBackIcon.setAlpha(1.0F);
        } else {
            undoBackIcon.setImageResource(R.drawable.ic_chediao2_20_20);
            undoBackIcon.setAlpha(0.4F);
        }
    }

    public void setHeadViewClickListener(ChartPaintingController headViewClickListener) {
        this.headViewClickListener = headViewClickListener;
    }

    /**
     * The popup is inflated and wired once; its arrow direction and line style are refreshed on
     * every call.
     */
    private void showPaintPopup(boolean lineTypeEnabled) {
        if (paintPopupView == null) {
            paintPopupView = getPaintPopupView();
            paintingPopup = (PaintingPopupView) paintPopupView.findViewById(com.talvidor.commonmodule.R.id.paint_popview);
            paintingPopup.setPopupClickListener(this);
        }
        paintingPopup.setArrowDirection(lineTypeEnabled);
        if (paintPopupView != null) {
            paintingPopup.setLineStyle((LineStyle) paintStyle);
            showPopupView(paintPopupView);
        }
    }

    /**
     * The color chooser is created once, and this view becomes its select listener.
     */
    private void showColorChooser() {
        if (colorChooseView == null) {
            colorChooseView = getColorChooseView();
            paletteChooseView = (PaletteChooseView) colorChooseView.findViewById(com.talvidor.commonmodule.R.id.palettechoose);
            paletteChooseView.setOnColorSelectListener(this);
        }
        View view = colorChooseView;
        if (view != null) {
            showPopupView(view);
        }
    }

    public void setPopLayout(LinearLayout layout) {
        popLayout = layout;
    }

    public void hidePopLayout() {
        LinearLayout layout = popLayout;
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the live-data observers added in observeDrawingTool and releases popLayout, which
     * showInPopLayout needs to be set again.
     */
    @Override
    public void detachPresenter() {
        super.detachPresenter();
        DrawingToolViewModel.detachObservers(this);
        popLayout = null;
    }

    /**
     * Inflated without a parent, so the caller that places it decides the layout params.
     */
    protected View getPaintPopupView() {
        return (LinearLayout) LayoutInflater.from(getContext())
                .inflate(com.talvidor.commonmodule.R.layout.view_paintpop_hor, null);
    }

    /**
     * Needs paintChangeListener to be set; it is called without a null check.
     */
    protected void showPanel(View view) {
        paintChangeListener.onDrawSizeRequested();
    }

    /**
     * The style is stored even when null; the icon changes only for a non-null style, and an
     * already open popup picks it up.
     */
    public void setPaintStyle(PaintStyle style, int index) {
        paintStyle = style;
        paintIndex = index;
        if (style != null) {
            colorIcon.setColor(((LineStyle) style).getLc());
        }
        PaintingPopupView popup = paintingPopup;
        if (popup != null) {
            popup.setLineStyle((LineStyle) paintStyle);
        }
    }

    /**
     * Visibility is settled before bindPaintCallback, so the Fibonacci enable check sees whether
     * that button is shown for the new type.
     */
    public void setPaintType(int type) {
        paintType = type;
        updateFibonacciVisibility();
        updateDoneVisibility();
        updateMagnVisibility();
        updateLineOrEditMenu();
        bindPaintCallback();
    }

    /**
     * Types 112 and 117 turn the button into edit following editEnabled, type 115 hides it, and
     * any other type shows the line-style icon. Example: type 117 with editEnabled false shows a
     * disabled button with the disabled edit icon at 0.4 alpha.
     */
    private void updateLineOrEditMenu() {
        int type = paintType;
        if (112 != type && 117 != type) {
            if (115 == type) {
                splitMenuLine.setVisibility(View.GONE);
                drawLineView.setVisibility(View.GONE);
            } else {
                splitMenuLine.setVisibility(View.VISIBLE);
                drawLineView.setVisibility(View.VISIBLE);
                menuLineOrEditIcon.setImageResource(R.drawable.ic_draw_xianxing20_20);
            }
        } else {
            splitMenuLine.setVisibility(View.VISIBLE);
            drawLineView.setVisibility(View.VISIBLE);
            drawLineView.setEnabled(editEnabled);
            menuLineOrEditIcon.setImageResource(editEnabled ? R.drawable.ic_draw_bianji24_24 : R.drawable.ic_draw_bianji24_24_disable);
            menuLineOrEditIcon.setAlpha(editEnabled ? 1.0F : 0.4F);
        }
    }

    /**
     * The Fibonacci button and its divider show only for the nine codes listed.
     */
    private void updateFibonacciVisibility() {
        int type = paintType;
        if (type != 108 && type != 109 && type != 110 && type != 105 && type != 101 && type != 103 && type != 106 && type != 111 && type != 116) {
            fibonacciLine.setVisibility(View.GONE);
            fibonacciLayout.setVisibility(View.GONE);
        } else {
            fibonacciLine.setVisibility(View.VISIBLE);
            fibonacciLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The done button and its divider show only for codes 104 and 114.
     */
    private void updateDoneVisibility() {
        int type = paintType;
        if (type != 104 && type != 114) {
            doneLine.setVisibility(View.GONE);
            doneLayout.setVisibility(View.GONE);
        } else {
            doneLine.setVisibility(View.VISIBLE);
            doneLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The magnet button and its divider hide for the nine codes listed and show for every other
     * code.
     */
    private void updateMagnVisibility() {
        int type = paintType;
        if (type != 116 && type != 114 && type != 115 && type != 101 && type != 102 && type != 113 && type != 111 && type != 112 && type != 117) {
            magnLine.setVisibility(View.VISIBLE);
            magnView.setVisibility(View.VISIBLE);
        } else {
            magnLine.setVisibility(View.GONE);
            magnView.setVisibility(View.GONE);
        }
    }

    public int getPaintType() {
        return paintType;
    }

    /**
     * Loads the stored style on first use and keeps it.
     */
    public PaintStyle getPaintStyle() {
        if (paintStyle == null) {
            paintStyle = ChartConfigStore.getInstance().getDrawLinePaintStyle();
        }
        return paintStyle;
    }

    @Override
    public void onColorSelect(int color, int secondaryColor) {
        hidePopLayout();
        colorIcon.setColor(color);
        PaintChangeListener listener = paintChangeListener;
        if (listener != null) {
            listener.onPaintReset();
            LineStyle style = (LineStyle) getPaintStyle();
            style.setLc(color);
            style.setLlc(secondaryColor);
            paintChangeListener.onLineStyleChanged(style);
        }
    }

    @Override
    public void setLineInformation(LineStyle style) {
        paintChangeListener.onLineStyleChanged(style);
    }

    @Override
    public void onPanelClick() {
        paintChangeListener.onPaintReset();
    }

    /**
     * Cancels any running animators, then fades in over 180 ms and becomes VISIBLE as the fade
     * starts, but only for UsChartStatusBarBottomView.
     */
    private void showWithAnimation() {
        if (hideAnimator != null) {
            statusChooseView.clearAnimation();
            statusChooseView.animate().cancel();
            // Listeners are removed before cancel because cancel also calls onAnimationEnd, which
            // would set GONE just after the show began.
            hideAnimator.removeAllListeners();
            hideAnimator.cancel();
            hideAnimator = null;
        }
        if (showAnimator != null) {
            statusChooseView.clearAnimation();
            statusChooseView.animate().cancel();
            // The show animator's only listener acts at start, so cancelling it does not change
            // visibility.
            showAnimator.cancel();
            showAnimator = null;
        }
        if (this instanceof UsChartStatusBarBottomView) {
            showAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, new float[]{0.0F, 1.0F});
        }
        ObjectAnimator animator = showAnimator;
        if (animator != null) {
            animator.setInterpolator(new LinearInterpolator());
            showAnimator.setDuration(180L);
            showAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    setVisibility(View.VISIBLE);
                }
            });
            showAnimator.start();
        }
    }

    /**
     * Fades out over 400 ms and sets GONE at the end through setVisibility, which records GONE in
     * visibilityCache so the next VISIBLE refreshes the drag bounds.
     */
    public void hideWithAnimation() {
        if (hideAnimator != null) {
            statusChooseView.clearAnimation();
            statusChooseView.animate().cancel();
            hideAnimator.removeAllListeners();
            hideAnimator.cancel();
            hideAnimator = null;
        }
        if (showAnimator != null) {
            statusChooseView.clearAnimation();
            statusChooseView.animate().cancel();
            showAnimator.cancel();
            showAnimator = null;
        }
        if (this instanceof UsChartStatusBarBottomView) {
            hideAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, new float[]{1.0F, 0.0F});
            hideAnimator.setInterpolator(new LinearInterpolator());
            hideAnimator.setDuration(400L);
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    setVisibility(View.GONE);
                }
            });
            hideAnimator.start();
        }
    }

    /**
     * Used only when no DragAnchorProvider is found; a provider's anchor replaces it on the next
     * updateDragLimit.
     */
    public void setDragLimitAnchorView(View anchor) {
        this.dragLimitAnchor = anchor;
    }

    // 将面板靠右放入 popLayout 并播放滑入动画
    protected void showInPopLayout(View view) {
        view.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(mContext, R.attr.zx014), new float[]{20.0F}));
        int popWidth = getContext().getResources().getDimensionPixelSize(R.dimen.dd232);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(popWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        int margin = getContext().getResources().getDimensionPixelSize(R.dimen.dd12);
        int width = popLayout.getWidth();
        // The left margin pushes the panel against the right edge: with a 1000 px host, a 600 px
        // panel and a 30 px margin it is 370. When popLayout has not been measured yet (width 0),
        // its parent's width is used.
        params.setMargins((width == 0 ? ((View) popLayout.getParent()).getWidth() : width) - popWidth
                - margin, getResources().getDimensionPixelSize(R.dimen.dd12), margin,
                getResources().getDimensionPixelSize(R.dimen.dd12));
        // Clearing first leaves one popup in the host at a time.
        popLayout.removeAllViews();
        popLayout.addView(view, params);
        popLayout.setVisibility(View.VISIBLE);
        try {
            view.clearAnimation();
            view.startAnimation(AnimationUtils.loadAnimation(getContext(),
                    com.talvidor.commonmodule.R.anim.slide_in_from_left_fast));
            slidingIn = true;
            TaskExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    slidingIn = false;
                }
            }, 100L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the lazily created popup or color chooser view; showInPopLayout is available to
     * subclasses for placing it.
     */
    protected abstract void showPopupView(View view);

    protected void init() {}

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * The returned view must contain the palettechoose id, which showColorChooser looks up without
     * a null check.
     */
    protected abstract View getColorChooseView();

    @Override
    protected int getLayoutId() {
        return 0;
    }

    /**
     * onPaintReset comes from a color pick or a panel click, onLineStyleChanged carries the edited
     * style, onDrawSizeRequested comes from showPanel, and onEyeToggled follows the eye button.
     */
    public interface PaintChangeListener {
        void onPaintReset();

        void onLineStyleChanged(LineStyle style);

        void onDrawSizeRequested();

        void onEyeToggled();
    }
}
