/*
 * Answers automation questions from the local database (AppDao) and forwards automation create,
 * update and delete requests to the shared RogoSmartService, reporting outcomes through
 * RequestCallback. Each write first loads the device or stored automation, builds or edits a
 * RogoAutomation, then hands it to the service asynchronously; on success the stored record is
 * re-read as an IoTAutomation and passed on. Stair-switch automations are built only as a pair by
 * createStairSwitchAutomation, and createAutomation and updateAutomation answer a stair-switch
 * case with a failure. Writes merge command targets with IoTCmdUtils before storing, and reads
 * expand them again.
 */
package rogo.iot.module.rogocore.sdk.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import rogo.iot.module.rogocore.app.RogoSmartService;
import rogo.iot.module.rogocore.attribute.other.ValSyncOnOff;
import rogo.iot.module.rogocore.callback.AutomationAddCallback;
import rogo.iot.module.rogocore.callback.AutomationDeleteCallback;
import rogo.iot.module.rogocore.callback.AutomationUpdateCallback;
import rogo.iot.module.rogocore.dao.AppDao;
import rogo.iot.module.rogocore.define.entity.RogoAutomation;
import rogo.iot.module.rogocore.define.entity.RogoDevice;
import rogo.iot.module.rogocore.define.entity.RogoProduct;
import rogo.iot.module.rogocore.define.entity.TargetInfo;
import rogo.iot.module.rogocore.sdk.callback.RequestCallback;
import rogo.iot.module.rogocore.sdk.define.IoTAutoEventType;
import rogo.iot.module.rogocore.sdk.define.IoTAutoEventValueType;
import rogo.iot.module.rogocore.sdk.define.IoTDeviceType;
import rogo.iot.module.rogocore.sdk.define.IoTFeature;
import rogo.iot.module.rogocore.sdk.entity.IoTAutomation;
import rogo.iot.module.rogocore.sdk.entity.IoTAutomationEvent;
import rogo.iot.module.rogocore.sdk.entity.IoTAutomationEventExt;
import rogo.iot.module.rogocore.sdk.entity.IoTCmdExt;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogocore.sdk.handler.AutomationHandler;
import rogo.iot.module.rogocore.utils.ByteUtils;
import rogo.iot.module.rogocore.utils.IoTCmdUtils;
import rogo.iot.module.rogocore.utils.LogR;

public class AutomationHandlerImpl implements AutomationHandler {
	/**
	 * Shared by every method here for the asynchronous add, update, remove and resync calls and
	 * for the app location that getAll filters on.
	 */
	private RogoSmartService service;
	public AutomationHandlerImpl(RogoSmartService service){
		this.service = service;
	}

	@Override
	public void resyncAutomationOnDevice(String uuidDevice) {
		// An unknown uuid returns silently with no callback; the resync goes to the device's
		// control uuid, not the uuid passed in.
		RogoDevice device = AppDao.deviceDb().getByUuid(uuidDevice);
		if(device == null) return;
		service.resyncAllData(device.getControlUuid(), 6);
	}

