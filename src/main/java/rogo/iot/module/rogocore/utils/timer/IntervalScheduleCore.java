package rogo.iot.module.rogocore.utils.timer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.ArrayMap;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogocore.utils.TimeUtil;

/**
 * Ten-second tick scheduler. A one-shot WorkManager job fires just after each 10-second boundary
 * and enqueues the next one. Each tick delivers due tasks to their clients, then reports the tick
 * to every client.
 */
public class IntervalScheduleCore extends BroadcastReceiver {

        /**
         * scheduleIn refuses delays shorter than this.
         */
        public static long MIN_TIME_SCHEDULE = 10_000;//Minimum time of a scheduling, in milliseconds
    private final static String TAG = "IntervalScheduleCore";
    public static final int INTERVAL_TIME = 10;//Second
    private static IntervalScheduleCore instance;
    /**
     * The key is day, hour, minute and second joined, with hour, minute and second padded to two
     * digits. For example, Monday 9:05:30 gives "1090530".
     */
    private final String timeFormatId = "%d%02d%02d%02d";
    private Object object = new Object();
    /**
     * -1 means no tick has been handled yet.
     */
    private long timeFire = -1;
    /**
     * Start of the last 10-second bucket delivered, guarded by object; -1 before the first.
     */
    private long lastBucketTime = -1;
    private Context context;
    private ArrayMap<String, IntervalScheduleListener> clientRegister = new ArrayMap<>();
    /**
     * Key to the taskIds due in that 10-second bucket. This map and the two below are changed
     * together under object.
     */
    private ArrayMap<String, HashSet<String>> timeIntervalToTaskIds = new ArrayMap<>();
    private ArrayMap<String, String> taskIdToClientId = new ArrayMap<>();
    private ArrayMap<String, String> taskIdToTimeInterval=new ArrayMap<>();
    private ExecutorService clientProcessingPool;//Thread pool receive migrate notification

    @Override
    public void onReceive(Context context, Intent intent) {
        Calendar rightNow = Calendar.getInstance();
        // A tick less than 1000 ms after the last handled one (as TimeUtil measures from timeFire)
        // is ignored, so one boundary is not processed twice.
        if (timeFire == -1) {
            timeFire = rightNow.getTimeInMillis();
        } else {
            if (TimeUtil.getMillisecondsFromTime(timeFire) < 1000) {
                LogR.E(TAG, "fireIntervalSchedule return");
                return;
            } else {
                timeFire = rightNow.getTimeInMillis();
            }
        }
        // The next tick is enqueued first; delivery then runs on the pool.
        runIntervalSchedule(rightNow, false);
        returnEventToClient(rightNow);
    }

    /**
     * Same steps as onReceive; this is the path the worker calls.
     */
    synchronized protected void fireIntervalSchedule() {
        Calendar rightNow = Calendar.getInstance();
        if (timeFire == -1) {
            timeFire = rightNow.getTimeInMillis();
        } else {
            if (TimeUtil.getMillisecondsFromTime(timeFire) < 1000) {
                LogR.E(TAG, "fireIntervalSchedule return");
                return;
            } else {
                timeFire = rightNow.getTimeInMillis();
            }
        }
        runIntervalSchedule(rightNow, false);
        returnEventToClient(rightNow);
    }

    public static void init(Context appContext) {
        LogR.E(TAG, "init", (instance == null));
        // Only the first call has effect; later calls keep the original context.
        if (instance == null) {
            instance = new IntervalScheduleCore();
            instance.setContext(appContext);
            instance.registerReceiver();
            // With true, cancelAllWork cancels every WorkManager job of the app, not only earlier
            // ticks.
            instance.runIntervalSchedule(Calendar.getInstance(), true);
        }
    }

