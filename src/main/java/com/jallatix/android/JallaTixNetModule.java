package com.jallatix.android;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs each message's runnable on a worker thread.
 */
public class JallaTixNetModule {
	private static JallaTixNetModule instance;
	/**
	 * At most four requests run at once and the rest wait in the queue. Daemon threads do not keep
	 * the process alive.
	 */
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
		executor.execute(msg.createMessageRunnable());
	}
}
