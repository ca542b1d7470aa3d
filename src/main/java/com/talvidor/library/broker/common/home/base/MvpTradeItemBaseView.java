/*
 * Base for a trade card view. It wraps a subclass layout inside a shared layout that also holds a
 * loading area, and ties a presenter to the bound account. The constructor inflates the wrapper,
 * fills the content frame from getContentLayoutId and then calls initView. Later, bindData stores
 * the account, creates and attaches the presenter, and calls updateView. The presenter is
 * registered as a lifecycle observer only if the activity field is a FragmentActivity at that
 * moment, so a subclass must set activity before bindData.
 */
package com.talvidor.library.broker.common.home.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.library.padtrade.R;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.views.skin.listener.SkinChangeListener;

public abstract class MvpTradeItemBaseView<T extends BasePresenter> extends FrameLayout implements SkinChangeListener {
    protected Context context;
    protected FrameLayout contentLayout;
    protected AccountInfo item;
    protected Activity activity;
    protected int viewType = 0;
    private LoadingLayout loadingLayout;
    protected T presenter;

    public void setViewType(int type) {
        this.viewType = type;
    }

    protected abstract T createPresenter();

    public MvpTradeItemBaseView(Context context) {
        this(context, null);
    }

    public MvpTradeItemBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MvpTradeItemBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Passing this as the root attaches the wrapper layout directly to this view, so the
        // content and loading views can be found on it right away.
        inflate(context, R.layout.view_trade_item_base_with_state, this);
        contentLayout = findViewById(R.id.fl_content);
        loadingLayout = findViewById(R.id.loading_layout);

        FrameLayout frameLayout = findViewById(R.id.fl_content);
        int contentLayoutId = getContentLayoutId();

        // The default getContentLayoutId returns -1, so unless a subclass overrides it with a real
        // layout the content frame is set to GONE and holds nothing.
        if (contentLayoutId > 0) {
            // -1 is MATCH_PARENT for both sides, so the subclass layout fills the frame whatever
            // its own root parameters say.
            LayoutParams layoutParams = new LayoutParams(-1, -1);
            frameLayout.addView(LayoutInflater.from(context).inflate(contentLayoutId, null), layoutParams);
        } else {
            frameLayout.setVisibility(8);
        }

        // initView runs inside the base constructor, before any subclass field initializers run,
        // so it must not rely on them.
        initView();
    }

    public int getContentLayoutId() {
        return -1;
    }

    public abstract void initView();

    public abstract void updateView();

    private void initPresenter() {
        this.presenter = createPresenter();
        if (this.presenter != null && this.activity != null && (this.activity instanceof FragmentActivity)) {
            ((FragmentActivity) this.activity).getLifecycle().addObserver(this.presenter);
        }
        if (this.presenter != null) {
            this.presenter.attachView(this);
        }
    }

    /**
     * A null account skips storing it and skips creating a presenter, but updateView still runs,
     * so updateView must cope with item being null or left from an earlier bind. Each non-null
     * call creates a fresh presenter and attaches it again.
     */
    public void bindData(AccountInfo infoBean) {
        if (infoBean != null) {
            this.item = infoBean;
            initPresenter();
        }
        updateView();
    }

    public void onShow() {
    }

    @Override
    public void onSkinChanged(int skinType) {
    }
}
