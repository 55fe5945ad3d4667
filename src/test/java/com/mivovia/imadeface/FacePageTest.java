package com.mivovia.imadeface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.mivovia.imadeface.tool.Iget_js_svg_data;
import com.mivovia.imadeface.tool.JsToJava;
import com.mivovia.imadeface.tool.Utils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The page's contract with the app, through the IMF bridge. */
@RunWith(RobolectricTestRunner.class)
public class FacePageTest {

	private final List<String> answers = new ArrayList<String>();

	private IMFWebView page() {
		Context app = RuntimeEnvironment.getApplication();
		IMFWebView wv = new IMFWebView(app);
		JsToJava bridge = new JsToJava(app, "pagetest");
		bridge.setGetjs_svg(new Iget_js_svg_data() {
			public void get_js(Boolean ok) {
				answers.add("js " + ok);
			}

			public void get_svg(Boolean ok, String path) {
			}

			public void get_successfinsh() {
			}

			public void get_QR_code(String code) {
				answers.add(code);
			}
		});
		bridge.setiFrist_webviewqr(status -> answers.add(status));
		wv.addJavascriptInterface(bridge, "IMF");
		wv.loadUrl("file:///android_asset/iMadeFace/iMadeFace.html");
		return wv;
	}

	private String run(IMFWebView wv, String js) {
		wv.loadUrl("javascript:" + js);
		shadowOf(Looper.getMainLooper()).idle();
		return answers.isEmpty() ? null : answers.get(answers.size() - 1);
	}

	@Test
	public void madeFaceSurvivesItsQrCodeAndItsSavedScript() throws Exception {
		IMFWebView made = page();
		run(made, "changeGender('w'); randomMotionSVG(); setEarringSide(); gesture_UpdateChangeId('headwearBtn');"
				+ " getNextFaceFunction(); getPreColorFunction()");
		String code = run(made, "getQRCode()");
		assertEquals(Utils.QR_TEXT_SIZE, code.length());
		assertNotEquals(EditorTest.LEE, code);

		assertEquals("js true", run(made, "getJSOfSVG()"));
		String script = Utils.readInput(Utils.getStringStream(IMadeFace_Application.File_url + "imadefac_js/pagetest.js"));
		assertEquals("w", Utils.get_Sexform_js(script));
		IMFWebView replayed = page();
		run(replayed, "changeGender('w')");
		run(replayed, script + " loadCacheTempJS('null')");
		assertEquals(code, run(replayed, "getQRCode()"));

		IMFWebView scanned = page();
		assertEquals("Success", run(scanned, "qrDecode('" + code + "it\\'s me')"));
		assertEquals(code, run(scanned, "getQRCode()"));
		assertEquals("ERROR", run(scanned, "qrDecode('" + code.substring(0, 40) + "')"));
	}
}
