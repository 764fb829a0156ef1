package rogo.iot.module.rogocore.sdk.handler;

import java.util.Collection;
import java.util.HashMap;

import rogo.iot.module.rogocore.sdk.entity.IoTDataLog;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogocore.sdk.entity.IoTState;

/**
 * Triggers syncs of device states and sensor logs, and reads cached results back. The ping methods
 * are void, so results are only seen through the getters.
 */
public interface StateHandler {
    /**
     * Sync states for one device -> no callback here and more only using for 
     * pin device (light, switch, socket...)
     * 
     * @param uuidDevice
     */
    public void pingDeviceState(String uuidDevice);
    /**
     * Sync states of the given attributes for more device.
     * 
     * @param devices
     * @param attributes
     */
    public void pingDevicesAttrState(Collection<IoTDevice> devices, int[] attributes);
    
    /**
     * Sync sensor log from device
     */
    public void pingLogSensorDevice(String deviceId, int attributeType);
    /**
     * Get current sensor in log. If not have log will be return null. 
     */
    public IoTDataLog getCurrentLog(String deviceId, int attributeType);
    /**
     * Get all current log of devices (each device only one attribute.) 
     */
    public HashMap<String, IoTState> getDevicesStates(Collection<IoTDevice> devices);

    
    /**
     * Log lookups keyed by device id and attribute type, the same pair that pingLogSensorDevice
     * takes.
     */
    public Collection<IoTDataLog> getLogs(String deviceId, int attributeType);
    public IoTDataLog getLog(String deviceId, int attributeType, int logId);
    /**
     * Result map is keyed by device id.
     */
    public HashMap<String, IoTState> getStates(Collection<String> deviceIds);
    public IoTState getState(String deviceId);
}
