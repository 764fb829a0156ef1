/*
 * Rewrites stored automations, schedules, scenarios and devices in place and saves them back
 * through AppDao. The three rule methods share one pattern: read every record, pass each target of
 * each command through reformatTargetInfo, collect the changed records in an ArrayMap keyed by
 * uuid, then insert only those and return the map. The device method instead fills missing fields
 * and saves and returns every device. reformatTargetInfo reads the device table by MAC and calls
 * AppDao.getCinf, so the rule methods depend on what the device table holds.
 */
package rogo.iot.module.rogocore.utils;

import android.util.ArrayMap;

import java.util.HashMap;
import java.util.List;

import rogo.iot.module.rogocore.dao.AppDao;
import rogo.iot.module.rogocore.define.entity.RogoAutomation;
import rogo.iot.module.rogocore.define.entity.RogoDevice;
import rogo.iot.module.rogocore.define.entity.RogoScenario;
import rogo.iot.module.rogocore.define.entity.RogoSchedule;
import rogo.iot.module.rogocore.define.entity.TargetInfo;
import rogo.iot.module.rogocore.sdk.define.IoTAutoEventType;
import rogo.iot.module.rogocore.sdk.define.IoTAutoEventValueType;
import rogo.iot.module.rogocore.sdk.entity.IoTCmdExt;
import rogo.iot.module.rogocore.sdk.entity.IoTElementInfo;

public class ReformatData {
    /**
     * Moves automations whose val1 is still 0 from a combined event code to a val1 code plus a
     * broader event category, then normalises their targets. Example: an event that maps to On
     * gets val1 set to On's code and event set to StateChange's type. Returns only the changed
     * automations, each already re-inserted.
     */
    public static ArrayMap<String, RogoAutomation> reformatDataAutomation() {
        ArrayMap<String, RogoAutomation> mapAutomations = new ArrayMap<>();

        List<RogoAutomation> rogoAutomations = AppDao.automationDb().getAll();
        String uuid;
        for (RogoAutomation automation : rogoAutomations) {
            uuid = automation.getUuid();
            if (automation.getVal1() == 0) {
                // Must read the old event before the switch overwrites it; an unknown code gives
                // null and leaves the event untouched.
                IoTAutoEventValueType eventType = IoTAutoEventValueType.getEventType(automation.getEvent());
                if (eventType != null) {
                    automation.setVal1(eventType.getCode());

                    // Marked as changed before the switch, so value types with no case still keep
                    // their new val1 and are saved, and an automation with no commands is still
                    // saved although the target loop skips it. The map holds the same object, so
                    // later target edits are saved too.
                    if (!mapAutomations.containsKey(uuid)) {
                        mapAutomations.put(uuid, automation);
                    }
                    switch (eventType) {
                        case OnOff:
                        case On:
                        case Off:
                            automation.setEvent(IoTAutoEventType.StateChange.getType());
                            break;
                        case DoorEventOpenClose:
                        case DoorEventOpen:
                        case DoorEventClose:
                            automation.setEvent(IoTAutoEventType.DoorState.getType());
                            break;
                        case NoMotion:
                        case Motion:
                            automation.setEvent(IoTAutoEventType.MotionEvent.getType());
                            break;
                        case LightCondGE:
                        case LightCondLE:
                            automation.setEvent(IoTAutoEventType.LuxEvent.getType());
                            break;
                        case FireAlarm:
                            automation.setEvent(IoTAutoEventType.SmokeEvent.getType());
                            break;
                        case SinglePress:
                        case DoublePress:
                        case LongPress:
                            automation.setEvent(IoTAutoEventType.SwitchScene.getType());
                            break;
                    }
                }
            }
            if (automation.getCmds() == null)
                continue;

            for (IoTCmdExt cmdExt : automation.getCmds().values()) {
                if (cmdExt.getTargets() == null)
                    continue;

                for (TargetInfo[] targetInfos : cmdExt.getTargets().values()) {
                    for (TargetInfo targetInfo : targetInfos) {
                        if (reformatTargetInfo(targetInfo)) {
                            // containsKey keeps the first object stored for a uuid, so a repeated
                            // uuid later in the list is neither returned nor saved.
                            if (!mapAutomations.containsKey(uuid)) {
                                mapAutomations.put(uuid, automation);
                            }
                        }
                    }
                }
            }
        }

        for (RogoAutomation automation : mapAutomations.values()) {
            AppDao.automationDb().insert(automation);
        }

        return mapAutomations;
    }