	@Override
	public Collection<IoTAutoEventType> getListAutomationSupport(Collection<IoTDevice> iotDevices) {
		// Collected across all devices with a contains check before each add, so every event type
		// appears at most once however many devices offer it.
		ArrayList<IoTAutoEventType> listEventSup = new ArrayList<>();
		for (IoTDevice device : iotDevices) {
			// Lights are skipped outright, as are devices whose product has no stored event
			// feature list.
			if(device.getDevType() == IoTDeviceType.LIGHT) continue;
			RogoProduct product = AppDao.productDb().get(device.getProductId());
			if (product == null ||
					product.getExtraInfo() == null ||
					product.getExtraInfo().getEventFeatures() == null) continue;
			int[] features = product.getExtraInfo().getEventFeatures();
			for (int feature : features) {
				switch(feature){
					case IoTFeature.ONOFF:
						if(!listEventSup.contains(IoTAutoEventType.StateChange)){
							listEventSup.add(IoTAutoEventType.StateChange);
						}
						// StairSwitch is offered only when an ONOFF feature belongs to a device of
						// type SWITCH; any other on/off device adds StateChange alone.
						if(device.getDevType() == IoTDeviceType.SWITCH){
							if(!listEventSup.contains(IoTAutoEventType.StairSwitch)){
								listEventSup.add(IoTAutoEventType.StairSwitch);
							}
						}
						break;
					case IoTFeature.DOOR_EVT:
						if(!listEventSup.contains(IoTAutoEventType.DoorState)){
							listEventSup.add(IoTAutoEventType.DoorState);
						}
						if(!listEventSup.contains(IoTAutoEventType.Notification)){
							listEventSup.add(IoTAutoEventType.Notification);
						}
						break;
					case IoTFeature.MOTION_EVT:
						if(!listEventSup.contains(IoTAutoEventType.MotionEvent)){
							listEventSup.add(IoTAutoEventType.MotionEvent);
						}
						if(!listEventSup.contains(IoTAutoEventType.Notification)){
							listEventSup.add(IoTAutoEventType.Notification);
						}
						break;
					case IoTFeature.SMOKE_EVT:
						if(!listEventSup.contains(IoTAutoEventType.SmokeEvent)){
							listEventSup.add(IoTAutoEventType.SmokeEvent);
						}
						if(!listEventSup.contains(IoTAutoEventType.Notification)){
							listEventSup.add(IoTAutoEventType.Notification);
						}
						break;
					// All three press features fall through to one branch, so a device with any of
					// them adds SwitchScene; features not listed in this switch add nothing.
					case IoTFeature.SINGLE_PRESS_EVT:
					case IoTFeature.LONG_PRESS_EVT:
					case IoTFeature.DOUBLE_PRESS_EVT:
						if(!listEventSup.contains(IoTAutoEventType.SwitchScene)){
							listEventSup.add(IoTAutoEventType.SwitchScene);
						}
						break;
				}
			}
		}
		// Rebuilds the result in the enum's declaration order, so the output order does not depend
		// on device order; for example, a door sensor seen before a motion sensor still yields the
		// types in IoTAutoEventType.values() order.
		ArrayList<IoTAutoEventType> resultType = new ArrayList<>();
		for (IoTAutoEventType event : IoTAutoEventType.values()) {
			if(listEventSup.contains(event)){
				resultType.add(event);
			}
		}
		return resultType;
	}

	@Override
	public Collection<IoTDevice> getListDeviceSupport(Collection<IoTDevice> iotDevices, IoTAutoEventType eventType) {
		ArrayList<IoTDevice> listResult = new ArrayList<>();
		for(IoTDevice device : iotDevices){
			int devType = device.getDevType();
			if(devType == IoTDeviceType.LIGHT || devType == IoTDeviceType.USB_DONGLE) continue;
			RogoProduct product = AppDao.productDb().get(device.getProductId());
			if (product == null ||
					product.getExtraInfo() == null ||
					product.getExtraInfo().getEventFeatures() == null) continue;
			// The product lookup above is only a gate; Humid and Temp match on the device's own
			// features via containtFeature, while the other cases match on device type alone.
			switch(eventType){
				case HumidEvent:
					if(device.containtFeature(IoTFeature.HUMID_EVT)){
						listResult.add(device);
					}
					break;
				case TempEvent:
					if(device.containtFeature(IoTFeature.TEMP_EVT)){
						listResult.add(device);
					}
					break;
				case SmokeEvent:
					if(devType == IoTDeviceType.SMOKE_SENSOR){
						listResult.add(device);
					}
					break;
				case MotionEvent:
					if(devType == IoTDeviceType.MOTION_SENSOR || devType == IoTDeviceType.MOTION_LUX_SENSOR){
						listResult.add(device);
					}
					break;
				case LuxEvent:
					if(devType == IoTDeviceType.LUX_SENSOR || devType == IoTDeviceType.MOTION_LUX_SENSOR){
						listResult.add(device);
					}
					break;
				case Notification:
					switch (devType){
						case IoTDeviceType.DOOR_SENSOR:
						case IoTDeviceType.SMOKE_SENSOR:
						case IoTDeviceType.MOTION_LUX_SENSOR:{
							// Only list devices that have no notification automation yet.
							RogoAutomation automation = AppDao.automationDb().getByDeviceIdAndEventType(device.getUuid(), eventType.getType());
							if(automation == null){
								listResult.add(device);
							}
						}
							break;
						default:
							break;
					}
					break;
				case DoorState:
					if(devType == IoTDeviceType.DOOR_SENSOR){
						listResult.add(device);
					}
					break;
				// StateChange and StairSwitch both accept only SWITCH devices.
				case StateChange:
				case StairSwitch:
					if(devType == IoTDeviceType.SWITCH){
						listResult.add(device);
					}
					break;
				case SwitchScene:
					if(devType == IoTDeviceType.SWITCH_SCENE){
						listResult.add(device);
					}
					break;
			}
		}
		return listResult;
	}

