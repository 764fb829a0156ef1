/*
 * Maps a location type to its label string id for display. The label starts as location_underfine,
 * so Underfine and any constant without a case keep that text. A null type throws
 * NullPointerException when the switch reads it.
 */
package rogo.iot.module.rogoui.movetoui;

import rogo.iot.module.rogocore.sdk.define.IoTLocationType;
import rogo.iot.module.rogoui.R;

public class LocationResource {

    public static int getLabelRes(IoTLocationType locationType){
        int res = R.string.location_underfine;
        switch (locationType){
            case Home:      res = R.string.location_home; break;
            case Apartment: res = R.string.location_apartment; break;
            case Hotel:     res = R.string.location_hotel; break;
            case Motel:     res = R.string.location_motel; break;
            case Homestay:  res = R.string.location_homestay; break;
            case Restaurant:res = R.string.location_restaurant; break;
            case Office:    res = R.string.location_office; break;
            case Floor:     res = R.string.location_floor; break;
            case Other:     res = R.string.location_other; break;

        }
        return res;
    }



}
