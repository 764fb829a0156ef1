/*
 * Keeps a short list of recent colors per id, stored as a JSON string under that id in its own
 * preference file. Each setter reads the current ColorRecent, changes it, and writes it back, so
 * the stored JSON holds the latest list and selected index.
 */
package rogo.iot.module.rogocore.utils;

import android.content.Context;
import android.graphics.Color;

import java.util.LinkedList;

import rogo.iot.module.rogocore.utils.json.JsonUtils;

public class ColorRecentUtils extends PreferenceUtil {

    private JsonUtils jsonUtils = new JsonUtils();

    public ColorRecentUtils(Context context) {
        super(context, "rogo.iot.module.rogobase.colorrecentutils");
    }

    public void setCurrentSelectedColor(String rid, int index) {
        // Only indexes above 3 are rejected; negative values are stored unchanged.
        if(index > 3) return;

        ColorRecent recent = getColorRecent(rid);
        recent.setIndex(index);
        setString(rid, jsonUtils.toJson(recent));
    }

    /**
     * Converts the HSV triple to a packed ARGB int so it is stored the same way as the int
     * overload.
     */
    public void setNewColorRecent(String rid, float[] hsv) {
        ColorRecent recent = getColorRecent(rid);
        recent.addNewColor(Color.HSVToColor(hsv));
        updateColorRecent(rid, recent);
    }

    public void setNewColorRecent(String rid, int color) {
        ColorRecent recent = getColorRecent(rid);
        recent.addNewColor(color);
        updateColorRecent(rid, recent);
    }

    public void updateColorRecent(String rid, ColorRecent recent) {
        setString(rid, jsonUtils.toJson(recent));
    }

    /**
     * An id with nothing saved gets the default five-color list, which is not written back until a
     * setter saves it.
     */
    public ColorRecent getColorRecent(String id) {
        String json = getString(id, null);
        if(json == null) {
            return genNewColorRecent();
        } else {
            return jsonUtils.fromJson(json, ColorRecent.class);
        }
    }

    private ColorRecent genNewColorRecent() {
        ColorRecent defaultRecent = new ColorRecent();
        LinkedList<Integer> colors = new LinkedList<>();
        colors.add(Color.parseColor("#e95642"));
        colors.add(Color.parseColor("#5933db"));
        colors.add(Color.parseColor("#59baed"));
        colors.add(Color.parseColor("#e558ed"));
        colors.add(Color.parseColor("#ff5656"));
        defaultRecent.setColors(colors);
        return defaultRecent;
    }

    /**
     * Its field names become the JSON property names, so renaming them stops older saved entries
     * from filling those fields.
     */
    public class ColorRecent {
        private int index = 0;
        private LinkedList<Integer> colors;

        /**
         * Keeps the list length fixed: adding x to [a,b,c,d,e] gives [x,a,b,c,d], and the
         * selection moves to the new front color; with no list set the call does nothing.
         */
        public void addNewColor(int color) {
            if(colors != null) {
                colors.addFirst(color);
                index = 0;
                colors.removeLast();
            }
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public LinkedList<Integer> getColors() {
            return colors;
        }

        public void setColors(LinkedList<Integer> colors) {
            this.colors = colors;
        }
    }
}
