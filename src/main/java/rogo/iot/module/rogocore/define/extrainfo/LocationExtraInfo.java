/*
 * IExtraInfo subtype holding only a BleMeshKey, which stays null after the no-argument constructor
 * until setBleMesh is called.
 */
package rogo.iot.module.rogocore.define.extrainfo;

import rogo.iot.module.rogocore.sigmesh.BleMeshKey;

public class LocationExtraInfo extends IExtraInfo {

    public LocationExtraInfo() {}
    private BleMeshKey bleMesh;

    public BleMeshKey getBleMesh() {
        return bleMesh;
    }

    public void setBleMesh(BleMeshKey bleMesh) {
        this.bleMesh = bleMesh;
    }
}
