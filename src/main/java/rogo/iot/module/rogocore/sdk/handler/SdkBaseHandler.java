package rogo.iot.module.rogocore.sdk.handler;

import android.content.Context;

import java.util.Collection;
import java.util.HashMap;

import rogo.iot.module.rogocore.sdk.callback.SmartSdkConnectCallback;
import rogo.iot.module.rogocore.sdk.callback.SmartSdkDeviceStateCallback;
import rogo.iot.module.rogocore.sdk.callback.SmartSdkEventCallback;
import rogo.iot.module.rogocore.sdk.entity.IoTProduct;

/**
 * Entry point of the SDK. One of the init overloads sets it up, the accessors return one handler
 * per area, and each register call on a callback is paired with an unregister call.
 */
public interface SdkBaseHandler {
    /**
     * @param context
     */
    public void init(Context context);
    /**
     * <p>
     * Initialise context used for the sdk
     * </p>
     *
     * @param context
     *            important and not null for initialisation for sdk.
     */
    public void init(Context context, String userName, String password);

    /**
     * Variant that takes an AuthHandler in place of user name and password.
     */
    public void init(Context context, AuthHandler authHandler);

    /**
     * Same as the AuthHandler variant, also taking a NotificationHandler.
     */
    public void init(Context context, AuthHandler authHandler, NotificationHandler notiHandler);

    /**
     * Each accessor below returns a dedicated handler type for one area: control, schedule,
     * scenario, location, state, group and device.
     */
    public ControlHandler controlHandler();

    public ScheduleHandler scheduleHandler();

    public ScenarioHandler scenarioHandler();

    public LocationHandler locationHandler();

    public StateHandler stateHandler();

    public GroupHandler groupHandler();
    
    public DeviceHandler deviceHandler();

    /**
     * Close connect service. Call it when you end your app or move to another
     * activity.
     */
    public void closeConnectionService();

    /**
     * Connect service -> this service will help you get all data to your mobile
     * phone. Get listener on callback to know when service started.
     * 
     * @param context
     * @param callback
     */
    public void connectService(Context context, SmartSdkConnectCallback callback);  
    
    /**
     * Return the current state of the connection service.
     * @return
     */
    public int getServiceState();

    /**
     * Get all product have support in my system.
     */
    public Collection<IoTProduct> getAllProduct();

    /**
     * Get one model product by id of your product.
     * 
     * @param productId
     * @return
     */
    public IoTProduct getProductModel(String productId);

    /**
     * Register change to all device have in system. If have any change we will
     * return callback with state of device changed.
     * 
     * @param callback
     */
    public void registerDeviceStateCallback(SmartSdkDeviceStateCallback callback);

    /**
     * Un-register listener when you leave your activity. 
     * 
     * @param callback
     */
    public void unregisterDeviceStateCallback(SmartSdkDeviceStateCallback callback);

    /**
     * Only register change when you need. This callback will return when have
     * any state in config change of device in system. Just on config change of
     * device (device miss, detected, event syn data...).
     * 
     * @param callback
     */
    public void registerEventCallback(SmartSdkEventCallback callback);

    /**
     * Un-register change of system when stop activity (note: if register 2
     * activity, need unregister both to avoid leak memory.).
     * 
     * @param callback
     */
    public void unregisterEventCallback(SmartSdkEventCallback callback);

    /**
     * Set app location for SDK. 
     * @param location
     */
    public void setAppLocation(String location);
    
    /**
     * Get app location for SDK. 
     */
    public String getAppLocation();
    
    /**
     * Return all user infor that have in database.
     * 
     * @return
     */
    public HashMap<String, String> getUserInfors();
}
