/*
 * Maps device types onto three fixed mesh group addresses: light and switch get their own, and
 * every other type falls back to LOCATION.
 */
package rogo.iot.module.rogocore.config;

import rogo.iot.module.rogocore.define.DeviceType;

public enum BleMeshAddress {
    LIGHT(0xC002), SWITCH(0xC001), LOCATION(0xC000);
    public int address;
    BleMeshAddress(int address) { this.address = address; }
    public int getAdress() { return address; }
    public static BleMeshAddress getBleMeshAddress(DeviceType type){
        switch (type){
            case LIGHT: return LIGHT;
            case SWITCH: return SWITCH;
            default: return LOCATION;
        }
    }
}
