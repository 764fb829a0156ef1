/*
 * Enum constants naming the states a device setup flow can be in.
 */
package rogo.iot.module.rogoapp.define;

public enum StepConfigDevice {
    None, SelectHub, CheckingMeshGateway, CheckingUsbDongle,
    DiscoveryDevice, Pairing, ShowDeviceScanned, WifiConfig, Processing,
    Completed, Finish, Rework
}
