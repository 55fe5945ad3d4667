package com.mivovia.imadeface;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.StandInServer;

/**
 * Starts the app as Android does: Robolectric creates the manifest's Application, then the launcher
 * activity runs through its 3 s splash. Prints the home screen and saves its picture to
 * target/home-screen.png. Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	private static StandInServer server;

	// Runs before Robolectric creates the Application, so its house-ad download finds the server.
	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void start() throws Exception {
		// The launcher comes from the manifest, so the test follows whatever activity the app
		// declares as its entry.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.mivovia.imadeface");
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity home = Robolectric.buildActivity(launcher, launch).setup().get();

		// The splash is hidden by a java.util.Timer, so real time and the looper clock go on together.
		View splash = home.findViewById(R.id.loning_main_id);
		ImageView ad = (ImageView) home.findViewById(R.id.local_pic);
		// Stops once the splash is gone and the ad has a picture, or after about 10 s.
		for (int i = 0; i < 100 && (splash.isShown() || ad.getDrawable() == null); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}

		View root = home.getWindow().getDecorView();
		System.out.println(launcher.getSimpleName() + " after the splash shows:");
		print(root);

		// Sized from the laid-out decor view. A width or height of 0 makes createBitmap throw.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File png = new File("target", "home-screen.png");
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("picture: " + png.getAbsolutePath());
	}

	private static void print(View v) {
		// Skipping a hidden view also skips its children, because isShown is false for all of
		// them.
		if (!v.isShown()) {
			return;
		}
		// Only ImageViews with an id are listed, since getResourceEntryName needs one.
		if (v instanceof ImageView && v.getId() != View.NO_ID) {
			Drawable img = ((ImageView) v).getDrawable();
			// A background is named before the image. Only the image gets its size.
			String art = v.getBackground() != null ? name(v.getBackground())
					: img != null ? name(img) + " " + img.getIntrinsicWidth() + "x" + img.getIntrinsicHeight()
					: "(empty)";
			System.out.println("  " + v.getClass().getSimpleName() + " "
					+ v.getResources().getResourceEntryName(v.getId()) + ": " + art);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	private static String name(Drawable d) {
		// A drawable not created from a resource gives 0 here, and so is shown as the house ad.
		int res = shadowOf(d).getCreatedFromResId();
		return res > 0 ? "@drawable/" + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(res)
				: "house ad";
	}
}