	@Override
	public Collection<IoTAutoEventValueType> getListEventStateSupport(IoTDevice device, IoTAutoEventType eventType) {
		ArrayList<IoTAutoEventValueType> eventValue = new ArrayList<>();

		RogoProduct product = AppDao.productDb().get(device.getProductId());
		if (product == null ||
				product.getExtraInfo() == null ||
				product.getExtraInfo().getEventFeatures() == null) return eventValue;
		int[] features = product.getExtraInfo().getEventFeatures();
			// Only the temperature, humidity, lux and motion features are filtered by the
			// requested event type; on/off, door, press and smoke values are added whatever
			// eventType is, and nothing removes repeats if the feature array repeats a feature.
			for (int feature : features) {
				switch (feature) {
					case IoTFeature.ONOFF:
						eventValue.add(IoTAutoEventValueType.OnOff);
						eventValue.add(IoTAutoEventValueType.On);
						eventValue.add(IoTAutoEventValueType.Off);
						break;
					case IoTFeature.TEMP_EVT:
						if(eventType == IoTAutoEventType.TempEvent) {
							eventValue.add(IoTAutoEventValueType.TempIN);
							eventValue.add(IoTAutoEventValueType.TempGE);
							eventValue.add(IoTAutoEventValueType.TempLE);
						}
						break;
					case IoTFeature.HUMID_EVT:
						if(eventType == IoTAutoEventType.HumidEvent){
							eventValue.add(IoTAutoEventValueType.HumidIN);
							eventValue.add(IoTAutoEventValueType.HumidGE);
							eventValue.add(IoTAutoEventValueType.HumidLE);
						}
						break;
					case IoTFeature.DOOR_EVT:
						eventValue.add(IoTAutoEventValueType.DoorEventOpenClose);
						eventValue.add(IoTAutoEventValueType.DoorEventOpen);
						eventValue.add(IoTAutoEventValueType.DoorEventClose);
						break;
					case IoTFeature.SINGLE_PRESS_EVT:
						eventValue.add(IoTAutoEventValueType.SinglePress);
						break;
					case IoTFeature.LONG_PRESS_EVT:
						eventValue.add(IoTAutoEventValueType.LongPress);
						break;
					case IoTFeature.DOUBLE_PRESS_EVT:
						eventValue.add(IoTAutoEventValueType.DoublePress);
						break;
					case IoTFeature.LUX_EVT:{
						if(eventType == IoTAutoEventType.LuxEvent){
							eventValue.add(IoTAutoEventValueType.LightCondGE);
							eventValue.add(IoTAutoEventValueType.LightCondLE);
						}
					}
						break;
					case IoTFeature.MOTION_EVT:{
						if(eventType == IoTAutoEventType.MotionEvent){
							eventValue.add(IoTAutoEventValueType.Motion);
							eventValue.add(IoTAutoEventValueType.NoMotionFromMotion);
						}
					}
						break;
					case IoTFeature.SMOKE_EVT: {
						eventValue.add(IoTAutoEventValueType.FireAlarm);
					}
						break;
				}
			}
		return eventValue;
	}

	/**
	 * Link switch 1 and switch 2: an automation on S1 syncs S2, and a mirrored
	 * automation on S2 syncs S1.
     */
	@Override
	public void createStairSwitchAutomation(String uuidSwitch1, int elementSwitch1,
											String uuidSwitch2, int elementSwitch2, final RequestCallback<Boolean> successCallback) {
		// Both devices are resolved before anything is sent; if either is missing the caller gets
		// code -1 and the service is never called.
		final RogoDevice switch1 = AppDao.deviceDb().getByUuid(uuidSwitch1);
        final RogoDevice switch2 = AppDao.deviceDb().getByUuid(uuidSwitch2);
        // Hex of the current time in milliseconds, e.g. 255 ms would give "ff"; the same id is
        // used as the command id in both halves of the pair.
        final String idCmd =  Long.toHexString((new Date().getTime()));
		if(switch1 != null && switch2 != null){
            RogoAutomation automation = generateStairSwitchAutomation(idCmd, switch1, elementSwitch1, switch2, elementSwitch2);
			service.addAutomation(automation, new AutomationAddCallback() {

				@Override
				public void onSuccess(RogoAutomation automation) {
                    //After successful first one -> create the mirrored one
                    automation = generateStairSwitchAutomation(idCmd, switch2, elementSwitch2, switch1, elementSwitch1);
					// The mirrored automation is built and sent only after the first one succeeds,
					// so a failure of the first means the second is never attempted.
					service.addAutomation(automation, new AutomationAddCallback() {

						@Override
						public void onSuccess(RogoAutomation automation) {
                            successCallback.onSuccess(true);
						}

						@Override
						public void onFailure(int code, String message) {
                            // A failure of the second add is passed to the caller with its own
                            // code and message.
                            successCallback.onFailure(code, message);
						}
					});
				}

				@Override
				public void onFailure(int code, String message) {
                    successCallback.onFailure(code, message);
				}
			});
		}else{
			successCallback.onFailure(-1, "device is not exist in database");
		}
	}

