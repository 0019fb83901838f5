package com.amazon.switchyard.logging.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

public class HandlerFactory {

	HandlerFactory() {
	}

	/**
	 * Starts a new HandlerThread with the given name and returns a Handler on its looper.
	 * Uncaught exceptions on that thread are logged.
	 */
	public Handler newHandler(final String name) {
		final HandlerThread handlerThread = new HandlerThread(name);
		// Must start before getLooper, which blocks until the looper is ready.
		handlerThread.start();
		// Exceptions that escape this thread's work are logged with Log.wtf instead of reaching
		// the default handler.
		handlerThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				Log.wtf(name, "Swallowed exception in logging framework.", ex);
			}
		});
		final Looper handlerThreadLooper = handlerThread.getLooper();
		final Handler loggerHandler = new Handler(handlerThreadLooper);
		return loggerHandler;
	}
}
