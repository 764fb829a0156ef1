/*
 * Abstract subclass of IActivityRogoBase that adds only a private tag string.
 */
package rogo.iot.module.rogoapp.app.baseactivity;

import rogo.iot.module.rogoapp.app.IActivityRogoBase;

public abstract class IActivityDashboard extends IActivityRogoBase {
    private final String TAG = "DFActivityDashboard";
}
