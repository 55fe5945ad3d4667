/*
 * Shows an ad landing page in a WebView configured from an Intent's extras and steers the links
 * the page opens. The constructor sets zoom, cookie, script and storage options, copies the
 * publisher, ad, group, token and optional custom data extras onto the view, then loads the URL in
 * the lpg extra. Its client intercepts http or https links to .apk files, which go to
 * JallaTixApkService, links to media files, which go to an external viewer, and tel and mailto
 * links. Any other link is left to WebViewClient's default handling.
 */
package com.jallatix.android;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.io.File;
import java.net.URL;

class JallaTixAdPage extends JallaTixLPGWebView{

	JallaTixAdPage(Context context, Intent intent) {
		super(context, null);
		//enable default zoom control +/-
		getSettings().setSupportZoom(true);
		getSettings().setBuiltInZoomControls(true);
		//enable scrollbar
		setHorizontalScrollBarEnabled(true);
		
		setVerticalScrollBarEnabled(true);
		getSettings().setRenderPriority(WebSettings.RenderPriority.NORMAL);
		//enable picture download
		getSettings().setLoadsImagesAutomatically(true);
		
		// The wide viewport honors the page's viewport meta tag, and with overview mode off the
		// page is not zoomed out to fit the screen on load.
		getSettings().setUseWideViewPort(true);
		getSettings().setLoadWithOverviewMode(false);
		
		getSettings().setSaveFormData(true);
		
		getSettings().setSavePassword(false);
		
		CookieManager.getInstance().setAcceptCookie(true);
		getSettings().setGeolocationEnabled(true);
		getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		getSettings().setAppCacheEnabled(true);
		getSettings().setDatabaseEnabled(true);
		// Database, DOM storage and app cache let a landing page keep HTML5 storage between loads.
		getSettings().setDomStorageEnabled(true);
		
		setPublisherID(intent.getStringExtra("pid"));
		String aid = intent.getStringExtra("adid");
		this.setAdID(aid);
		String gid = intent.getStringExtra("adgroupid");
		this.setAdGroupID(gid);
		String token = intent.getStringExtra("token");
		this.setToken(token);
		
		// setCustomData is called only when the extra is present.
		if(intent.hasExtra("customdata"))
			this.setCustomData(intent.getStringExtra("customdata"));
		
		this.setWebViewClient(new JallaTixLPGClient());
		this.loadUrl(intent.getStringExtra("lpg"));
	}
	
