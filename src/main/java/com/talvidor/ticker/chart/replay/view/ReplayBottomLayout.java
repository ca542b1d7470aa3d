/*
 * Wires three text buttons to a ReplayBottomPresenter. The play button toggles the presenter
 * between play and stop, and the speed button cycles through the presenter's speed list. The date
 * button asks an outside provider for the trading days and opens a picker; the day picked reloads
 * the replay for that day. The presenter calls back onPlayStateChanged so the play label follows
 * its state, while the speed label is refreshed here right after each change. The host hands in
 * the ticker, the data listener and the date provider, and calls pause, resume and release in step
 * with its own lifecycle.
 */
package com.talvidor.ticker.chart.replay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.talvidor.commonmodule.datepick.OnDateSureListener;
import com.talvidor.commonmodule.datepick.ReplayDatePickDialog;
import com.talvidor.commonmodule.ticker.chart.common.painter.view.PopLayout;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.core.framework.baseui.activity.MvpBaseLinearLayout;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.replay.presenter.ReplayBottomPresenter;

import java.util.Date;
import java.util.List;

/**
 * The replay screen's controls: play and pause, the replay speed, and the day replayed, which
 * opens the picker of the exchange's trading days.
 */
public class ReplayBottomLayout extends MvpBaseLinearLayout<ReplayBottomPresenter> implements View.OnClickListener {
    private TextView playView;
    private TextView speedView;
    private TextView dateView;
    private PopLayout popLayout;
    /**
     * Null until the host sets it; while it is null, the date button does nothing.
     */
    private ReplayDatePickDialog.DataSourceCallback dateListProvider;

    public ReplayBottomLayout(Context context) {
        super(context);
    }

    public ReplayBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_replay_bottom;
    }

    @Override
    protected void initViews() {
        playView = findViewById(R.id.replay_play);
        speedView = findViewById(R.id.replay_speed);
        dateView = findViewById(R.id.replay_date);
        playView.setOnClickListener(this);
        speedView.setOnClickListener(this);
        dateView.setOnClickListener(this);
        // Shows the starting speed, index 0, which is 1x, and the play label before any replay has
        // loaded.
        showSpeed();
        showPlaying();
    }

    @Override
    protected ReplayBottomPresenter createPresenter() {
        return new ReplayBottomPresenter();
    }

    public void setPopupLayout(PopLayout popLayout) {
        this.popLayout = popLayout;
    }

    public void setOnReplayDataListener(ReplayBottomPresenter.OnReplayDataListener listener) {
        presenter.setOnReplayDataListener(listener);
    }

    public void setTickerId(String tickerId) {
        presenter.setTickerId(tickerId);
    }

    public void setDateListProvider(ReplayDatePickDialog.DataSourceCallback provider) {
        this.dateListProvider = provider;
    }

    public void setCurrentShowDateText(String text) {
        dateView.setText(text);
    }

    public void reload() {
        presenter.reload();
    }

    public void pause() {
        presenter.pause();
    }

    public void resume() {
        presenter.resume();
    }

    public void release() {
        presenter.release();
        // The presenter is released first, so its timer and model are stopped before it is
        // detached from this view.
        detachPresenter();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.replay_play) {
            if (presenter.isPlaying()) {
                presenter.stop();
            } else {
                presenter.play();
            }
        } else if (id == R.id.replay_speed) {
            // Wraps around with the modulo: with four speeds, index 3 (10x) goes back to 0 (1x).
            presenter.setSpeedIndex((presenter.getSpeedIndex() + 1) % ReplayBottomPresenter.SPEEDS.length);
            showSpeed();
        } else if (id == R.id.replay_date) {
            pickDate();
        }
    }

    private void pickDate() {
        if (dateListProvider == null) {
            return;
        }
        if (popLayout != null) {
            popLayout.setVisibility(GONE);
        }
        dateListProvider.provide(new ReplayDatePickDialog.ItemsListener() {
            @Override
            public void onItems(List<String> items) {
                // A null or empty list from the provider leaves the picker closed.
                if (items == null || items.isEmpty()) {
                    return;
                }
                new ReplayDatePickDialog(getContext())
                        .setItems(items)
                        .setPosition(items.size() - 1)
                        .setOnSureListener(new OnDateSureListener() {
                            @Override
                            public void onSure(Date d) {
                                if (d != null) {
                                    // The picked day goes to the presenter as yyyy-MM-dd, which
                                    // stops the current replay and loads that day; a null date is
                                    // ignored.
                                    presenter.setDate(DateUtils2.format(d, "yyyy-MM-dd"));
                                }
                            }
                        })
                        .show();
            }
        });
    }

    /** The replay started or stopped. */
    public void onPlayStateChanged() {
        showPlaying();
    }

    private void showPlaying() {
        // Reads the presenter's own flag, so after pause the label shows play, even though resume
        // starts the replay again later.
        playView.setText(presenter.isPlaying() ? R.string.ticker_chart_replay_pause : R.string.ticker_chart_replay_play);
    }

    private void showSpeed() {
        speedView.setText(getContext().getString(R.string.ticker_chart_replay_speed,
                ReplayBottomPresenter.SPEEDS[presenter.getSpeedIndex()]));
    }
}
