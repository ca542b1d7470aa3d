/*
 * Runs one Android CountDownTimer at a time toward an absolute end time, and each second pushes
 * the text from DateUtils2.formatRemainingTime to a listener before calling onFinish2 at the end.
 * Both start methods share the timer field. While that field is non-null, any further start is
 * ignored. It stays set after a countdown finishes, so stop() must be called before the next
 * start.
 */
package com.talvidor.commonmodule.support;

import android.os.CountDownTimer;

import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.networkapi.logging.Logger2;

/**
 * 倒计时
 */
public class CountdownPresenter {
    /**
     * Non-null from a start call until stop(); this keeps two countdowns from running at once.
     */
    private CountDownTimer timer;

    public void startTimer(long current, long endTime, CountdownListener listener) {
        if (timer != null || listener == null) {
            return;
        }

        // Remaining time is measured from the system clock, so the passed current value is
        // replaced and has no effect.
        current = System.currentTimeMillis();
        String[] times = DateUtils2.formatRemainingTime(current, endTime);
        // The listener gets the first text at once instead of waiting a second for the first tick.
        listener.onTick2(times[0] + " : " + times[1]);
        // If endTime is already past, this is zero or negative, and CountDownTimer then goes
        // straight to onFinish.
        long millisInFuture = endTime - current;
        Logger2.d("BaseMiniChartPresenter", "startTimer: millisInFuture:" + millisInFuture);
        timer = new CountDownTimer(millisInFuture, 1000) {

            @Override
            public void onTick(long l) {
                // Each tick recomputes from the clock against endTime rather than using the
                // remaining value the tick passes in.
                String[] times = DateUtils2.formatRemainingTime(System.currentTimeMillis(), endTime);
                listener.onTick2(times[0] + " : " + times[1]);
            }

            @Override
            public void onFinish() {
                Logger2.d("BaseMiniChartPresenter", "onFinish: " + System.currentTimeMillis());
                listener.onFinish2();

            }
        }.start();
    }

    // 显示数字紧凑格式的倒计时(eg.30:02)
    public void startTimerCompact(long current, long endTime, CountdownListener listener) {
        if (timer != null || listener == null) {
            return;
        }

        // Same flow as startTimer; only the separator differs, ":" without spaces.
        current = System.currentTimeMillis();
        String[] times = DateUtils2.formatRemainingTime(current, endTime);
        listener.onTick2(times[0] + ":" + times[1]);
        long millisInFuture = endTime - current;
        timer = new CountDownTimer(millisInFuture, 1000) {

            @Override
            public void onTick(long l) {
                String[] times = DateUtils2.formatRemainingTime(System.currentTimeMillis(), endTime);
                listener.onTick2(times[0] + ":" + times[1]);
            }

            @Override
            public void onFinish() {
                listener.onFinish2();
            }
        }.start();
    }

    /**
     * Calling this with no timer running does nothing, and afterwards either start method can run
     * again.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public interface CountdownListener {
        void onTick2(String message);

        void onFinish2();
    }
}
