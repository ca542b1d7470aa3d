/*
 * Catches uncaught exceptions for the whole process. install() saves the current default handler
 * and puts this singleton in its place. Each uncaught throwable is then reported to
 * TradeEventTracker and passed on to the saved handler, if there is one.
 */
package com.talvidor.library.trade.framework;

import com.talvidor.library.trade.framework.tracking.TradeEventTracker;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void install() {
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (!reportThrowable(ex)) {
			if (defaultHandler != null) {
				defaultHandler.uncaughtException(thread, ex);
			}
		}
	}

	private boolean reportThrowable(Throwable throwable) {
		if (throwable == null) {
			return false;
		}
		try {
			TradeEventTracker.reportException(throwable);
		} catch (Exception e) {
			// A failure while reporting is only printed, and reportThrowable returns false on
			// every path, so the saved handler still receives the crash.
			e.printStackTrace();
		}
		return false;
	}
}
