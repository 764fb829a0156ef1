package rogo.iot.module.rogocore.utils.timer;

import android.content.Context;
import android.content.Intent;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

/**
 * A background {@link Worker}
 * Use this Worker as a timer to periodically fire time event to listeners
 */
public class IntervalSchedulerWorker extends Worker {
    public static final String TIME_TO_FIRE_ACTION_NAME = "gatewaycore.smart.timetofirecore";

    public IntervalSchedulerWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        Intent intent = new Intent();
        intent.setAction(TIME_TO_FIRE_ACTION_NAME);
        // While init has not run, the tick is skipped and no next job is enqueued, so the chain
        // stops.
        if(IntervalScheduleCore.getInstance()!=null) {
            IntervalScheduleCore.getInstance().fireIntervalSchedule();
        }
        // Always reports success, so WorkManager never retries this job.
        return Result.success();
    }
}
