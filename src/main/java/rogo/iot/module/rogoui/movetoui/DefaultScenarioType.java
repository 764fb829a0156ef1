/*
 * Enumerates the built-in scenarios, GoodNight, GoodMorning and Movie. Each constant carries three
 * Android resource ids fixed at construction: a label string, a description string and an icon
 * drawable, read back through plain getters.
 */
package rogo.iot.module.rogoui.movetoui;

import rogo.iot.module.rogoui.R;

public enum DefaultScenarioType {
    GoodNight(      R.string.scenario_goodnight,    R.string.scenario_sleep_desc,    R.drawable.ic_scenario_goodnight),
    GoodMorning(R.string.scenario_goodmorning,      R.string.scenario_goodmorning_desc,      R.drawable.img_sunrise),
    Movie(    R.string.scenario_movie,      R.string.scenario_movie_desc,     R.drawable.ic_scenario_movie);

    /**
     * Assigned only in the constructor, so each constant's ids never change at run time.
     */
    private int label,desc,icon;

    DefaultScenarioType(int label, int desc, int icon){
        this.label = label;
        this.desc = desc;
        this.icon =icon;
    }

    public int getLabel() {
        return label;
    }

    public int getDesc() {
        return desc;
    }

    public int getIcon() {
        return icon;
    }
}
