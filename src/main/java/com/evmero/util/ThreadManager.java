package com.evmero.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Process-wide executor for the device requests and the scan/progress work. Tasks may block for
 * seconds (reboot waits, rescans), so the pool grows as needed instead of queueing behind them.
 */
public class ThreadManager {
	private static ThreadManager threadManager;
	private final ExecutorService mExecutor;

	private ThreadManager() {
		final AtomicInteger count = new AtomicInteger();
		// A cached pool has no thread limit and reuses idle threads, ending those idle for 60 s.
		mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "evmero-worker-" + count.incrementAndGet());
				// Daemon threads do not keep the JVM alive for a task still running.
				t.setDaemon(true);
				return t;
			}
		});
	}

	/**
	 * Synchronized so two first callers cannot each create a pool.
	 */
	public static synchronized ThreadManager getThreadManagerInstance() {
		if (threadManager == null) {
			threadManager = new ThreadManager();
		}
		return threadManager;
	}

	public void threadManageExe(Runnable runnable) {
		mExecutor.execute(runnable);
	}
}
