/*
 * Base option-detail fragment that implements PadOptionDetailView with empty callbacks, which
 * subclasses override as needed. It owns an OptionDetailController that initArguments creates once
 * and fills from the fragment arguments. Title changes are forwarded to the controller once it
 * exists. ensurePresenter builds a PadOptionDetailPresenter and binds it to the controller only if
 * initArguments has already run. registerWithParent and unregisterFromParent climb the
 * parent-fragment chain to the nearest OptionDetailContainer and add or remove this fragment as
 * its child listener.
 */
package com.talvidor.library.broker.talvidor.option;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.core.framework.baseui.fragment.MvpFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.library.broker.talvidor.option.controller.OptionDetailController;
import com.talvidor.library.broker.talvidor.option.detail.presenter.PadOptionDetailPresenter;
import com.talvidor.library.broker.talvidor.option.detail.viewmodel.OptionDetailDataViewModel;
import com.talvidor.library.broker.talvidor.option.detail.viewmodel.OptionDetailViewModel;
import com.talvidor.library.broker.talvidor.option.view.OptionDetailContainer;
import com.talvidor.networkapi.logging.Logger2;

public class BasePadOptionDetailFragment extends MvpFragment implements PadOptionDetailView {
    /**
     * Assigned only through setPresenter; ensurePresenter reads it but never writes it.
     */
    protected PadOptionDetailPresenter presenter;
    /**
     * Null until initArguments runs; onTitleChanged and ensurePresenter both check for that.
     */
    protected OptionDetailController controller;

    /**
     * The empty view callbacks from here on are default no-ops; PadOptionDetailChartFragment
     * overrides several of them to drive its chart and panels.
     */
    @Override
    public void onMessageShown(String message) {

    }

    @Override
    public void onDialogShown(String title, String message) {

    }

    @Override
    public void setLoadingEnabled(boolean enabled) {

    }

    @Override
    public void onPriceUpdated(OptionDetailViewModel optionDetailViewModel) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onEventReported(String eventName, String eventValue) {

    }

    @Override
    public void showHeaderOnly(OptionDetailViewModel data) {

    }

    @Override
    public void onTabSelected(int page) {

    }

    @Override
    public void onTitleChanged(String title) {
        // The controller exists only after initArguments has run, so a title arriving earlier is
        // dropped.
        if (controller != null) {
            controller.onTitleChanged(title);
        }
    }

    @Override
    protected MvpPresenter createPresenter() {
        // The presenter handed to the framework is whatever ensurePresenter returns, including its
        // null case.
        return ensurePresenter();
    }

    protected OptionDetailDataViewModel createDataViewModel() {
        // Builds the data view model with this fragment as owner; subclasses observe its loading
        // state to refresh their panels.
        return OptionDetailDataViewModel.Factory.create(this, "create OptionDetailDataViewModel from PadOptionDetailChartFragment");
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // The controller is created once and reused, so calling initArguments again only parses
        // the arguments again.
        if (controller == null) {
            controller = new OptionDetailController();
        }

        Bundle args = getArguments();
        // The controller reads the arguments even when getArguments returns null; its handling of
        // that case decides what it holds.
        controller.parseArguments(args);
    }

    protected PadOptionDetailPresenter ensurePresenter(){
        // When the presenter field is already set this returns null instead of building another
        // presenter.
        if (presenter != null) return null;
        PadOptionDetailPresenter presenter = new PadOptionDetailPresenter();
        Logger2.log("option_BasePadOptionDetailFragment", "createPresenter     new PadOptionDetailPresenter    this===>" + this);
        // The new presenter is bound to the controller only if initArguments has already created
        // it.
        if (controller != null) {
            controller.bindPresenter(presenter);
        }
        return presenter;
    }
    public void setPresenter(PadOptionDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void updateHeaderStatus(OptionDetailViewModel data) {

    }
    @Override
    public void updateHeader(OptionDetailViewModel data) {

    }

    @Override
    public void onTickerLoaded(TickerOptionBean optionInfo) {

    }

    @Override
    public void onStrategyLoaded(OptionDetailViewModel.OptionDetailViewList viewList) {

    }

    @Override
    public void onQuoteLoaded(OptionDetailViewModel.OptionDetailLists lists) {

    }
    @Override
    public void onActionUpdated(OptionDetailViewModel data) {

    }
    @Override
    public void onDetailUpdated(OptionDetailViewModel data) {

    }

    @Override
    public void onTradeInfoChanged(TickerQuote info) {

    }

    @Override
    public void onTradeStatusChanged(TickerQuote info) {

    }

    /**
     * setTickerEntry and setOptionTickerEntry are empty hooks here; the chart subclass overrides
     * both.
     */
    public void setTickerEntry(TickerData tickerEntry) {

    }

    public void setOptionTickerEntry(TickerData optionTickerEntry) {

    }

    /**
     * Example: for a fragment inside a pager fragment inside the container, the loop climbs two
     * levels; with no container among the ancestors nothing is registered.
     */
    public void registerWithParent() {
        Fragment parentF = getParentFragment();
        while ((parentF != null) && !(parentF instanceof OptionDetailContainer)) {
            parentF = parentF.getParentFragment();
        }
        // The loop stops either at null or at a container, so this check only turns that result
        // into a typed reference or null.
        OptionDetailContainer detailContainer = (parentF instanceof OptionDetailContainer)?(OptionDetailContainer)parentF:null;
        if (detailContainer != null) {
            detailContainer.addChildListener(this);
        }
    }

    /**
     * Repeats the same search as registerWithParent, so the listener is removed from the same
     * container it was added to.
     */
    public void unregisterFromParent() {
        Fragment parentF = getParentFragment();
        while ((parentF != null) && !(parentF instanceof OptionDetailContainer)) {
            parentF = parentF.getParentFragment();
        }
        OptionDetailContainer detailContainer = (parentF instanceof OptionDetailContainer)?(OptionDetailContainer)parentF:null;
        if (detailContainer != null) {
            detailContainer.removeChildListener(this);
        }
    }

    @Override
    protected void initView() {

    }
}
