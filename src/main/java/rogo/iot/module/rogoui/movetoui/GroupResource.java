/*
 * Maps each room group type to an Android image drawable and a label string for group screens.
 * Both methods set a fallback before the switch, so any type without a case, such as Underfine,
 * still gets a usable id: img_group_home for images and group_other for labels. Neither method
 * returns -1, but a null type throws NullPointerException when the switch reads it.
 */
package rogo.iot.module.rogoui.movetoui;

import rogo.iot.module.rogocore.sdk.define.IoTGroupType;
import rogo.iot.module.rogoui.R;

public class GroupResource {

    public static int getImgRes(IoTGroupType type){
        // Default for types with no case below; for example getImgRes(Underfine) returns
        // R.drawable.img_group_home.
        int res = R.drawable.img_group_home;
        switch (type){
            case LivingRoom:    res = R.drawable.img_group_living_room; break;
            case Relax:         res = R.drawable.img_group_relax; break;
            case BedRoom:       res = R.drawable.img_group_bed_room; break;
            case Kitchen:       res = R.drawable.img_group_kitchen; break;
            case BathRoom:      res = R.drawable.img_group_bath_room; break;
            case DinningRoom:   res = R.drawable.img_group_dinning_room; break;
            case FamilyRoom:    res = R.drawable.img_group_family_room; break;
            case Wc:            res = R.drawable.img_group_wc; break;
            case Garage:        res = R.drawable.img_group_garage; break;
            case StoreHouse:    res = R.drawable.img_group_store_house; break;
            case Office:        res = R.drawable.img_group_office; break;
            case Basement:      res = R.drawable.img_group_basement; break;
            case HallWay:       res = R.drawable.img_group_hallway; break;
            case Entryway:      res = R.drawable.img_group_entryway; break;
            case Attic:         res = R.drawable.img_group_attic; break;
            case BackYard:      res = R.drawable.img_group_attic; break;
            case FrontYard:     res = R.drawable.img_group_attic; break;
        }
        return res;
    }

    public static int getLabelRes(IoTGroupType type){
        // Default label for unlisted types; together with getImgRes, an Underfine group shows the
        // home image with the group_other text.
        int res = R.string.group_other;
        switch (type){
            case LivingRoom:    res = R.string.group_living_room; break;
            case Relax:         res = R.string.group_relax; break;
            case BedRoom:       res = R.string.group_bed_room; break;
            case Kitchen:       res = R.string.group_kitchen; break;
            case BathRoom:      res = R.string.group_bath_room; break;
            case DinningRoom:   res = R.string.group_dinning_room; break;
            case FamilyRoom:    res = R.string.group_family_room; break;
            case Wc:            res = R.string.group_wc; break;
            case Garage:        res = R.string.group_garage; break;
            case StoreHouse:    res = R.string.group_store_house; break;
            case Office:        res = R.string.group_office; break;
            case Basement:      res = R.string.group_basement; break;
            case HallWay:       res = R.string.group_hallway; break;
            case Entryway:      res = R.string.group_entryway; break;
            case Attic:         res = R.string.group_attic; break;
            case BackYard:      res = R.string.group_backyard; break;
            case FrontYard:     res = R.string.group_frontyard; break;
        }
        return res;
    }

}