	/**
	 * Builds one direction of the pair: the trigger is an on/off change on switch1's element, and
	 * the event extension and the single command both point at switch2's element.
	 */
	private RogoAutomation generateStairSwitchAutomation(String id, RogoDevice switch1, int elementSwitch1, 
			RogoDevice switch2, int elementSwitch2){
        RogoAutomation automation = new RogoAutomation();
        automation.setEvent(IoTAutoEventType.StairSwitch.getType());
        automation.setVal1(IoTAutoEventValueType.OnOff.getCode());
		automation.setElement(elementSwitch1);
		automation.setDeviceId(switch1.getUuid());
		automation.setLocationId(switch1.getLocationId());
        IoTAutomationEventExt eventExt = new IoTAutomationEventExt();
        eventExt.setMac(switch2.getMac());
        eventExt.setDeviceId(switch2.getUuid());
        eventExt.setElement(elementSwitch2);
        eventExt.setEvent(IoTAutoEventType.StairSwitch.getType());
        eventExt.setVal1(IoTAutoEventValueType.OnOff.getCode());
        automation.setEventExt(eventExt);
        //Generate cmd
        HashMap<String, IoTCmdExt> cmds = new HashMap<>();
		IoTCmdExt cmdExt = new IoTCmdExt();
		cmdExt.setId(id);
		cmdExt.setTargets(new HashMap<String, TargetInfo[]>());
		TargetInfo targetInfo = new TargetInfo(switch2.getUuid());
		// The target carries switch2's cinf bytes from AppDao as a hex string.
		targetInfo.setCinf(ByteUtils.bytesToHex(AppDao.getCinf(switch2.getUuid())));
		targetInfo.setElements(new int[]{elementSwitch2});
		// Targets are keyed by switch2's root uuid when it has one, otherwise by its own uuid.
		String targetCover = (switch2.getRootUuid() != null) ? switch2.getRootUuid(): switch2.getUuid();
		cmdExt.getTargets().put(targetCover, new TargetInfo[]{targetInfo});
        // ValSyncOnOff makes the command copy the trigger's on/off state to the target element.
        cmdExt.setValue(new ValSyncOnOff());
        cmdExt.setTargetTo(1);
		cmdExt.setDeviceType(switch2.getDevType());
		// The map key is a second timestamp taken here, so it can differ from the command id
		// passed in when the clock moves between the two calls.
		cmds.put(Long.toHexString((new Date().getTime())), cmdExt);
        automation.setCmds(cmds);
		return automation;
	}

	@Override
	public void createAutomation(IoTAutomationEvent iotEvent, IoTAutomationEventExt eventExt, HashMap<String, IoTCmdExt> hashMapCmd,
								 final RequestCallback<IoTAutomation> successCallback) {
        // Stair-switch automations need the paired setup of createStairSwitchAutomation, so this
        // path answers them with code -1.
        if(iotEvent.getIoTEventAutoType() != IoTAutoEventType.StairSwitch){
            RogoAutomation automation = new RogoAutomation();
            RogoDevice device = AppDao.deviceDb().getByUuid(iotEvent.getDeviceId());
            if(device == null){
                successCallback.onFailure(-1, "device is not exist in database");
                return;
            }
            // Targets are merged on the caller's map before it is stored; get and getAll run
            // expandTargetIoTCmds on stored commands when reading.
            IoTCmdUtils.mergeTargetIoTCmds(hashMapCmd);
            automation.setCmds(hashMapCmd);
            automation.setEvent(iotEvent.getEvent());
            automation.setDeviceId(iotEvent.getDeviceId());
            // The location comes from the stored device record, not from the event.
            automation.setLocationId(device.getLocationId());
            automation.setElement(iotEvent.getElement());
            automation.setVal1(iotEvent.getVal1());
            automation.setVal2(iotEvent.getVal2());
            automation.setEventExt(eventExt);
            service.addAutomation(automation, new AutomationAddCallback() {

                @Override
                public void onSuccess(RogoAutomation automation) {
                    // The result is re-read from the automation database by the uuid the service
                    // returned, rather than passing on the RogoAutomation itself.
                    successCallback.onSuccess(AppDao.automationDb().get_S(automation.getUuid()));
                }

                @Override
                public void onFailure(int code, String message) {
                    successCallback.onFailure(code, message);
                }
            });
        }else{
			successCallback.onFailure(-1, "this is for stair switch");
		}
	}

