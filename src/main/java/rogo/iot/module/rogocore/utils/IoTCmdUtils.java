/*
 * Reshapes the target map of IoT commands, a map from id to TargetInfo arrays. expandTargetIoTCmd
 * splits grouped targets into one entry per target id, while mergeTargetIoTCmd attaches
 * hex-encoded control info from AppDao and regroups targets under their root uuid. The plural
 * forms apply these to every command in a map in place.
 */
package rogo.iot.module.rogocore.utils;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import rogo.iot.module.rogocore.dao.AppDao;
import rogo.iot.module.rogocore.define.entity.IoTControlInfo;
import rogo.iot.module.rogocore.define.entity.TargetInfo;
import rogo.iot.module.rogocore.sdk.entity.IoTCmd;
import rogo.iot.module.rogocore.sdk.entity.IoTCmdExt;

public class IoTCmdUtils {

    /**
     * Removes only the first element whose non-null id equals itemToRemove, copying the parts
     * before and after it; example: ids [a,b,c] removing b gives [a,c]. A null item or no match
     * returns the same array.
     */
    public static TargetInfo[] removeItem(TargetInfo[] array, String itemToRemove) {
        if (itemToRemove == null) return array;
        int indexToRemove = -1;
        for (int i = 0; i < array.length; i++) {
            if (array[i].getId() != null && array[i].getId().equals(itemToRemove)) {
                indexToRemove = i;
                break;
            }
        }
        if (indexToRemove == -1) return array;

        TargetInfo[] newArray = new TargetInfo[array.length - 1];
        if (indexToRemove != 0)
            System.arraycopy(array, 0, newArray, 0, indexToRemove);
        if (indexToRemove != array.length - 1)
            System.arraycopy(array, indexToRemove + 1, newArray, indexToRemove, array.length - indexToRemove - 1);
        return newArray;
    }

    public static void expandTargetIoTCmds(HashMap<String, IoTCmdExt> cmds) {
        Collection<IoTCmdExt> list = cmds.values();

        for (IoTCmdExt cmd : list) {
            expandTargetIoTCmd(cmd);
        }
    }

    public static void mergeTargetIoTCmds(HashMap<String, IoTCmdExt> cmds) {
        Collection<IoTCmdExt> list = cmds.values();

        for (IoTCmdExt cmd : list) {
            mergeTargetIoTCmd(cmd);
        }
    }

    /**
     * Applies only when getTargetTo() is 1. Example: {r:[x,y]} becomes {x:[x], y:[y]}; if two
     * targets share an id, the later one in iteration order wins.
     */
    public static void expandTargetIoTCmd(IoTCmd cmd) {
        if(cmd.getTargetTo() != 1) return;
        if (cmd.getTargets() == null) return;

        HashMap<String, TargetInfo[]> newTarget = new HashMap<>();
        Collection<TargetInfo[]> list = cmd.getTargets().values();
        for (TargetInfo[] targetInfos : list) {
            for (TargetInfo targetInfo : targetInfos) {
                newTarget.put(targetInfo.getId(), new TargetInfo[] {targetInfo});
            }
        }
        cmd.setTargets(newTarget);
    }

    // Fills in control info and, for target type 1, groups targets by their root device
    public static void mergeTargetIoTCmd(IoTCmd cmd) {
        if (cmd.getTargets() == null) return;
        HashMap<String,TargetInfo[]> newTarget = new HashMap<>();
        Set<Map.Entry<String, TargetInfo[]>> sets = cmd.getTargets().entrySet();
        // Only the first element of each entry is read, so each entry is expected to hold one
        // target, as expandTargetIoTCmd leaves it.
        for (Map.Entry<String, TargetInfo[]> entry : sets) {
            switch (cmd.getTargetTo()) {
                case 1:
                    IoTControlInfo controlInfo = AppDao.deviceDb().getControlInfo(entry.getKey());
                    // Entries with no control info are left out of the regrouped map, so they
                    // disappear once the map is replaced.
                    if (controlInfo != null) {
                        entry.getValue()[0].setCinf(ByteUtils.bytesToHex(AppDao.getCinf(entry.getKey())));

                        //For grouping to new target entity
                        String targetKey = controlInfo.getRootUuid() != null ? controlInfo.getRootUuid() : entry.getKey() ;

                        TargetInfo[] newValue = newTarget.get(targetKey);
                        if (newValue != null) {
                            int len = newValue.length;
                            newValue = Arrays.copyOf(newValue, len + 1);
                            newValue[len] = entry.getValue()[0];
                            newTarget.put(targetKey, newValue);
                        } else {
                            newTarget.put(targetKey, new TargetInfo[]{entry.getValue()[0]});
                        }
                    }
                    break;

                // These target types keep their map shape; only control info is filled in.
                case 2:
                case 3:
                    entry.getValue()[0].setCinf(ByteUtils.bytesToHex(AppDao.getCinf(entry.getKey())));
            }
        }

        // When nothing was regrouped, as for target types 2 and 3, the original map with its
        // updated control info is kept.
        if (newTarget.size() > 0) {
            cmd.setTargets(newTarget);
        }
    }
}
