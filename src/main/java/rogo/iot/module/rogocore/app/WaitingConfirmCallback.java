/*
 * Waits on the main looper for a confirmation keyed by a transaction id, with a timeout and a
 * fixed number of retries. A static map holds at most one waiter per id, so receivers can find it
 * through getWaitingCallback and complete it. Each timeout calls run: with retry 2 it calls
 * onRetry(1), then onRetry(0), and on the third timeout it drops the entry and calls onNoResponse.
 */
package rogo.iot.module.rogocore.app;

import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;

public abstract class WaitingConfirmCallback<T> implements Runnable {

    private Handler handler;
    private int tid, retry;
    private long time;

    private static ArrayMap<Integer, WaitingConfirmCallback> queues = new ArrayMap<>();

    public static WaitingConfirmCallback getWaitingCallback(int tid) {
        return queues.get(tid);
    }

    public WaitingConfirmCallback() {
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void start(int tid, long time, int retry) {
        if (handler == null) {
            return;
        }
        this.tid = tid;
        this.retry = retry;
        this.time = time;
        // The older waiter must be completed before the put, because its removal by tid would
        // otherwise delete this new entry.
        if(queues.containsKey(tid)) {
            queues.get(tid).completeWaitingConfirm();
        }
        queues.put(tid, this);
        handler.postDelayed(this, time);
    }

    protected void completeWaitingConfirm() {
        if (handler == null) {
            return;
        }
        handler.removeCallbacks(this);
        queues.remove(tid);
    }

    public void cancel() {
        if (handler == null) {
            return;
        }
        handler.removeCallbacks(this);
        queues.remove(tid);
    }

    public abstract void onSuccessStatus(boolean status);

    public abstract void onMsgReceiver(T object);

    public abstract void onRetry(int retry);

    public abstract void onNoResponse();

    @Override
    public void run() {
        retry--;
        if (retry < 0) {
            queues.remove(tid);
            onNoResponse();
        } else {
            onRetry(retry);
            handler.postDelayed(this, time);
        }
    }
}
