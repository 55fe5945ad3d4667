package com.mivovia.imadeface.tool;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * Countdown that can pause and resume. Each tick takes exactly one interval off the remaining
 * time, so a caller can wait for a given value (10000 etc.). Callbacks run on the main thread.
 */
public abstract class AdvancedCountdownTimer {

    private static final int MSG_TICK = 1;

    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private long mRemainTime;
    private long mNextTime;
    private boolean mStarted = false;
    private boolean mRunning = false;

    public AdvancedCountdownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
        mRemainTime = millisInFuture;
    }

    /**
     * Pausing first drops any queued tick, so restarting a running timer never leaves two ticks
     * scheduled.
     */
    public final void start() {
        mStarted = true;
        pause();
        mRemainTime = mMillisInFuture;
        resume();
    }

    /**
     * Keeps the remaining time.
     */
    public final void pause() {
        mRunning = false;
        mHandler.removeMessages(MSG_TICK);
    }

    /**
     * Goes on from the remaining time; a timer never started starts now.
     */
    public final void resume() {
        if (!mStarted) {
            start();
            return;
        }
        // A finished timer stays finished on resume; only start resets the remaining time.
        if (mRunning || mRemainTime <= 0) {
            return;
        }
        mRunning = true;
        mNextTime = SystemClock.uptimeMillis() + mCountdownInterval;
        mHandler.sendEmptyMessageAtTime(MSG_TICK, mNextTime);
    }

    /**
     * Stops without onFinish.
     */
    public final void cancel() {
        pause();
    }

    public abstract void onTick(long millisUntilFinished, int percent);

    public abstract void onFinish();

    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (!mRunning) {
                return;
            }
            // Each tick takes a whole interval off, not the time that really passed: 30000 with
            // 1000 ticks at 29000 down to 1000, then calls onFinish instead of a tick at 0.
            mRemainTime -= mCountdownInterval;
            if (mRemainTime <= 0) {
                mRunning = false;
                onFinish();
                return;
            }
            // Percent done, rounded down: 30000 total with 10000 left gives 20000 * 100 / 30000 =
            // 66.
            onTick(mRemainTime, (int) ((mMillisInFuture - mRemainTime) * 100 / mMillisInFuture));
            // onTick may have paused or cancelled the timer
            if (mRunning) {
                // The next time is the last target plus one interval, not now plus one, so a late
                // tick does not push later ones back.
                mNextTime += mCountdownInterval;
                sendEmptyMessageAtTime(MSG_TICK, mNextTime);
            }
        }
    };
}
