package com.mivovia.imadeface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Sensor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

	/** Lee.js as a QR code: the boy template's hair, face, eyebrows, eyes, nose, mouth, ears, background. */
	static final String LEE = "IMF1m01010101010100010000000000000100000000000000000000000000000";

	private IMadeFaceActivity act;

	/** The page's face as its QR code, which the editor hands to the share screen. */
	private String qr() {
		// The page's getQRCode makes the editor start the share screen with the code in the qr_str
		// extra.
		act.iwv.loadUrl("javascript:getQRCode()");
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(act).getNextStartedActivity().getStringExtra("qr_str");
	}

	private void swipe(float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		// A drag from (100, 200) by (dx, dy). A mostly sideways drag moves to the next part, a
		// mostly downward one to the next colour.
		act.iwv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
		act.iwv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100 + dx, 200 + dy, 0));
		act.iwv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100 + dx, 200 + dy, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void click(int id) {
		act.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void newBoyFaceIsEditedOnThePage() {
		Intent boy = new Intent(RuntimeEnvironment.getApplication(), IMadeFaceActivity.class)
				.putExtra("isBoy", true);
		ActivityController<IMadeFaceActivity> controller = Robolectric.buildActivity(IMadeFaceActivity.class, boy).create();
		act = controller.get();
		// mSensorManager exists only after create, and the accelerometer must be added before
		// resume registers the shake listener.
		ShadowSensorManager sensors = shadowOf(IMadeFaceActivity.mSensorManager);
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		controller.start().postCreate(null).resume().visible();
		Gallery ga = (Gallery) act.findViewById(R.id.ga);
		// the six shop packs are hidden, the beard stays
		assertEquals(11, ga.getAdapter().getCount());
		assertEquals(R.drawable.beardbtn, ga.getAdapter().getItem(6));
		assertEquals(View.VISIBLE, act.loading.getVisibility());
		// The loading cover stays up until the page has loaded, within 2 s of looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.GONE, act.loading.getVisibility());
		assertEquals(LEE, qr());

		swipe(60, 10); // next hair
		ga.performItemClick(null, 3, 3); // eyes
		swipe(5, 40); // next eye colour
		String edited = qr();
		// Against LEE's 1010101010 at characters 6 to 15, the hair digit at 6 goes from 1 to 2 and
		// the eye-colour digit at 13 goes from 0 to 1.
		assertEquals("2010101110", edited.substring(6, 16));

		// Picking a category is not an undo step. Two undos revert the eye colour, then the hair,
		// and each one reselects the category it touched.
		click(R.id.undo_btn);
		assertEquals(3, ga.getSelectedItemPosition());
		click(R.id.undo_btn);
		assertEquals(0, ga.getSelectedItemPosition());
		assertEquals(LEE, qr());
		click(R.id.redo_btn);
		click(R.id.redo_btn);
		assertEquals(3, ga.getSelectedItemPosition());
		assertEquals(edited, qr());

		// An acceleration of 25 on z counts as a shake and changes the face.
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(IMadeFaceActivity.mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { 0, 0, 25 }).build());
		shadowOf(Looper.getMainLooper()).idle();
		assertNotEquals(edited, qr());

		assertEquals(R.drawable.earringchoosess, shadowOf(act.findViewById(R.id.earring_btn).getBackground()).getCreatedFromResId());
		click(R.id.earring_btn);
		assertEquals(R.drawable.earringchoose, shadowOf(act.findViewById(R.id.earring_btn).getBackground()).getCreatedFromResId());
		// Character 5 is 0 in LEE, and each earring tap steps it to 1 and then to 2.
		assertEquals('1', qr().charAt(5));
		click(R.id.earring_btn);
		assertEquals('2', qr().charAt(5));

		click(R.id.dusbin_id); // clears the eyes
		// Character 12 is the eyes' digit, and the bin sets it to 0.
		assertEquals('0', qr().charAt(12));

		// shakes are heard only while the editor is in front
		controller.pause();
		assertFalse(sensors.hasListener(act));
		controller.resume();
		assertTrue(sensors.hasListener(act));
	}
}
