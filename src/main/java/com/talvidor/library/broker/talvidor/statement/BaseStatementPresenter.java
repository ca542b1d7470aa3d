/*
 * Coordinates four models behind one statement screen: the latest statement, the paged history
 * list, a status check for the current statement, and a file-URL lookup for opening one. loadAll
 * must run first. It creates and registers the first three models and starts the first two. The
 * other methods use these models without null checks, apart from loadLast and the try in
 * refreshAll. All results arrive in onLoadFinish, which tells the models apart by identity and
 * forwards the outcome to the View2 if one is attached.
 */
package com.talvidor.library.broker.talvidor.statement;

import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.StatementFileInfo;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.List;

/**
 * 周报 展示最后一个
 * 周报月度对账单详情
 */
public abstract class BaseStatementPresenter extends BasePresenter<BaseStatementPresenter.View2>
        implements BaseModel.ModelListener {
    protected AccountInfo account;

    private BaseQueryLastStatementModel lastStatementModel;
    private BaseListStatementModel listModel;

    private BaseCheckStatementModel checkModel;
    private QueryStatementUrlModel urlModel;
    private boolean loaded = false;
    /**
     * The statement the screen currently shows, taken from the latest-statement result or from a
     * check result; null until one of them arrives.
     */
    private StatementItem currentStatement;

    public BaseStatementPresenter(AccountInfo info) {
        this.account = info;
    }

    /**
     * filterDate may be null, as loadLast passes it. The check model is only registered here; it
     * loads later through checkStatement.
     */
    public void loadAll(String filterDate) {
        lastStatementModel = createLastStatementModel(account);
        lastStatementModel.register(this);
        lastStatementModel.load();

        listModel = createListModel(account);
        listModel.setFilterDate(filterDate);
        listModel.register(this);
        listModel.load();

        checkModel = createCheckModel(account);
        checkModel.register(this);
    }

    public abstract BaseQueryLastStatementModel createLastStatementModel(AccountInfo info);

    public abstract String getDefaultTitle();

    public abstract BaseListStatementModel createListModel(AccountInfo info);

    public abstract BaseCheckStatementModel createCheckModel(AccountInfo info);

    public void loadMore() {
        listModel.loadNextPage();
    }

    public void refreshAll() {
        // Any exception is swallowed, for example when loadAll has not created the models yet.
        try {
            lastStatementModel.refresh();
            listModel.refresh();
        } catch (Exception ignored) {
        }
    }

    public void loadLast() {
        // A statement page shown before its host's first load (which runs loadAll) has no models
        // yet; its first load is then loadAll's.
        if (lastStatementModel == null) {
            loadAll(null);
            return;
        }
        lastStatementModel.load();
    }

    public void refreshList() {
        listModel.refresh();
    }

    public void filterByDate(String filterDate) {
        listModel.setFilterDate(filterDate);
        listModel.refresh();
    }

    public void downloadCurrent() {
        if (currentStatement == null) {
            return;
        }
        // Only a statement whose status is exactly AVAILABLE is opened; any other status,
        // including null, returns silently.
        if (!"AVAILABLE".equals(currentStatement.status)) {
            return;
        }
        openStatement(currentStatement);
    }

    public void openStatement(StatementItem item) {
        if (item == null) {
            return;
        }
        // Each open puts a new url model into urlModel, and onLoadFinish answers only the one
        // currently held in that field.
        showProgress();
        urlModel = new QueryStatementUrlModel(account, getStatementTitle(item), item.date);
        urlModel.register(this);
        urlModel.refresh();
    }

    /**
     * Returns the same default title for every item unless a subclass overrides it.
     */
    public String getStatementTitle(StatementItem item) {
        return getDefaultTitle();
    }

    public void checkStatement() {
        if (currentStatement == null) {
            return;
        }
        showProgress();
        // The check runs for the current statement's date, and its result replaces
        // currentStatement.
        checkModel.setStatementDate(currentStatement.date);
        checkModel.load();
    }

    private void showProgress() {
        View2 viewHolder = getView();
        if (viewHolder != null) {
            viewHolder.showLoadingDialog();
        }
    }

    @Override
    public void onLoadFinish(BaseModel m, int errorCode, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // Models are compared by reference. A result from a model no longer held, such as an
        // earlier url model, matches no branch and is dropped.
        if (m == lastStatementModel) {
            View2 viewHolder = getView();
            if (viewHolder == null) {
                return;
            }

            if (errorCode == 1) {
                //成功显示最后一个 列表
                currentStatement = lastStatementModel.getLastStatement();
                viewHolder.hideLoading();
                loaded = true;
                viewHolder.onStatementSelected(currentStatement);
            } else {
                // A failed latest-statement load switches the whole screen to the error view.
                viewHolder.showError();
            }
        } else if (m == listModel) {
            View2 viewHolder = getView();
            if (viewHolder == null) {
                return;
            }
            // The matching spinner is stopped first, whether or not the load succeeded.
            if (isFirstPage) {
                viewHolder.failRefresh();
            } else {
                viewHolder.failLoadMore();
            }
            if (errorCode == 1) {
                viewHolder.showStatements(listModel.getStatements());
                // hasNextPage decides whether load-more stays enabled or is marked as having no
                // more data.
                if (hasNextPage) {
                    viewHolder.completeRefresh();
                } else {
                    viewHolder.completeLoadMore();
                }
            } else {
                // A failed first page replaces the list with an error view; a failed later page
                // keeps the rows and only shows a toast.
                if (isFirstPage) {
                    viewHolder.showLoadError();
                } else {
                    ToastHelper.showToast(msg);
                }
            }
        } else if (m == checkModel) {
            // The loading dialog is hidden before the view check, so it closes even when no view
            // is attached.
            LoadingDialogManager.hideLoading();
            View2 viewHolder = getView();
            if (viewHolder == null) {
                return;
            }
            if (errorCode == 1) {
                currentStatement = checkModel.getStatement();
                viewHolder.onStatementSelected(currentStatement);
            } else {
                viewHolder.showMessageDialog(msg);
            }
        } else if (m == urlModel) {
            LoadingDialogManager.hideLoading();
            View2 viewHolder = getView();
            if (viewHolder == null) {
                return;
            }
            if (errorCode == 1) {
                List<StatementFileInfo> statementFiles = urlModel.getStatementUrls();
                // A successful but empty file list closes the dialog and shows nothing.
                if (CollectionUtils.isEmpty(statementFiles)) {
                    return;
                }
                // A single file opens directly; two or more files go to a picker dialog.
                if (statementFiles.size() == 1) {
                    viewHolder.openStatementUrl(statementFiles.get(0));
                } else {
                    viewHolder.showSelectDialog(statementFiles);
                }
            } else {
                viewHolder.showMessageDialog(msg);
            }
        }
    }

    /**
     * Callbacks the presenter drives; BaseStatementActivity implements them.
     */
    public interface View2 extends ActivityCallbacks {
        void onStatementSelected(StatementItem item);

        void completeRefresh();

        void completeLoadMore();

        void showStatements(List<StatementItem> statements);

        void showLoadError();

        void failRefresh();

        void failLoadMore();

        void showMessageDialog(String message);

        void openStatementUrl(StatementFileInfo item);

        void showLoadingDialog();

        void showSelectDialog(List<StatementFileInfo> urls);
    }
}
