package com.jallatix.android;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Takes the landing page's "ExtraData": action 0 downloads the APK at "lpg" into Download/ as
 * "name" (its URL in downloadingSet meanwhile), action 6 installs the file at "lpg".
 */
public class JallaTixApkService extends Service {
	/**
	 * URLs now downloading; since add refuses a duplicate, one URL has only one download at a
	 * time.
	 */
	static final Set<String> downloadingSet = Collections.synchronizedSet(new HashSet<String>());

	@Override
	public IBinder onBind(Intent intent){
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
		// A null intent or one without ExtraData does nothing.
		final Bundle bundle = intent==null ? null : intent.getBundleExtra("ExtraData");
		if(bundle!=null && bundle.getInt("action")==6){
			install(bundle.getString("lpg"));
		}else if(bundle!=null && bundle.getInt("action")==0 && downloadingSet.add(bundle.getString("lpg"))){
			// Its own thread, since onStartCommand runs on the main thread.
			new Thread(new Runnable(){
				public void run(){
					download(bundle.getString("lpg"), bundle.getString("name"));
				}
			}).start();
		}
		return START_NOT_STICKY;
	}

	private void download(String url, String name){
		DefaultHttpClient client = new DefaultHttpClient();
		try{
			File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
			dir.mkdirs();
			// Written as name.tmp and renamed only after the whole body is read, so the final name
			// appears only once complete.
			File tempFile = new File(dir, name+".tmp");
			HttpResponse response = client.execute(new HttpGet(url));
			// A 4xx or 5xx answer writes nothing.
			if(response.getStatusLine().getStatusCode()<400){
				InputStream in = response.getEntity().getContent();
				FileOutputStream out = new FileOutputStream(tempFile);
				byte[] data = new byte[8192];
				for(int rc = in.read(data); rc!=-1; rc = in.read(data)){
					out.write(data, 0, rc);
				}
				out.close();
				in.close();
				tempFile.renameTo(new File(dir, name));
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			client.getConnectionManager().shutdown();
			// In finally, so a failed download can be asked for again.
			downloadingSet.remove(url);
		}
	}

	private void install(String path){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Needed to start an activity from a service.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		startActivity(intent);
	}
}
