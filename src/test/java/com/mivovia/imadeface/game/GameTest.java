package com.mivovia.imadeface.game;

import static com.jallatix.android.JallaTixAdBannerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.mivovia.imadeface.Frist_Act;
import com.mivovia.imadeface.IMadeFace_Application;
import com.mivovia.imadeface.R;
import com.mivovia.imadeface.tool.AccessTokenKeeper;
import com.mivovia.imadeface.tool.Utils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	private Game_arder_ACT game;
	private GridView gv;

	/** Home, game menu, a mode button, then the game screen once the page has made its first board. */
	private void play(int mode_btn) throws InterruptedException {
		Frist_Act home = Robolectric.buildActivity(Frist_Act.class).setup().get();
		home.findViewById(R.id.game_id).performClick();
		Game_main_ACT menu = Robolectric.buildActivity(Game_main_ACT.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		menu.findViewById(mode_btn).performClick();
		game = Robolectric.buildActivity(Game_arder_ACT.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		gv = (GridView) game.findViewById(R.id.game_gv);
		// Waits for the first board, since any adapter differs from null.
		board(null);
	}

	/** Waits for a board other than the last one. */
	private ListAdapter board(ListAdapter last) throws InterruptedException {
		// A new board is detected by a new adapter object. Up to about 10 s of real and looper
		// time.
		for (int i = 0; i < 100 && gv.getAdapter() == last; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertEquals(View.VISIBLE, gv.getVisibility());
		assertEquals(15, gv.getAdapter().getCount());
		assertEquals(14, Utils.getSD(IMadeFace_Application.File_url + "game_bitmap/").size());
		return gv.getAdapter();
	}

	private ImageView cell(int position) {
		// A fresh view from the adapter, with no view to reuse, not the one shown in the grid.
		return (ImageView) gv.getAdapter().getView(position, null, gv).findViewById(R.id.ivl);
	}

	private void tap(int position) {
		long t = SystemClock.uptimeMillis();
		ImageView cell = cell(position);
		// Down and up at the same time and point make a tap.
		cell.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		cell.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** Taps pairs of cells until the success panel shows. */
	private void findPair() {
		View success = game.findViewById(R.id.success_ll);
		// Tries every pair of the 15 cells, at most 105, and stops as soon as the panel shows.
		for (int a = 0; a < 15 && success.getVisibility() != View.VISIBLE; a++) {
			for (int b = a + 1; b < 15 && success.getVisibility() != View.VISIBLE; b++) {
				tap(a);
				tap(b);
			}
		}
		assertEquals(View.VISIBLE, success.getVisibility());
	}

	private String text(int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	@Test
	public void casualBoardPairPaysHelpMarksAndNextLevelRebuilds() throws Exception {
		play(R.id.ib_x);
		findPair();
		// A pair on the first casual board pays 5 coins. Below, after help on level 2, it pays 1.
		assertEquals("+5", text(R.id.current_coin));
		assertEquals(5, AccessTokenKeeper.get_Sum_coins(game));

		ListAdapter first = gv.getAdapter();
		game.findViewById(R.id.imb).performClick();
		board(first);
		assertEquals("Lv2", text(R.id.grade_title));
		game.findViewById(R.id.iv_btn_right).performClick(); // help
		int marked = 0;
		// Help marks exactly one cell with helpcell.
		for (int p = 0; p < 15; p++) {
			marked += shadowOf(cell(p).getDrawable()).getCreatedFromResId() == R.drawable.helpcell ? 1 : 0;
		}
		assertEquals(1, marked);
		findPair();
		assertEquals("+1", text(R.id.current_coin));
	}

	@Test
	public void challengeClockPausesTimesOutAndPlayAgainRebuilds() throws Exception {
		// Gives every media source a 10 s length, so ShadowMediaPlayer can prepare the game's
		// sounds.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
		play(R.id.ib_t);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The challenge clock shows 02:59.0 one second after the board is made.
		assertEquals("02:59.0", text(R.id.timer_title));
		game.findViewById(R.id.iv_btn_right).performClick(); // pause
		assertEquals(View.VISIBLE, game.findViewById(R.id.resume_ll).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// 5 s paused leave the clock unchanged.
		assertEquals("02:59.0", text(R.id.timer_title));
		game.findViewById(R.id.resumebtn_imb).performClick();
		// 180 more seconds run the clock down to 00:00.0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
		assertEquals("00:00.0", text(R.id.timer_title));
		View time_out = game.findViewById(R.id.time_out_ll);
		assertTrue(waitFor(() -> time_out.getVisibility() == View.VISIBLE));

		ListAdapter last = gv.getAdapter();
		game.findViewById(R.id.playagain_imb).performClick();
		assertNotSame(last, board(last));
		assertEquals("Lv1", text(R.id.grade_title));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Only the seconds are checked, because board() lets looper time run while it waits.
		assertTrue(text(R.id.timer_title).startsWith("02:59"));

		// After going back the clock is stopped: 180 s later it shows the same time.
		game.onBackPressed(); // stops the clock
		String left = text(R.id.timer_title);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
		assertEquals(left, text(R.id.timer_title));
	}
}
