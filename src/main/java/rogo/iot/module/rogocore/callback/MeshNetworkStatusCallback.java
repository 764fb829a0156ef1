/*
 * One method, onMeshNextAddress, delivering a string id with an int address.
 */
package rogo.iot.module.rogocore.callback;

public interface MeshNetworkStatusCallback {

    public void onMeshNextAddress(String id, int address);
}
