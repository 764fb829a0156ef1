/*
 * Turns high-level control requests into service commands, each built from a feature code followed
 * by its values. A command targets one device, a group, or the app's current location when a group
 * request has a null id. Values are normalised before sending: AC temperature is clamped to 18–30,
 * brightness and colour temperature outside their ranges are replaced with defaults, and float
 * inputs are scaled to integers.
 */
package rogo.iot.module.rogocore.sdk.impl;

import java.util.Arrays;

import rogo.iot.module.rogocore.dao.AppDao;
import rogo.iot.module.rogocore.sdk.define.IoTDeviceType;
import rogo.iot.module.rogocore.sdk.define.IoTFeature;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogocore.sdk.entity.IoTScenario;
import rogo.iot.module.rogocore.sdk.handler.ControlHandler;
import rogo.iot.module.rogocore.service.RogoServiceCore;
import rogo.iot.module.rogocore.utils.LogR;

public class ControlHandlerImpl implements ControlHandler {
    private RogoServiceCore service;
    private final String TAG ="ControlHandlerImpl";

    public ControlHandlerImpl(RogoServiceCore service) {
        this.service = service;
    }

    @Override
    public void activeScenario(String uuidScenario) {
        // An unknown scenario uuid does nothing and gives no error.
        IoTScenario scenario = AppDao.scenarioDb().get_S(uuidScenario);
        if(scenario != null){
            service.executeIoTCmdExts(scenario.getCmds());
        }
    }

    @Override
    public void sendAndroidKeyCode(IoTDevice device,int keyCode){
        service.sendAndroidKeyCode(device.getUuid(),keyCode);
    }
    @Override
    public void controlGroupPower(final String id, boolean powerOn, int deviceType) {
        // a null id targets the whole current location
        if(id != null) {
            service.controlGroup(id,false, 0, deviceType, false,IoTFeature.ONOFF,
                    powerOn ? 1 : 0);
        }else
            service.controlGroup(service.getAppLocationId(),true, 0, deviceType, false, IoTFeature.ONOFF,
                    powerOn ? 1 : 0);
    }

    @Override
    public void controlDevicePower(String uuidDev,int element, boolean powerOn) {
        service.controlDevice(uuidDev,element,0,false,IoTFeature.ONOFF,powerOn ? 1 : 0);
    }

    @Override
    public void controlDevicePower(String uuidDev,int[] elements, boolean powerOn) {
        service.controlDevice(uuidDev,elements,0,false,IoTFeature.ONOFF,powerOn ? 1 : 0);
    }


    @Override
    public void controlDevicePower(IoTDevice iotDevice, boolean powerOn) {
        // Precondition: the device must have at least one element id, because only the first one
        // is used.
        service.controlDevice(iotDevice.getUuid(),iotDevice.getElementIds()[0],0,false,IoTFeature.ONOFF,powerOn ? 1 : 0);
    }

    @Override
    public void controlAcTemperature(String uuid,int valueTemp) {
        LogR.E(uuid,"controlAcTemperature",valueTemp);
        // Clamps the value, so 16 becomes 18 and 32 becomes 30; the command always goes to element
        // 1.
        if(valueTemp < 18)
            valueTemp = 18;
        else if(valueTemp > 30)
            valueTemp =30;
        service.controlDevice(uuid,1,0, false,new int[]{IoTFeature.TEMPERATURE,valueTemp});
    }

    @Override
    public void controlLightHsv(String id, boolean isGroupId, float[] valueHsv) {
        // Hue is multiplied by 10, and saturation and value by 1000; for example, {120, 0.5, 1}
        // becomes [COLOR_HSV, 1200, 500, 1000].
        int[] params = new int[]{IoTFeature.COLOR_HSV,(int) (valueHsv[0]*10),//Hue
                ((int) (valueHsv[1]*1000)),
                ((int) (valueHsv[2]*1000))
        };
        LogR.E(TAG,id,"controlLightHsv", Arrays.toString(params));
        // Group and location targets are passed by id here, while the brightness and curtain
        // methods first load the group or location entity from the database.
        if(isGroupId){
            if(id != null)
                service.controlGroup(id,false,0,IoTDeviceType.LIGHT,false, params);
            else
                service.controlGroup(service.getAppLocationId(),true,0,IoTDeviceType.LIGHT,false, params);
        }else{
            service.controlDevice(id,0,false, params);
        }
    }

    @Override
    public void controlLightBrightness(String id,boolean isGroupId, int valueBrightness, int valueColorTemp) {
        // An out-of-range value is replaced, not clamped: -5 and 1200 both become 1000, and a
        // colour temperature outside 800–20000 becomes 4000.
        if(valueBrightness < 0 || valueBrightness>1000){
            valueBrightness = 1000;
        }

        if(valueColorTemp < 800 || valueColorTemp >20000){
            valueColorTemp =4000;
        }

        if(isGroupId){
            if(id != null)
                service.controlGroup(AppDao.groupDb().get(id),0,IoTDeviceType.LIGHT, false,IoTFeature.BRIGHTNESS_KELVIN,valueBrightness,valueColorTemp);
            else
                service.controlLocation(AppDao.locationDb().get(service.getAppLocationId()),0,IoTDeviceType.LIGHT, false,IoTFeature.BRIGHTNESS_KELVIN,valueBrightness,valueColorTemp);
        }else{
            service.controlDevice(id,0, false,IoTFeature.BRIGHTNESS_KELVIN, valueBrightness,valueColorTemp);
        }
    }

    @Override
    public void controlLightBrightness(String id,boolean isGroupId,  float valueBrightness, float valueColorTemp) {
        // Maps inputs from 0 to 1 onto integers: brightness 0.5 becomes 500, and colour 0 gives
        // 2700, 0.5 gives 4600 and 1 gives 6500; the results then pass through the range checks
        // above.
        controlLightBrightness(id,isGroupId,(int)(valueBrightness*1000),(int)(valueColorTemp*3800 + 2700));
    }

    @Override
    public void controlMotorCurtain(String id,boolean isGroup,int motorCurtainMode){
        if(isGroup){
            if(id != null)
                service.controlGroup(AppDao.groupDb().get(id),0,IoTDeviceType.CURTAINS,false, IoTFeature.OPEN_CLOSE_STOP_MOVING,motorCurtainMode);
            else
                service.controlLocation(AppDao.locationDb().get(service.getAppLocationId()),0,IoTDeviceType.CURTAINS,false, IoTFeature.OPEN_CLOSE_STOP_MOVING,motorCurtainMode,0);
        }else{
            service.controlDevice(id,0, false,IoTFeature.OPEN_CLOSE_STOP_MOVING, motorCurtainMode,0);
        }
    }


    @Override
    public void controlMovingMotor(String id,boolean isGroup,int valueRun) {
        // Uses the same feature as curtain mode, with the mode fixed at 3 and valueRun as the
        // second value.
        service.controlDevice(id,0, false,IoTFeature.OPEN_CLOSE_STOP_MOVING, 3,valueRun);
    }

    @Override
    public void setMotorType(String id,int codeTypeMotor){
        service.setMotorType(id,codeTypeMotor);
    }

    @Override
    public void calibMotor(String id, int selectMotor) {
        service.calibMotor(id,selectMotor);
    }

}
