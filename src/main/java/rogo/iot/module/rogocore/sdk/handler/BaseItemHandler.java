/*
 * Shared item contract: all items or one by id come back synchronously, while delete reports a
 * Boolean through a callback.
 */
package rogo.iot.module.rogocore.sdk.handler;

import java.util.Collection;

import rogo.iot.module.rogocore.sdk.callback.RequestCallback;

public interface BaseItemHandler<T> {
    Collection<T> getAll();

    T get(String id);

    void delete(String id, RequestCallback<Boolean> callback);
}
