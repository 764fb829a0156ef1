/*
 * One-shot countdown that calls a listener with its id on the main thread after an interval.
 * active posts a runnable to a main-looper Handler, restarting the wait if one is pending, and
 * cancel removes it; isRunning tracks whether a post is pending.
 */
package rogo.iot.module.rogocore.utils;

import android.os.Handler;
import android.os.Looper;

public class TimerDelay {
    private Handler mHandler;
    private int mId;
    private boolean isRunning;
    private long mInterval;
    private TimerDelayListener mTimerDelayListener;
    private Runnable mRunnableInterval;

    public void changeId(int id) {
        mId = id;
    }

    public TimerDelay() {
        this(0, 0, null);
    }

    public TimerDelay(TimerDelayListener listener) {
        this(0, 0, listener);
    }

    public TimerDelay(int id, long interval, TimerDelayListener listener) {
        super();
        mId = id;
        isRunning = false;
        mTimerDelayListener = listener;
        mInterval = interval;
        mHandler = new Handler(Looper.getMainLooper());
        // Clears isRunning before calling the listener, so the listener can call active to repeat;
        // mId is read when it fires, so changeId before then changes the id delivered.
        mRunnableInterval = () -> {
            isRunning = false;
            if (mTimerDelayListener != null) {
                mTimerDelayListener.onFinishTimeDelay(mId);
            }
        };
    }

    public void setTimerDelayListener(TimerDelayListener listener) {
        mTimerDelayListener = listener;
    }

    public long getInterval() {
        return mInterval;
    }

    public void cancel() {
        try {
            if (isRunning) {
                isRunning = false;
                mHandler.removeCallbacks(mRunnableInterval);
            }
        } catch (Exception e) {

        }
    }

    public void setInterval(long time) {
        mInterval = time;
    }

    public int getId() {
        return mId;
    }

    public void activeNewId(int id) {
        mId = id;
        active();
    }

    public void activeNewTime(long time) {
        mInterval = time;
        active();
    }

    public void activeNewIdAndTime(int id, long time) {
        mId = id;
        mInterval = time;
        active();
    }

    public void active() {
        try {
            if (isRunning) {
                mHandler.removeCallbacks(mRunnableInterval);
            }
        } catch (Exception e) {

        }
        isRunning = true;
        // With the default interval of 0 the callback runs on a later pass of the main loop, not
        // inline.
        mHandler.postDelayed(mRunnableInterval, mInterval);
    }

    public boolean isRunning() {
        return isRunning;
    }

    public interface TimerDelayListener {
        void onFinishTimeDelay(int id);
    }
}
