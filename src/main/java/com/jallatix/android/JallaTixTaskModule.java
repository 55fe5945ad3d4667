package com.jallatix.android;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.Hashtable;

public class JallaTixTaskModule {
	private static JallaTixTaskModule instance;
	private final Handler handler;
	private final Hashtable<JallaTixTask, Runnable> taskMap = new Hashtable<JallaTixTask, Runnable>();

	public static synchronized JallaTixTaskModule getInstance(){
		if(instance==null){
			instance = new JallaTixTaskModule();
		}
		return instance;
	}

	private JallaTixTaskModule(){
		HandlerThread thread = new HandlerThread("JallaTixTaskModule");
		thread.start();
		handler = new Handler(thread.getLooper());
	}

	public void registerJallaTixTask(final JallaTixTask task){
		Runnable runner = new Runnable(){
			public void run(){
				try{
					task.run();
				}catch(Exception e){
					e.printStackTrace();
				}
				// Repeats only while this runner is still the task's entry, so after an unregister
				// or a re-register the old runner stops. A periodTime of 60 gives 60000 ms.
				if(task.isRate && task.periodTime>0 && taskMap.get(task)==this){
					handler.postDelayed(this, task.periodTime*1000L);
				}else{
					taskMap.remove(task);
				}
			}
		};
		taskMap.put(task, runner);
		handler.postDelayed(runner, task.delayTime*1000L);
	}

	public void unregisterJallaTixTask(JallaTixTask task){
		Runnable runner = task==null ? null : taskMap.remove(task);
		if(runner!=null){
			handler.removeCallbacks(runner);
		}
	}
}
