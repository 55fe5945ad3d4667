package com.jallatix.android;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs each message's runnable on a worker thread.
 */
public class JallaTixNetModule {
	private static JallaTixNetModule instance;
	private final Set<Runnable> runningSet = Collections.synchronizedSet(new HashSet<Runnable>());
	private final ExecutorService executor = Executors.newFixedThreadPool(4, new ThreadFactory(){
		public Thread newThread(Runnable r){
			Thread thread = new Thread(r, "JallaTixNetModule");
			thread.setDaemon(true);
			return thread;
		}
	});

	public static synchronized JallaTixNetModule getInstance(){
		if(instance==null){
			instance = new JallaTixNetModule();
		}
		return instance;
	}

	public void pushJallaTixMessage(JallaTixMessage msg){
		Runnable runnable = msg.createMessageRunnable();
		runningSet.add(runnable);
		executor.execute(runnable);
	}

	void onRunnableFinish(JallaTixRunnable runnable){
		runningSet.remove(runnable);
	}
}
