/*
 * Device control commands, each returning nothing and taking no callback. They cover power by
 * element, element array or whole device; group power limited to one device type; light HSV and
 * brightness with kelvin, as floats or ints; AC temperature; curtain motor moves, calibration and
 * type; Android key codes; and scenario activation.
 */
package rogo.iot.module.rogocore.sdk.handler;

import rogo.iot.module.rogocore.sdk.entity.IoTDevice;

public interface ControlHandler {

    void controlDevicePower(String deviceId, int element, boolean on);

    void controlDevicePower(IoTDevice ioTDevice, boolean on);

    void controlDevicePower(String deviceId, int[] elements, boolean on);

    /**
     * Switches the group's devices of one device type, e.g. IoTDeviceType.LIGHT.
     */
    void controlGroupPower(String groupId, boolean on, int deviceType);

    void controlLightHsv(String deviceId, boolean isGroup, float[] hsv);

    void controlLightBrightness(String deviceId, boolean isGroup, float brightness, float kevil);

    void controlLightBrightness(String deviceId, boolean isGroup, int brightness, int kelvin);

    void controlAcTemperature(String deviceId, int temp);

    void controlMotorCurtain(String deviceId, boolean isGroup, int state);

    void controlMovingMotor(final String deviceId, boolean isGroup, int state);

    void calibMotor(String deviceId, int state);

    void setMotorType(String deviceId, int type);

    void sendAndroidKeyCode(IoTDevice device, int keyCode);

    void activeScenario(String scenarioId);
}
