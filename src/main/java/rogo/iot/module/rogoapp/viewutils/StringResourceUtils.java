/*
 * Maps a numeric manufacturer id to the string resource for its display name.
 */
package rogo.iot.module.rogoapp.viewutils;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogocore.define.entity.Manufacturer;

public class StringResourceUtils {

    public static int getStringResId(int idManufacturer){
        Manufacturer manufacturer = Manufacturer.getManufacturer(idManufacturer);
        // Only three manufacturers have their own name string; every other manufacturer gets the
        // default resource.
        switch (manufacturer){
            case DIENQUANG:
                return R.string.dienquang;
            case RANGDONG:
                return R.string.rangdong;
            case FPT_PLAY:
                return R.string.fpt;
            default:
                return R.string.underfine;
        }
    }
}
