/*
 * Single no-argument method onCompleted; implementers receive no result data through it.
 */
package rogo.iot.module.rogocore.callback;

public interface CompleteCallback {
    public void onCompleted();
}
