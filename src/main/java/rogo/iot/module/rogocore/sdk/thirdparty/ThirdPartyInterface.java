/*
 * Contract a third-party integration fulfils: it supplies its own authentication handler and
 * exposes the devices, locations and groups it holds as collections.
 */
package rogo.iot.module.rogocore.sdk.thirdparty;

import java.util.Collection;

import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogocore.sdk.entity.IoTGroup;
import rogo.iot.module.rogocore.sdk.entity.IoTLocation;
import rogo.iot.module.rogocore.sdk.handler.Auth3rdHandler;

public interface ThirdPartyInterface {
    Auth3rdHandler get3rdAuth();

    Collection<IoTDevice> getDevices();

    Collection<IoTLocation> getLocations();

    Collection<IoTGroup> getGroups();
}
