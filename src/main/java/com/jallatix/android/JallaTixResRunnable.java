package com.jallatix.android;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * Downloads a resource into a temp file, appending to any part already cached, and renames it to
 * the target only when the size checks pass.
 */
class JallaTixResRunnable extends JallaTixRunnable {
	
	/**
	 * 0xFFFF is 65535, so the read buffer below holds 65536 bytes.
	 */
	protected static final int Max_Cache_Size = 0xFFFF;
	protected InputStream inputStream;
	protected BufferedInputStream reader;
	protected FileOutputStream outputStream;

	public JallaTixResRunnable(JallaTixResMessage msg) {
		super(msg);
	}

	/**
	 * Closes any stream run() still holds so a cancelled download releases the file and the
	 * connection; close errors are ignored.
	 */
	public void destoryRunnable(){
		super.destoryRunnable();
		try {
			if(reader!=null){reader.close();}
			if(inputStream!=null){inputStream.close();}
			if(outputStream!=null){outputStream.close();}
		} catch (IOException e1) {}finally{}
	}
	
	public void run() {
		JallaTixResMessage resmsg = (JallaTixResMessage)msg;
		try {
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			
			HttpParams params = new BasicHttpParams();
			params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
			params.setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
	        
			ClientConnectionManager ccm = new SingleClientConnManager(params, schemeRegistry);
			client = new DefaultHttpClient(ccm, params);
			
			HttpResponse response = client.execute(resmsg.createHttpRequest());
			int statusCode = response.getStatusLine().getStatusCode();
			resmsg.result.putInt("StatusCode", statusCode);
			// A status of 400 or above is stored alone and leaves the temp file untouched.
			if(statusCode<400){
				File tempFile = new File(resmsg.tempURL);
				if(!tempFile.exists()){tempFile.createNewFile();}
				// A ranged request answered with anything but 206 carries the whole resource, so
				// the cached part is discarded and the file restarts empty.
				if(resmsg.isNeedRange && statusCode!=HttpStatus.SC_PARTIAL_CONTENT){
					tempFile.delete();
					tempFile.createNewFile();
					resmsg.cacheLength = 0;
				}
				inputStream = response.getEntity().getContent();
				reader = new BufferedInputStream(inputStream);
				
				// Append mode lets a 206 body continue after the bytes already cached.
				outputStream = new FileOutputStream(tempFile, true);
				byte[] resData = new byte[Max_Cache_Size+1];
				while (true) {
					int rc = reader.read(resData);
					if (rc == -1) {break;}
					outputStream.write(resData, 0, rc);
				}
			
				reader.close();
				inputStream.close();
				outputStream.close();
				
				Header[] headers = response.getHeaders("Content-Length");
				int contentSize = headers.length>0 ? Integer.parseInt(headers[0].getValue()) : (int)(tempFile.length()-resmsg.cacheLength);
				long totalSize = tempFile.length();
				
				// The file must hold the cached bytes plus this body; for example 1000 cached plus
				// a Content-Length of 500 must give 1500 bytes. A body without Content-Length
				// (chunked) counts as read whole. A mismatch deletes the file and reports 400.
				if(totalSize!=contentSize+resmsg.cacheLength){
					tempFile.delete();
					resmsg.result.putInt("StatusCode", 400);
				}else if(contentSize==0){
					tempFile.delete();
					resmsg.result.putInt("StatusCode", 400);
				}else{
					tempFile.renameTo(new File(resmsg.targetURL));
				}
			}
			ccm.shutdown();
		} catch (Exception e) {
			// StatusCode keeps any value stored before the exception.
			resmsg.result.putString("ErrorText",e.getLocalizedMessage());
		}finally{
			if(resmsg.callback!=null){
				resmsg.callback.onJallaTixMessageFinish(resmsg);
			}
		}
		super.run();
	}

	/**
	 * Copies source to target in 8 KiB chunks, overwriting target.
	 */
	private void copyFile(File source, File target) throws IOException{
		FileInputStream fis = new FileInputStream(source);
		BufferedInputStream bis = new BufferedInputStream(fis);
		FileOutputStream fos = new FileOutputStream(target);
		BufferedOutputStream bos = new BufferedOutputStream(fos);
		byte[] data = new byte[1024*8];
		while(true){
			int rc = bis.read(data);
			if(rc==-1){break;}
			bos.write(data, 0, rc);
		}
		bis.close();
		bos.close();
		fos.close();
		fis.close();
	}
}