    /**
     * Same target pass for schedules, plus two fill-ins: the label is copied from extraInfo and a
     * null endpoint takes the given one. Those fill-ins are written only if a target of the same
     * schedule also changed, because only a true result from reformatTargetInfo adds a schedule to
     * the saved map.
     */
    public static ArrayMap<String, RogoSchedule> reformatDataSchedule(String endpoint) {
        ArrayMap<String, RogoSchedule> mapSchedules = new ArrayMap<>();

        List<RogoSchedule> rogoSchedules = AppDao.scheduleDb().getAll();
        String uuid;
        for (RogoSchedule schedule : rogoSchedules) {
            if (schedule.getExtraInfo() != null && schedule.getExtraInfo().getLabel() != null) {
                schedule.setLabel(schedule.getExtraInfo().getLabel());
            }
            if (schedule.getEndpoint() == null) {
                schedule.setEndpoint(endpoint);
            }
            uuid = schedule.getUuid();
            if (schedule.getCmd() == null || schedule.getCmd().getTargets() == null)
                continue;

            for (TargetInfo[] targetInfos : schedule.getCmd().getTargets().values()) {
                for (TargetInfo targetInfo : targetInfos) {
                    if (reformatTargetInfo(targetInfo)) {
                        if (!mapSchedules.containsKey(uuid)) {
                            mapSchedules.put(uuid, schedule);
                        }
                    }
                }
            }
        }

        for (RogoSchedule rogoSchedule : mapSchedules.values()) {
            AppDao.scheduleDb().insert(rogoSchedule);
        }
        return mapSchedules;
    }

    /**
     * Same target pass for scenarios; a scenario is saved only if at least one of its targets
     * changed.
     */
    public static ArrayMap<String, RogoScenario> reformatDataScenario() {
        ArrayMap<String, RogoScenario> mapScenarios = new ArrayMap<>();

        List<RogoScenario> rogoScenarios = AppDao.scenarioDb().getAll();
        String uuid;
        for (RogoScenario scenario : rogoScenarios) {
            uuid = scenario.getUuid();
            if (scenario.getCmds() == null)
                continue;

            for (IoTCmdExt cmdExt : scenario.getCmds().values()) {
                if (cmdExt.getTargets() == null)
                    continue;

                for (TargetInfo[] targetInfos : cmdExt.getTargets().values()) {
                    for (TargetInfo targetInfo : targetInfos) {
                        if (reformatTargetInfo(targetInfo)) {
                            if (!mapScenarios.containsKey(uuid)) {
                                mapScenarios.put(uuid, scenario);
                            }
                        }
                    }
                }
            }
        }

        for (RogoScenario scenario : mapScenarios.values()) {
            AppDao.scenarioDb().insert(scenario);
        }
        return mapScenarios;
    }

