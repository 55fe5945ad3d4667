// Stand-in for the browser behind android.webkit.WebView (renderer and browser stand-in): runs a page's inline scripts with Rhino.
package stubs.webview;

import android.graphics.Picture;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A WebView shadow that loads file:// pages (assets under file:///android_asset/), runs their
 * inline scripts with the addJavascriptInterface objects in scope, evaluates javascript: URLs in
 * the loaded page, and reports page started, progress 100 and page finished for every URL load,
 * each posted to the main looper. capturePicture returns a blank Picture of the loaded SVG's
 * width and height, or else of the view (or the screen while the view has no size).
 */
@Implements(WebView.class)
public class ShadowRhinoWebView extends ShadowWebView {

	private static final Pattern SCRIPT = Pattern.compile(
			"<script(\\s[^>]*)?>(.*?)</script>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern SVG = Pattern.compile("<svg\\s[^>]*>", Pattern.CASE_INSENSITIVE);

	@RealObject
	private WebView webView;
	private final Map<String, Object> objects = new LinkedHashMap<String, Object>();
	private ScriptableObject page;
	private int contentWidth, contentHeight;
	private boolean destroyed;

	@Implementation
	protected void addJavascriptInterface(Object object, String name) {
		super.addJavascriptInterface(object, name);
		objects.put(name, object);
	}

	@Implementation
	protected void loadUrl(final String url) {
		super.loadUrl(url);
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			public void run() {
				if (destroyed) {
					return;
				}
				if (url.startsWith("javascript:")) {
					if (page != null) {
						evaluate(url.substring("javascript:".length()), url);
					}
				} else {
					open(url);
				}
			}
		});
	}

	@Implementation
	protected void destroy() {
		super.destroy();
		destroyed = true;
		page = null;
	}

	@Implementation
	protected Picture capturePicture() {
		int w = contentWidth, h = contentHeight;
		if (w <= 0 || h <= 0) {
			w = webView.getWidth();
			h = webView.getHeight();
		}
		if (w <= 0 || h <= 0) {
			DisplayMetrics metrics = webView.getResources().getDisplayMetrics();
			w = metrics.widthPixels;
			h = metrics.heightPixels;
		}
		Picture picture = new Picture();
		picture.beginRecording(w, h);
		picture.endRecording();
		return picture;
	}

	/** Loads a page: its scripts run between page started and progress 100. */
	private void open(String url) {
		page = null;
		contentWidth = contentHeight = 0;
		WebViewClient client = getWebViewClient();
		WebChromeClient chrome = getWebChromeClient();
		if (client != null) {
			client.onPageStarted(webView, url, null);
		}
		String content = read(url);
		if (content != null) {
			Matcher svg = SVG.matcher(content);
			if (svg.find()) {
				contentWidth = size(svg.group(), "width");
				contentHeight = size(svg.group(), "height");
			}
			Context cx = Context.enter();
			try {
				cx.setOptimizationLevel(-1);
				page = cx.initSafeStandardObjects();
				for (Map.Entry<String, Object> object : objects.entrySet()) {
					ScriptableObject.putProperty(page, object.getKey(),
							Context.javaToJS(object.getValue(), page));
				}
			} finally {
				Context.exit();
			}
			Matcher script = SCRIPT.matcher(content);
			while (script.find()) {
				if (script.group(1) == null || !script.group(1).contains("src")) {
					evaluate(script.group(2), url);
				}
			}
		}
		if (chrome != null) {
			chrome.onProgressChanged(webView, 100);
		}
		if (client != null) {
			client.onPageFinished(webView, url);
		}
	}

	/** Runs code in the page; an error is reported like a browser console does. */
	private void evaluate(String code, String source) {
		Context cx = Context.enter();
		try {
			cx.setOptimizationLevel(-1);
			cx.evaluateString(page, code, source, 1, null);
		} catch (RhinoException e) {
			System.err.println("WebView script error in " + source + ": " + e.getMessage());
			e.printStackTrace();
		} finally {
			Context.exit();
		}
	}

	/** The text behind a file:// URL, or null for any other URL or a missing file. */
	private String read(String url) {
		String asset = "file:///android_asset/";
		InputStream in = null;
		try {
			if (url.startsWith(asset)) {
				in = webView.getContext().getAssets().open(url.substring(asset.length()));
			} else if (url.startsWith("file://")) {
				in = new FileInputStream(new File(url.substring("file://".length())));
			} else {
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private static int size(String tag, String name) {
		Matcher m = Pattern.compile("\\s" + name + "\\s*=\\s*[\"']([0-9.]+)").matcher(tag);
		return m.find() ? (int) Math.round(Double.parseDouble(m.group(1))) : 0;
	}
}
