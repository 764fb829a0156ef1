/*
 * Runs delayed callbacks on the main thread through one Handler, shared as a single process-wide
 * instance. Clients register a listener under a tag, then scheduleDelay files a task id under an
 * absolute fire time in a singly linked chain of holders, one holder per distinct time. Only the
 * time in currentTimeToFire is posted to the Handler; when it runs, returnEvent unlinks that
 * holder and notifies each task's listener, then runNextScheduleDelay fires every holder due
 * within MIN_DELAY and posts the earliest remaining time. The chain, the fire time and the id
 * counter are read and changed under lock.
 */
package rogo.iot.module.rogocore.utils.timer;

import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import rogo.iot.module.rogocore.utils.LogR;

/**
 *
 * The core implementation for handle delay schedule
 *
 * ---------------------------------------------------------------------------------------------------
 * TimeDelayScheduleCore is singleton class for handle all delay schedule from app or UI
 * Using a queue for schedule delay time for each event
 * Other class need:
 *  + Register event + callback
 *  + Add new time delay with trigger callback
 *  + Remove time delay condition with event id
 * ---------------------------------------------------------------------------------------------------
 */
public class TimeDelayScheduleCore {

    private final String TAG = "TimeDelayScheduleCore";

    private static TimeDelayScheduleCore instance;
    /**
     * Guards the holder chain, currentTimeToFire and lastDefaultId; the Handler runnable and all
     * public scheduling calls take it, and re-entry from nested calls works because Java monitors
     * are reentrant.
     */
    private final Object lock = new Object();
    /**
     * Absolute wall-clock time, in milliseconds, of the one runnable currently posted, or -1 when
     * nothing is posted.
     */
    private long currentTimeToFire = -1;
    /**
     * Smallest accepted delay, and also the window within which a new time joins an existing fire
     * time or a holder counts as due now.
     */
    private final long MIN_DELAY = 300; // 300 millisecond
    /**
     * The time value behind the last default task id handed out by addToQueue.
     */
    private long lastDefaultId = 0;

    private TimeDelayScheduleCore() {
    }

    public synchronized static TimeDelayScheduleCore getInstance() {
        if (instance == null){
            instance = new TimeDelayScheduleCore();
        }
        return instance;
    }

    /*
     *
     * ---------------------------------------------------------------------------------------------------------------
     *                                      Interface and listener for client
     * ---------------------------------------------------------------------------------------------------------------
     */

    public interface TimeDelayClientListener {
        void onTimeDelayFinish(String taskId);
    }

    /**
     * Maps a task tag to its listener; registering an existing tag replaces the earlier listener,
     * and this map is not guarded by lock.
     */
    private ArrayMap<String, TimeDelayClientListener> timeDelayClientListeners = new ArrayMap<>();

    public void registerClient(String taskTag, TimeDelayClientListener timeDelayListener){
        timeDelayClientListeners.put(taskTag, timeDelayListener);
    }

    /*
     *
     * ---------------------------------------------------------------------------------------------------------------
     *                                              Scheduler class
     * ---------------------------------------------------------------------------------------------------------------
     */

    TimeDelayScheduleHolder holder;

    /**
     * One node per fire time, holding every task id due at that time mapped to its tag; nodes are
     * linked in insertion order, not sorted by time.
     */
    private class TimeDelayScheduleHolder {
        long time;
        private ArrayMap<String, String> taskIds;
        TimeDelayScheduleHolder nextHolder;

        public TimeDelayScheduleHolder(long time, String taskId, String taskTag){
            this.time = time;
            taskIds = new ArrayMap<>();
            taskIds.put(taskId, taskTag);
        }

        /**
         * Walks the chain from this node looking for an exact time match and unlinks the match
         * before returning it. When called on the head with itself as previous, the equal times
         * send it to the else branch, so the head pointer moves to the next node.
         */
        public TimeDelayScheduleHolder getHolder(TimeDelayScheduleHolder previousHolder, long time) {
            if (this.time == time) {
                LogR.D(TimeDelayScheduleCore.this.TAG, "getHolder here");

                if (previousHolder != null) {
                    if (previousHolder.time != this.time) {
                        previousHolder.nextHolder = nextHolder;
                    } else
                        holder = nextHolder;
                }else {
                    holder = nextHolder;
                }

                return this;
            }
            if(nextHolder != null)
                return nextHolder.getHolder(this, time);

            LogR.D(TimeDelayScheduleCore.this.TAG, "getHolder null");

            return null;
        }