	@Override
	public void updateAutomation(String id, IoTAutomationEvent iotEvent,
								 IoTAutomationEventExt eventExt, HashMap<String, IoTCmdExt> hashMapCmd,
								 final RequestCallback<IoTAutomation> successCallback) {
		// Only the command map, event, val1 to val3 and event extension are replaced below; the
		// device, element and location of the stored automation stay as they were.
		RogoAutomation automation = AppDao.automationDb().get(id);
		if(automation == null){
			successCallback.onFailure(-1, "automation is not exist in database");
			return;
		}
        // The type is checked on the stored automation, not on the incoming event, so a stored
        // stair-switch pair cannot be edited here.
        if(automation.getIoTEventAutoType() != IoTAutoEventType.StairSwitch) {
            // A null command map is answered with code -1 before anything is changed or sent.
            if (hashMapCmd != null) {
				IoTCmdUtils.mergeTargetIoTCmds(hashMapCmd);
                automation.setCmds(hashMapCmd);
				automation.setEvent(iotEvent.getEvent());
				automation.setVal1(iotEvent.getVal1());
				automation.setVal2(iotEvent.getVal2());
                automation.setVal3(iotEvent.getVal3());
                automation.setEventExt(eventExt);
                service.updateAutomation(automation, new AutomationUpdateCallback() {
                    @Override
                    public void onSuccess(RogoAutomation automation) {
                        successCallback.onSuccess(AppDao.automationDb().get_S(automation.getUuid()));
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        successCallback.onFailure(code, message);
                    }
                });
            }else{
                successCallback.onFailure(-1, "command map is null");
            }
        }else{
            successCallback.onFailure(-1, "this is for stair switch");
        }
    }

	@Override
	public IoTAutomation get(String id) {
		IoTAutomation automation = AppDao.automationDb().get_S(id);
		if(automation != null) {
			// Stored commands hold merged targets; they are expanded before the automation is
			// handed out, and an automation with no commands is returned unchanged.
			if(automation.getCmds() != null) IoTCmdUtils.expandTargetIoTCmds(automation.getCmds());
			return automation;
		}else{
			return null;
		}
	}

	@Override
	public Collection<IoTAutomation> getAll() {
		// Only automations in the service's current app location are returned, each with its
		// commands expanded.
		Collection<IoTAutomation> automations = AppDao.automationDb().getAll_S(service.getAppLocationId());
		for (IoTAutomation iotAutomation : automations) {
			if(iotAutomation.getCmds() != null) IoTCmdUtils.expandTargetIoTCmds(iotAutomation.getCmds());
		}
		return automations;
	}


	@Override
	public Collection<IoTAutoEventValueType> getListEventExtSupport(IoTAutoEventValueType ioTAutoEventValueType) {
		return null;
	}

	@Override
	public void delete(String uuid, final RequestCallback<Boolean> successCallback) {
		// An unknown uuid is answered with code -1; a service failure is logged and then passed on
		// with the same code and message.
		RogoAutomation automation = AppDao.automationDb().get(uuid);
		if(automation != null){
			service.removeAutomation(automation, new AutomationDeleteCallback() {
				@Override
				public void onSuccess(RogoAutomation automation) {
					successCallback.onSuccess(true);
				}

				@Override
				public void onFailure(int code, String message) {
					LogR.E("delete automation failure", code, message);
					successCallback.onFailure(code, message);
				}
			});
		}else{
			successCallback.onFailure(-1, "automation is not exist in database");
		}
	}
}
