package com.jallatix.android;

import java.io.File;
import java.io.IOException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * Sends the track URL stored in the file at trackPath.
 */
public class JallaTixTrackMessage extends JallaTixMessage {
	public String trackPath;

	public HttpRequestBase createHttpRequest() throws IOException{
		String url = JallaTixFileUtility.readStringFromFile(new File(trackPath));
		// A null read fails the request as an IOException. trim drops whitespace, such as a
		// trailing newline, around the stored URL.
		if(url==null){
			throw new IOException("no track file "+trackPath);
		}
		return new HttpGet(url.trim());
	}

	public Runnable createMessageRunnable(){
		return new JallaTixTrackRunnable(this);
	}
}