        /**
         * Adds the task to the node with an equal time, or appends a new node at the tail when
         * none matches, so the chain is not kept in time order.
         */
        public void addNexHolder(long time, String taskId, String taskTag) {

            if (this.time == time) {
                LogR.D(TimeDelayScheduleCore.this.TAG, "addNexHolder taskId", taskId, taskTag);

                taskIds.put(taskId, taskTag);
            } else {
                if (nextHolder == null) {
                    nextHolder = new TimeDelayScheduleHolder(time, taskId, taskTag);
                } else
                    nextHolder.addNexHolder(time, taskId, taskTag);
            }
        }

        /**
         * Returns the node's time only when removing the id left the node empty and it was
         * unlinked; it returns -1 both when the id is absent and when other ids still share that
         * time.
         */
        public long removeTaskId(TimeDelayScheduleHolder previousHolder, String taskId) {
            LogR.D(TimeDelayScheduleCore.this.TAG, "removeTaskId", taskId);

            if (taskIds.containsKey(taskId)) {
                taskIds.remove(taskId);
                LogR.D(TimeDelayScheduleCore.this.TAG, "removeTaskSuccess", taskId);

                if (taskIds.size() == 0) {
                    // No task left at this time, unlink this holder
                    if (previousHolder != null && previousHolder != this)
                        previousHolder.nextHolder = nextHolder;
                    else
                        holder = nextHolder;

                    return time;
                }
            }
            else if(nextHolder != null)
                return nextHolder.removeTaskId(this, taskId);
            return -1;
        }
    }

    /*
     *
     * ---------------------------------------------------------------------------------------------------------------
     *                                              Implement for schedule
     * ---------------------------------------------------------------------------------------------------------------
     */

    // SCHEDULE

    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Fires the holder for the posted time, clears the posted marker, then rescans the chain after
     * leaving the lock to post the next time.
     */
    private Runnable runnable = () -> {
        synchronized (lock) {
            LogR.D(TAG, "returnEvent From Handler");
            returnEvent(currentTimeToFire);
            currentTimeToFire = -1;
        }

        runNextScheduleDelay(new Date().getTime());
    };

    /**
     * Looks up the holder by exact time, which also removes it from the chain, so each holder is
     * notified at most once.
     */
    private void returnEvent(long timeToFire){
        if (holder != null) {
            LogR.D(TimeDelayScheduleCore.this.TAG, "returnEvent", timeToFire);

            TimeDelayScheduleHolder timeDelayScheduleHolder = holder.getHolder(holder, timeToFire);
            if (timeDelayScheduleHolder != null)
                for (Map.Entry<String, String> entry:
                        timeDelayScheduleHolder.taskIds.entrySet()) {
                            try {
                                LogR.D(TimeDelayScheduleCore.this.TAG, "returnEvent:TaskId", entry.getKey());
                                // A missing listener for the tag throws here and, like any
                                // listener exception, is swallowed, so the remaining tasks in the
                                // holder still get notified.
                                timeDelayClientListeners.get(entry.getValue()).onTimeDelayFinish(entry.getKey());
                            } catch (Exception ex) {
                            }



                }
            else
                LogR.D(TimeDelayScheduleCore.this.TAG, "returnEvent:TaskId: timeDelayScheduleHolder = null");

        }
    }

    /**
     * Cancels a task by id; if that emptied the holder whose time is currently posted, the post is
     * withdrawn and the chain rescanned so the next earliest time gets posted.
     */
    public void removeTaskId(String taskId) {

        LogR.D(TAG, "removeTaskId", taskId);

        synchronized (lock) {
            if (taskId != null && holder != null) {
                long removeTime = holder.removeTaskId(holder, taskId);
                if (removeTime != -1 && currentTimeToFire == removeTime) {
                    currentTimeToFire = -1;
                    handler.removeCallbacks(runnable);
                    runNextScheduleDelay(new Date().getTime());

                }
            }
        }
    }

    /**
     * Schedules with a generated id; the id to cancel with is the return value.
     */
    public String scheduleDelay(String taskTag, long timeMillisecond) {
        LogR.D(TAG, "scheduleDelay", timeMillisecond);

        return scheduleDelay(taskTag, null, timeMillisecond);
    }

