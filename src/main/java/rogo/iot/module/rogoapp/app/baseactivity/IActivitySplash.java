/*
 * Abstract subclass of IActivityRogoBase whose onCreate only forwards to the base, adding no
 * behavior of its own.
 */
package rogo.iot.module.rogoapp.app.baseactivity;

import android.os.Bundle;

import rogo.iot.module.rogoapp.app.IActivityRogoBase;

public abstract class IActivitySplash extends IActivityRogoBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
