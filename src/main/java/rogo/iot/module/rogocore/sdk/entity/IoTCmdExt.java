/*
 * Adds timing to a command: a time mode, an rTime value, a daily minute window from fTime to tTime
 * (both -1 when unset) and a delay clamped to non-negative. checkValidTime filters a minute of the
 * day against the window.
 */
package rogo.iot.module.rogocore.sdk.entity;

public class IoTCmdExt extends IoTCmd {
    private int mTime;
    private long rTime;
    private int fTime = -1;
    private int tTime = -1;
    private long delay;

    // Checks the minute against the [fTime, tTime] window when the time mode is 1
    public boolean checkValidTime(int minute_of_day){
        // The window applies only when both bounds are set and the mode is 1; otherwise every
        // minute passes.
        if(fTime < 0 || tTime < 0 || mTime != 1)
            return true;
        // Plain window. For example, with fTime 480 and tTime 1020, minute 600 passes and 1100
        // fails.
        if(fTime < tTime){
            return !(minute_of_day < fTime || minute_of_day > tTime);
        }else if(minute_of_day < 1440){
            return !(minute_of_day < fTime && minute_of_day > tTime);
        }else {
            return !(minute_of_day > tTime);
        }
    }

    public int getmTime() {
        return mTime;
    }

    public void setmTime(int mTime) {
        this.mTime = mTime;
    }

    public long getrTime() {
        return rTime;
    }

    public void setrTime(long rTime) {
        this.rTime = rTime;
    }

    public int getfTime() {
        return fTime;
    }

    public void setfTime(int fTime) {
        this.fTime = fTime;
    }

    public int gettTime() {
        return tTime;
    }

    public void settTime(int tTime) {
        this.tTime = tTime;
    }

    public long getDelay() {
        // A negative delay is reported as 0.
        return delay < 0 ? 0 : delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }
}
