/*
 * Subclasses supply an action name and a callback that receives a key with its Intent.
 */
package rogo.iot.module.rogocore.utils.localbroadcast;

import android.content.Intent;

public abstract class ILocalBroadcastHandler {
    protected abstract String getActionName();
    
    protected abstract void onKeyValueReceiver(String key, Intent intent);
}