    /**
     *
     * @return: the time delay task id - using for cancel the scheduler task
     */
    public String scheduleDelay(String taskTag, String timeDelayId, long delayMillisecond) {

        LogR.D(TAG, "scheduleDelay", taskTag, timeDelayId, delayMillisecond);
        synchronized (lock) {
            if (!timeDelayClientListeners.containsKey(taskTag))
                return null;

            String timeDelayTaskId;
            // Returns null for an unregistered tag or a delay under 300 ms. Passing an existing id
            // first removes that task, so rescheduling replaces rather than duplicates.
            if ( delayMillisecond < MIN_DELAY) return null;
            // check contains
            removeTaskId(timeDelayId);
            // add event to schedule dela queue
            long timeToFire = Calendar.getInstance().getTimeInMillis() + delayMillisecond;

            // Nothing is posted, so this time becomes the posted one.
            if (currentTimeToFire == -1) {
                LogR.D(TAG, "scheduleDelay : currentTimeToFire == -1", delayMillisecond);
                timeDelayTaskId = addToQueue(taskTag, timeDelayId, timeToFire);
                currentTimeToFire = timeToFire;

                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, delayMillisecond);
            }
            else {
                // Times within MIN_DELAY share the posted holder: with 10000 posted and a new time
                // of 10200, the task fires with the 10000 group, up to 299 ms early.
                if (Math.abs(timeToFire - currentTimeToFire) < MIN_DELAY) {
                    timeDelayTaskId = addToQueue(taskTag, timeDelayId, currentTimeToFire);

                    LogR.D(TAG, timeDelayId, "scheduleDelay : space < MIN_DELAY", timeDelayTaskId);
                }
                else {
                    LogR.D(TAG, "scheduleDelay : space > MIN_DELAY");
                    timeDelayTaskId = addToQueue(taskTag, timeDelayId, timeToFire);

                    // An earlier time takes over the post, e.g. 9000 replacing a posted 10000; a
                    // later time such as 12000 is only queued and gets posted by a later rescan.
                    if (timeToFire < currentTimeToFire) {
                        LogR.D(TAG, "scheduleDelay : timeToFire < currentTimeToFire");

                        currentTimeToFire = timeToFire;
                        handler.removeCallbacks(runnable);
                        handler.postDelayed(runnable, delayMillisecond);
                    } else {
                        LogR.D(TAG, "scheduleDelay : timeToFire > currentTimeToFire");

                    }
                }
            }

            // return the timer delay task id (to do things like cancel)
            return timeDelayTaskId;
        }
    }

    /**
     * Files the task under timeToFire and returns the id used, generating one when none was given.
     */
    private String addToQueue(String taskTag, String timeDelayId, long timeToFire) {
        LogR.D(TAG, "addToQueue", taskTag, timeDelayId, timeToFire);

        // The default id is the current time in hex, moved past the last default id when it would
        // repeat, e.g. 1000 ms gives "3e8".
        if (timeDelayId == null) {
            // Two calls in the same millisecond at 5000 get 5000 and 5001, so generated ids do not
            // repeat within the instance.
            lastDefaultId = Math.max(new Date().getTime(), lastDefaultId + 1);
            timeDelayId = Long.toHexString(lastDefaultId);
        }

        if (holder == null)
            holder = new TimeDelayScheduleHolder(timeToFire, timeDelayId, taskTag);
        else
            holder.addNexHolder(timeToFire, timeDelayId, taskTag);
        return timeDelayId;
    }

    /**
     * Scans the whole chain because it is unsorted: holders due within MIN_DELAY of currentTime,
     * including overdue ones, are fired now, and the smallest remaining time is tracked.
     */
    private void runNextScheduleDelay(long currentTime) {
        LogR.D(TAG, "runNextScheduleDelay", currentTime);
        synchronized (lock) {
            try {
                // Does nothing only when a time is posted but the chain is empty; with an empty
                // chain and nothing posted the loop below simply finds no time.
                if ((currentTimeToFire != -1) && holder == null) {
                    LogR.D(TAG, "currentTimeToFire == -1 or holder null");

                } else {
                    LogR.D(TAG, "runNextScheduleDelay check holder");

                    long nextTime = -1;
                    TimeDelayScheduleHolder timeDelayHolder = holder;
                    while (timeDelayHolder != null) {

                        if (timeDelayHolder.time - currentTime < MIN_DELAY) {
                            long returnTime = timeDelayHolder.time;
                            // The cursor moves on before returnEvent unlinks the current holder,
                            // so the walk continues past it.
                            timeDelayHolder = timeDelayHolder.nextHolder;
                            returnEvent(returnTime);
                        }else {
                            if(nextTime == -1 || nextTime > timeDelayHolder.time)
                                nextTime = timeDelayHolder.time;
                            timeDelayHolder = timeDelayHolder.nextHolder;
                        }
                    }
                    LogR.D(TAG, "runNextScheduleDelay bestTime", nextTime);

                    if (nextTime != -1) {

                        currentTimeToFire = nextTime;
                        handler.removeCallbacks(runnable);
                        // Every remaining holder is at least MIN_DELAY away, so this delay is
                        // always at least 300 ms.
                        handler.postDelayed(runnable, nextTime - currentTime);
                    }
                }
            } catch (Exception ex) {
                LogR.D(TAG, "runNextScheduleDelay", ex);
            }
        }
    }
}
