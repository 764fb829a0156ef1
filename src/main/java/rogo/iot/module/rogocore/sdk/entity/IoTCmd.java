/*
 * Describes a command: an id, a map from string keys to TargetInfo arrays, a target mode, a device
 * type and an IValue payload. Identity rests on id alone, so two commands with the same id count
 * as one in sets and maps.
 */
package rogo.iot.module.rogocore.sdk.entity;

import java.util.HashMap;

import rogo.iot.module.rogocore.attribute.IValue;
import rogo.iot.module.rogocore.define.entity.TargetInfo;

public class IoTCmd {

    private String id;
    private HashMap<String, TargetInfo[]> targets;
    private int targetTo;
    private int deviceType;
    private IValue value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public HashMap<String, TargetInfo[]> getTargets() {
        return targets;
    }

    public void setTargets(HashMap<String, TargetInfo[]> targets) {
        this.targets = targets;
    }

    public int getTargetTo() {
        return targetTo;
    }

    public void setTargetTo(int targetTo) {
        this.targetTo = targetTo;
    }

    public int getDeviceType() {
        // A stored -1 is reported as 0; any other value passes through unchanged.
        return deviceType == -1 ? 0 : deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public IValue getValue() {
        return value;
    }

    public void setValue(IValue value) {
        this.value = value;
    }

    public int getValueType(){
        // A command with no value reports type 0.
        return value != null ? value.getType() : 0;
    }

    @Override
    public int hashCode() {
        // hashCode and equals read only id, so id must be set before the command is hashed or
        // compared, or a NullPointerException follows.
        return id.hashCode()*31;
    }

    @Override
    public boolean equals(Object o) {
        if(!(o instanceof IoTCmd))
            return false;
        return id.equals(((IoTCmd) o).getId());
    }
}