    synchronized public static IntervalScheduleCore getInstance() {
        // Null until init has run.
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    private IntervalScheduleCore() {
        clientProcessingPool = Executors.newFixedThreadPool(10);//Thread pool receive migrate notification
    }

    public interface IntervalScheduleListener {
        /**
         * onSheduleTaskId runs once per due task and onIntervalSchedule on every tick, both on
         * pool threads.
         */
        void onSheduleTaskId(String intervalId, long timeToFire, String taskId);

        void onIntervalSchedule(String intervalId, long timeToFire, int day, int hour, int minute, int second, int minuteOfDay, int minuteOfWeek);
    }

    private void returnEventToClient(Calendar rightNow) {
        clientProcessingPool.submit(() -> {
            long timeFire = rightNow.getTimeInMillis();
            // second is the bucket index 0–5, and the key uses index*10. For 14:07:37 the index is
            // 3 and the key ends in 30.
            int day = getDay(rightNow), hour = rightNow.get(Calendar.HOUR_OF_DAY), minute = rightNow.get(Calendar.MINUTE), second = rightNow.get(Calendar.SECOND) / INTERVAL_TIME;
            String timeIntervalkey = String.format(timeFormatId, day, hour, minute, second * INTERVAL_TIME);
            //ActionTask match the time String
            ArrayList<IntervalScheduleListener> listeners;
            synchronized (object) {
                // Delivered tasks are removed from every map, so a schedule fires at most once.
                // Listener exceptions are swallowed so that the other clients still run.
                // Buckets passed since the previous tick are delivered as well, reaching back at
                // most one week because keys repeat weekly.
                Calendar bucketTime = (Calendar) rightNow.clone();
                bucketTime.set(Calendar.SECOND, second * INTERVAL_TIME);
                bucketTime.set(Calendar.MILLISECOND, 0);
                long bucketMs = INTERVAL_TIME * 1000L, nowBucket = bucketTime.getTimeInMillis();
                long startBucket = (lastBucketTime < 0 || lastBucketTime >= nowBucket) ? nowBucket
                        : Math.max(lastBucketTime + bucketMs, nowBucket - 7L * 24 * 60 * 60 * 1000 + bucketMs);
                lastBucketTime = nowBucket;
                for (long bucket = startBucket; bucket <= nowBucket; bucket += bucketMs) {
                    bucketTime.setTimeInMillis(bucket);
                    String bucketKey = getTock(bucketTime);
                    if (timeIntervalToTaskIds.containsKey(bucketKey)) {
                        for (String taskId : timeIntervalToTaskIds.get(bucketKey)) {
                            //ActionTask match the Client schedule
                            if (taskIdToClientId.containsKey(taskId)) {
                                //Get the scheduler
                                String cliendId = taskIdToClientId.get(taskId);
                                //Schedule to deliver this taskId
                                if (clientRegister.containsKey(cliendId)) {
                                    try {
                                        clientRegister.get(cliendId).onSheduleTaskId(bucketKey, timeFire, taskId);
                                    } catch (Exception e) {
                                    }
                                }

                                //When return, that taskId already clear
                                taskIdToClientId.remove(taskId);
                                taskIdToTimeInterval.remove(taskId);
                            }
                        }
                        timeIntervalToTaskIds.remove(bucketKey);
                    }
                }
                listeners = new ArrayList<>(clientRegister.values());
            }

            //Notify Interval schedule
            for (IntervalScheduleListener listener : listeners) {
                // Sunday is day 0. For Tuesday 09:05, minuteOfDay = 545 and minuteOfWeek = 545 +
                // 2*1440 = 3425.
                int minuteOfDay = hour * 60 + minute, minuteOfWeek = minuteOfDay + day * 24 * 60;
                try {
                    listener.onIntervalSchedule(timeIntervalkey, timeFire, day, hour, minute, second * INTERVAL_TIME, minuteOfDay, minuteOfWeek);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Register this taskid to that client
     * @param clientId This client want to register the taskid
     * @param taskId
     * @param secondOfTimeFiring
     * @return
     */
    public String scheduleIn(String clientId, String taskId, int secondOfTimeFiring) {
        // 1000L keeps the multiplication in long, so large second counts do not overflow int.
        return scheduleIn(clientId, taskId, secondOfTimeFiring * 1000L);
    }


    /**
     * Register this taskid to that client
     * @param clientId This client want to register the taskid
     * @param taskId
     * @param milisecondFiring
     * @return String key of a interval It's '[day][hour][minute][second]', second is minuted to 10
     */
    public String scheduleIn(String clientId, String taskId, long milisecondFiring) {
        // Returns null below MIN_TIME_SCHEDULE; a delay of at least 10 s always lands in a later
        // bucket than the current one. Also returns null from one week up, as keys repeat weekly.
        if(milisecondFiring<MIN_TIME_SCHEDULE || milisecondFiring >= 7L * 24 * 60 * 60 * 1000){
            return null;
        }

        synchronized (object) {
            //Remove taskId when registered
            removeTaskId(taskId);

            Calendar rightNow = Calendar.getInstance();
            rightNow.setTimeInMillis(rightNow.getTimeInMillis() + milisecondFiring);
            // The target is rounded down to its 10-second bucket, so the task fires at that
            // bucket's tick, possibly several seconds before the exact target.
            String timeIntervalkey = getTock(rightNow);
            if (!timeIntervalToTaskIds.containsKey(timeIntervalkey)) {
                timeIntervalToTaskIds.put(timeIntervalkey, new HashSet<>());
            }
            timeIntervalToTaskIds.get(timeIntervalkey).add(taskId);

            //Register for deliver information
            taskIdToClientId.put(taskId, clientId);

            //Register for task id get timeInterval
            taskIdToTimeInterval.put(taskId, timeIntervalkey);

            // The same key is passed back as intervalId to onSheduleTaskId.
            return timeIntervalkey;
        }
    }

    public void removeTaskId(String taskId) {
        // A null or unknown taskId is a no-op.
        if(taskId==null) return;
        synchronized (object) {
            if (taskIdToTimeInterval.containsKey(taskId)) {
                String timeIntervalkey = taskIdToTimeInterval.get(taskId);
                taskIdToTimeInterval.remove(taskId);
                if (timeIntervalToTaskIds.containsKey(timeIntervalkey)) {
                    //Remove taskId from interval to get notify
                    timeIntervalToTaskIds.get(timeIntervalkey).remove(taskId);
                }
                //Remove taskId in client register
                taskIdToClientId.remove(taskId);
            }
        }
    }

    public void cancelAll(){
    }

    public void registerClient(String clientId, IntervalScheduleListener intervalScheduleListener) {
        LogR.E(TAG, "registerClient:" + clientId);
        // Registering an existing clientId replaces its listener.
        synchronized (object) {
            clientRegister.put(clientId, intervalScheduleListener);
        }
    }

    private void runIntervalSchedule(Calendar rightNow, boolean cancelOldTask) {
        if (cancelOldTask) {
            try {
                WorkManager.getInstance(context).cancelAllWork();
            } catch (Exception e) {
                LogR.E(TAG, "runIntervalSchedule", e);
            }
        }
        // The delay is always between 2 and 11 seconds (see getNextTock).
        int initTime = getNextTock(rightNow);
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(IntervalSchedulerWorker.class).setInitialDelay(initTime, TimeUnit.SECONDS).build();
        WorkManager.getInstance(context).enqueue(workRequest);
    }

    public int getNextTock(Calendar rightNow){
        // Aims one second past the next boundary so the tick computes the new bucket. Second 37
        // gives 11 - 7 = 4, landing at :41; second 30 gives 11, also :41.
        int second = rightNow.get(Calendar.SECOND);
        return (INTERVAL_TIME + 1) - (second % INTERVAL_TIME);
    }

    public String getTock(Calendar rightNow){
        // This must build keys exactly like returnEventToClient, or scheduled tasks never match a
        // tick.
        int day = getDay(rightNow), hour = rightNow.get(Calendar.HOUR_OF_DAY), minute = rightNow.get(Calendar.MINUTE), second = rightNow.get(Calendar.SECOND) / INTERVAL_TIME;
        return String.format(timeFormatId, day, hour, minute, second * INTERVAL_TIME);
    }

    public boolean registerReceiver() {
        boolean ret;
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(IntervalSchedulerWorker.TIME_TO_FIRE_ACTION_NAME);
            // Returns false and logs the error if registration throws.
            LocalBroadcastManager.getInstance(context).registerReceiver(this, filter);
            ret = true;
        } catch (Exception e) {
            ret = false;
            LogR.E(TAG, "registerReceiver", e);
        }

        return ret;
    }

    public void unregisterReceiver() {
        try {
            if (context != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            }
        } catch (Exception e) {
            LogR.E(TAG, "unregisterReceiver", e);
        }
    }

    private int getDay(Calendar rightNow) {
        int day = 0;
        switch (rightNow.get(Calendar.DAY_OF_WEEK)) {
        case Calendar.SUNDAY:
            day = 0;
            break;
        case Calendar.MONDAY:
            day = 1;
            break;
        case Calendar.TUESDAY:
            day = 2;
            break;
        case Calendar.WEDNESDAY:
            day = 3;
            break;
        case Calendar.THURSDAY:
            day = 4;
            break;
        case Calendar.FRIDAY:
            day = 5;
            break;
        // Only Saturday reaches this branch, giving 6.
        default:
            day = 6;
            break;
        }
        return day;
    }
}