    /**
     * Fills gaps in every stored device, then saves and returns all of them, changed or not.
     * Example: firmCode 123 with no firmware version becomes "1.2.3"; a null nwkAddr becomes the
     * short hex of srcAddr.
     */
    public static ArrayMap<String, RogoDevice> reformatDataDeviceCloudV2(String endpoint) {
        ArrayMap<String, RogoDevice> mapDevices = new ArrayMap<>();

        List<RogoDevice> rogoDevices = AppDao.deviceDb().getAll();
        for (RogoDevice device : rogoDevices) {
            if (device.getNwkAddr() == null) {
                device.setNwkAddr(ByteUtils.getShortHex(device.getSrcAddr()));
            }
            if (device.getEndpoint() == null) {
                device.setEndpoint(endpoint);
            }
            if (device.getFirmVer() == null || device.getFirmVer().equals("undefined")) {
                device.setFirmVer(StringUtils.getStringFirmVer(device.getFirmCode()));
            }
            // Taken from the device, else from its extraInfo, else an empty map, so the checks
            // below never see null.
            HashMap<Integer, IoTElementInfo> elementInfos = device.getElementInfos();
            if (elementInfos == null) {
                if (device.getExtraInfo() != null) {
                    elementInfos = device.getExtraInfo().getElementInfos();
                }
                if (elementInfos == null)
                    elementInfos = new HashMap<>();
            }

            // Reads index 0, so each device needs at least one element id; only the first element
            // decides whether the product template is applied.
            if (elementInfos.size() == 0 || elementInfos.get(device.getElementIds()[0]) == null
                    || elementInfos.get(device.getElementIds()[0]).getAttrs() == null) {
                HashMap<Integer, IoTElementInfo> elementInfosLocal = AppDao.productDb().get(device.getProductId())
                        .getExtraInfo().getElementInfos();
                HashMap<Integer, IoTElementInfo> elementInfosNew = new HashMap<>();
                // Key 0 is one template for all elements: existing entries get its attrs, missing
                // ids get the template object itself, and because a new map is built, entries for
                // ids outside getElementIds are dropped. Example: ids [1,2] with only 1 present
                // gives {1: old entry with template attrs, 2: template}.
                if (elementInfosLocal.containsKey(0)) {
                    IoTElementInfo elementInfo = elementInfosLocal.get(0);
                    for (int id : device.getElementIds()) {
                        if (elementInfos.containsKey(id)) {
                            elementInfos.get(id).setAttrs(elementInfo.getAttrs());
                            elementInfosNew.put(id, elementInfos.get(id));
                        } else {
                            elementInfosNew.put(id, elementInfo);
                        }
                    }
                    elementInfos = elementInfosNew;
                } else {
                    // Matched by id instead; ids absent from the template are left alone and extra
                    // keys stay in the map.
                    for (int id : device.getElementIds()) {
                        if (elementInfosLocal.containsKey(id)) {
                            if (elementInfos.containsKey(id)) {
                                elementInfos.get(id).setAttrs(elementInfosLocal.get(id).getAttrs());
                            } else {
                                elementInfos.put(id, elementInfosLocal.get(id));
                            }
                        }
                    }
                }
                device.setElementInfos(elementInfos);
            }
            AppDao.deviceDb().insert(device);
            mapDevices.put(device.getUuid(), device);
        }
        return mapDevices;
    }

    /**
     * Returns true for any id that is not 24 characters long, or for a missing cinf. A null
     * target, or a 24-character id that already has cinf, returns false.
     */
    private static boolean reformatTargetInfo(TargetInfo e) {
        if (e != null) {
            // Ids that are not 24 characters long are looked up as MAC addresses
            if (e.getId().length() != 24) {
                RogoDevice device = AppDao.deviceDb().getByMac(e.getId());
                if (device != null) {
                    // Replaced before the cinf lookup, so cinf is fetched by uuid when a device
                    // matched and by the raw id otherwise.
                    e.setId(device.getUuid());
                }
                if (e.getCinf() == null) {
                    e.setCinf(ByteUtils.bytesToHex(AppDao.getCinf(e.getId())));
                }
                // True even when no device matched and cinf already existed, so such records are
                // re-saved on every run.
                return true;
            } else if (e.getCinf() == null) {
                e.setCinf(ByteUtils.bytesToHex(AppDao.getCinf(e.getId())));
                return true;
            }
        }
        return false;
    }
}
