package rogo.iot.module.rogocore.sdk.handler;

import rogo.iot.module.rogocore.sdk.entity.IoTDevice;

/**
 * Control commands for devices, groups and scenarios; no method returns a result.
 */
public interface ControlHandler {

    void controlDevicePower(String deviceId, int element, boolean on);

    void controlDevicePower(IoTDevice ioTDevice, boolean on);

    void controlDevicePower(String deviceId, int[] elements, boolean on);

    /**
     * For groups the element comes after the on flag, unlike the device overloads.
     */
    void controlGroupPower(String groupId, boolean on, int element);

    void controlLightHsv(String deviceId, boolean on, float[] hsv);

    /**
     * The float overload takes brightness and kelvin as floats; the overload below takes ints.
     */
    void controlLightBrightness(String deviceId, boolean on, float brightness, float kevil);

    void controlLightBrightness(String deviceId, boolean on, int brightness, int kelvin);

    void controlAcTemperature(String deviceId, int temp);

    void controlMotorCurtain(String deviceId, boolean forward, int state);

    void controlMovingMotor(final String deviceId, boolean forward, int state);

    void calibMotor(String deviceId, int state);

    void setMotorType(String deviceId, int type);

    void sendAndroidKeyCode(IoTDevice device, int keyCode);

    void activeScenario(String scenarioId);
}
