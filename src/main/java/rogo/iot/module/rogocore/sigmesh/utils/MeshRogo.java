package rogo.iot.module.rogocore.sigmesh.utils;

import rogo.iot.module.rogocore.config.BleMeshAddress;
import rogo.iot.module.rogocore.sigmesh.MeshRogoUtils;

/**
 * The Rogo mesh helpers under the name the product configs import. The helpers themselves live in
 * MeshRogoUtils.
 */
public class MeshRogo extends MeshRogoUtils {
    /**
     * Group address every node of a location subscribes to: the location group 0xC000 (49152),
     * which location-wide commands are sent to.
     */
    public static final int GROUP_ALL = BleMeshAddress.LOCATION.getAdress();
}
