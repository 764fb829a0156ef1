/*
 * Adds a slot for the core service object to the bottom dialog base, so subclasses can read what a
 * caller stored.
 */
package rogo.iot.module.rogoapp.viewcustom;

import android.content.Context;

import rogo.iot.module.rogocore.service.RogoServiceCore;
import rogo.iot.module.rogoui.ui.dialog.DialogBottom;

public abstract class DialogWithRogoService extends DialogBottom {

    private RogoServiceCore mRogoServiceCore;

    public DialogWithRogoService(Context context) {
        super(context);
    }

    public void setRogoServiceCore(RogoServiceCore rogoServiceCore) {
        mRogoServiceCore = rogoServiceCore;
    }

    /**
     * Returns null until setRogoServiceCore has been called.
     */
    public RogoServiceCore getRogoServiceCore() {
        return mRogoServiceCore;
    }

}