	private class JallaTixLPGClient extends WebViewClient{

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try{
				Uri uri = Uri.parse(url);
				String scheme = uri.getScheme();
				if(scheme.equalsIgnoreCase("http")||scheme.equalsIgnoreCase("https")){
					URL link = new URL(url);
					String path = link.getPath();
					// The extension is the text after the last dot of the path, so "/dl/game.apk"
					// gives "apk". A path with no dot yields the whole path, which matches none of
					// the checks.
					String extName = path.substring(path.lastIndexOf(".") + 1);  
					if(extName.equals("apk")){
						File sdRoot = Environment.getExternalStorageDirectory();
						if(!sdRoot.exists()){
							Toast.makeText(JallaTixAppInfo.appContext, "Can't find sdcard!", 5).show();
						}
						else{
							File dir;
							// platforms without DIRECTORY_DOWNLOADS fall back to the plain folder name
							try{
								dir=new File(sdRoot.getPath()+"/"+Environment.DIRECTORY_DOWNLOADS+"/");
							}catch(NoSuchFieldError e){
								dir=new File(sdRoot.getPath()+"/"+"Download"+"/");
							}
							dir.mkdirs(); 
							// Only the last path segment becomes the saved file name, so the query
							// string never reaches it.
							File apkFile=new File( link.getPath() );  
							String savpath;
							try{
								savpath=sdRoot.getPath()+"/"+Environment.DIRECTORY_DOWNLOADS+"/"+apkFile.getName(); 
							}catch(NoSuchFieldError e){
								savpath=sdRoot.getPath()+"/"+"Download/"+apkFile.getName();
							}
							// From here dir names the target APK file, not the folder, for the
							// existence check below.
							dir=new File(savpath); 
							// A URL already being downloaded only shows a notice. An existing file
							// instead offers install through action 6 with the local path, and a
							// missing one starts a download through action 0 with the remote URL
							// and file name.
							if(JallaTixApkService.downloadingSet.contains(url)){
								Toast.makeText(JallaTixAppInfo.appContext, "程序正在下载中，无需重复下载，请等待...", Toast.LENGTH_SHORT).show();
							}else if(dir.exists()){
								final String apkPath=savpath;
								final AlertDialog downdialog = new AlertDialog.Builder(JallaTixAppInfo.appContext).create();
								downdialog.setTitle("提示");
								downdialog.setMessage("软件已经下载，是否安装？");
								downdialog.setCancelable(true);
								downdialog.setButton(AlertDialog.BUTTON_POSITIVE, "是", new DialogInterface.OnClickListener(){ 
			                        @Override
			                        public void onClick(DialogInterface dialog, final int which) {  
										Intent intent=new Intent(JallaTixAppInfo.appContext,JallaTixApkService.class);
										Bundle bundle=new Bundle();
										bundle.putInt("action",6);
										bundle.putString("lpg", apkPath);
										intent.putExtra("ExtraData", bundle);
										JallaTixAppInfo.appContext.startService(intent);
			                        }  
			                });
								downdialog.setButton(AlertDialog.BUTTON_NEGATIVE, "否", new DialogInterface.OnClickListener(){ 
			                        @Override
			                        public void onClick(DialogInterface dialog, final int which) {  
										downdialog.cancel();
			                        }  
			                });
								downdialog.show();							
							}else{
								Intent intent=new Intent(JallaTixAppInfo.appContext,JallaTixApkService.class);
								Bundle bundle=new Bundle();
								bundle.putInt("action",0);
								bundle.putString("lpg", url);
								bundle.putString("name", apkFile.getName());
								intent.putExtra("ExtraData", bundle);
								JallaTixAppInfo.appContext.startService(intent);
							}
						}
						// The link is consumed even when no storage is found, so the WebView never
						// navigates to an APK link.
						return true;
					}
					else if(extName.equals("3gp")||extName.equals("mp3")||extName.equals("mp4")||extName.equals("mpeg")||extName.equals("wav")){
						// The MIME type, taken from the URL, lets an external player claim the
						// link. With no matching activity the link is dropped silently but still
						// consumed.
						String type =JallaTixHtmlUtility.getMIMEType(url);
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setDataAndType(Uri.parse(url), type);
						try
						{
						        if(JallaTixAppInfo.appContext!=null) {
						        	JallaTixAppInfo.appContext.startActivity(intent);
						        }
						}
						catch (ActivityNotFoundException e)
						{
						}  
						return true;
					}
				}else{
					if(scheme.equalsIgnoreCase("tel")){
						Intent intent = new Intent(Intent.ACTION_DIAL,uri);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				 		 try
						 {
								if(JallaTixAppInfo.appContext!=null) {
									JallaTixAppInfo.appContext.startActivity(intent);
						        }
						 }
					 		catch (ActivityNotFoundException e)
					 		{
					 			e.printStackTrace();
					 		}  
						
						return true;
					}else if(scheme.equalsIgnoreCase("mailto")){
						 Intent intent = new Intent(Intent.ACTION_SEND, uri);
						 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						 intent.setType("message/rfc822"); 
						 // normalizeScheme lowercases the scheme, since the check above accepts
						 // "mailto" in any case. The parsed recipient goes into EXTRA_EMAIL.
						 intent.putExtra(Intent.EXTRA_EMAIL, new String[]{MailTo.parse(uri.normalizeScheme().toString()).getTo()});
						 try	
						 {
								if(JallaTixAppInfo.appContext!=null) {
									JallaTixAppInfo.appContext.startActivity(intent);
						        }
						 }
					 		catch (ActivityNotFoundException e)
					 		{
					 			e.printStackTrace();	 		 		
					 		}
						return true;
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			// Reached for other schemes, for http links without a handled extension, and after any
			// exception.
			return super.shouldOverrideUrlLoading(view, url);
		}
		
	}

}
