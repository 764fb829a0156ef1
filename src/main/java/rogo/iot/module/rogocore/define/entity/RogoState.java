/*
 * Holds the live state of one device and applies incoming property updates to it. Both updateState
 * overloads switch on a property code and forward the values, tagged with the element number, to
 * the wrapped IoTState. Most codes then call invalidateTimeUpdate, which stamps the current time
 * and bumps the state's cid. The boolean result tells the caller whether that refresh happened,
 * and equality and hashing use only the id.
 */
package rogo.iot.module.rogocore.define.entity;

import android.util.ArrayMap;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.Date;

import rogo.iot.module.rogocore.sdk.entity.IoTState;
import rogo.iot.module.rogocore.utils.LogR;

public class RogoState {

    /**
     * Gson reads and writes these fields under the JSON keys given in SerializedName; id is the
     * only field that equals and hashCode look at.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("state")
    private IoTState state;
    /**
     * This map is separate from the long-valued setSyncAt, which writes into the IoTState instead;
     * within this class only setSyncAt(ArrayMap) assigns it, so it is null until then.
     */
    @SerializedName("syncAt")
    private ArrayMap<Integer, Long> syncAt;

    public RogoState(String id, IoTState state) {
        this.id = id;
        this.state = state;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public IoTState getState() {
        return state;
    }

    public void setState(IoTState state) {
        this.state = state;
    }

    /**
     * Forwards to the wrapped state and silently does nothing when state is null.
     */
    public void setUpdateAt(long t) {
        if (state != null) state.setUpdateAt(t);
    }

    /**
     * Writes the time into the IoTState, not into the syncAt map held here.
     */
    public void setSyncAt(long t) {
        if (state != null) state.setSyncAt(t);
    }

    /**
     * Hashes only id, matching equals; id must be non-null here and in equals.
     */
    @Override
    public int hashCode() {
        int result = id.hashCode();
        return 31 * result;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RogoState))
            return false;

        RogoState c = (RogoState) obj;
        // Two states with the same id are equal whatever their IoTState holds, so a set or map of
        // RogoState keeps one entry per id.
        return id.equals(c.getId());
    }

    public ArrayMap<Integer, Long> getSyncAt() {
        return syncAt;
    }

    public void setSyncAt(ArrayMap<Integer, Long> t) {
        this.syncAt = t;
    }

    /**
     * Applies a property update to one element; arg[0] is the property, followed by its values.
     *
     * @return true if the update time was refreshed; false for property 9 and unknown properties
     */
    public boolean updateState(int element, int[] arg) {
        LogR.D("RogoState:updateState", element, Arrays.toString(arg));
        // arg[0] picks the handler and arg[1] onward are its values; the array must be long enough
        // for the indexes each case reads, e.g. property 31 reads arg[1] to arg[3].
        switch (arg[0]) {
            // The value is stored, but neither the update time nor the cid changes, hence false.
            case 9:
                getState().updateValue(arg[0], new int[]{element, arg[1]});
                return false;
            // Example: element 2 with arg {1, 1} turns element 2 on, refreshes the time and
            // returns true; arg {1, 0} turns it off.
            case 1:
                getState().setPowerOn(element, arg[1] == 1);
                invalidateTimeUpdate();
                return true;
            // These codes share one path: the single value is passed as {element, value} to
            // updateValue under the property code.
            case 11:
            case 48:
            case 49:
            case 51:
            case 53:
            case 54:
                getState().updateValue(arg[0], new int[]{element, arg[1]});
                invalidateTimeUpdate();
                return true;
            case 28:
                getState().setBrightness(element, arg[1]);
                invalidateTimeUpdate();
                return true;
            case 30:
                getState().setBrightnessKelvin(element, arg[1], arg[2]);
                invalidateTimeUpdate();
                return true;
            // Property 31 is written twice, through setHsv and again through updateValue with the
            // element and the same three values.
            case 31:
                getState().setHsv(element, arg[1], arg[2], arg[3]);
                getState().updateValue(31, new int[]{element, arg[1], arg[2], arg[3]});
                invalidateTimeUpdate();
                return true;
            case 29:
                getState().setKelvin(element, arg[1]);
                invalidateTimeUpdate();
                return true;
            case 50:
                getState().updateValue(50, new int[]{element, arg[1], arg[2]});
                invalidateTimeUpdate();
                return true;
            case 20:
                getState().setTemperature(element, arg[1]);
                invalidateTimeUpdate();
                return true;
            default:
                return false;
        }
    }

    /**
     * Applies a property update given as [element, property, values...].
     *
     * @return true if the update time was refreshed (always for property 30)
     */
    public boolean updateState(int[] arg) {
        LogR.D("RogoState:updateState1", Arrays.toString(arg));
        // Here arg[0] is the element and arg[1] the property, so each value sits one index higher
        // than in the overload above; e.g. {3, 28, 70} passes 70 to setBrightness for element 3.
        switch (arg[1]) {
            case 9:
                getState().updateValue(arg[1], new int[]{arg[0], arg[2]});
                return false;
            case 1:
                getState().setPowerOn(arg[0], arg[2] == 1);
                invalidateTimeUpdate();
                return true;

            // Same shared path as in the overload above, with property 56 also accepted here.
            case 11:
            case 48:
            case 49:
            case 51:
            case 53:
            case 54:
            case 56:
                getState().updateValue(arg[1], new int[]{arg[0], arg[2]});
                invalidateTimeUpdate();
                return true;
            case 28:
                getState().setBrightness(arg[0], arg[2]);
                invalidateTimeUpdate();
                return true;
            case 29:
                getState().setKelvin(arg[0], arg[2]);
                invalidateTimeUpdate();
                return true;
            // Unlike the overload above, property 31 goes only through setHsv, not updateValue.
            case 31:
                getState().setHsv(arg[0], arg[2], arg[3], arg[4]);
                invalidateTimeUpdate();
                return true;
            // With any length other than four nothing is written; e.g. {3, 30, 50} returns true
            // but leaves the state, update time and cid unchanged.
            case 30:
                if (arg.length == 4) {
                    getState().setBrightnessKelvin(arg[0], arg[2], arg[3]);
                    invalidateTimeUpdate();
                }
                return true;
            case 50:
                getState().updateValue(50, new int[]{arg[0], arg[2], arg[3]});
                invalidateTimeUpdate();
                return true;

            // Properties 225 and 226 carry two values each, stored as {element, first, second}.
            case 225:
                getState().updateValue(225, new int[]{arg[0], arg[2], arg[3]});
                invalidateTimeUpdate();
                return true;

            case 226:
                getState().updateValue(226, new int[]{arg[0], arg[2], arg[3]});
                invalidateTimeUpdate();
                return true;

            case 55:
                // A zero value is dropped entirely: {3, 55, 0} leaves the state untouched, while
                // {3, 55, 4} stores 4; both return false.
                if(arg[2]==0){
                    return false;
                }
                // stored without refreshing the update time
                getState().updateValue(arg[1], new int[]{arg[0], arg[2]});
                return false;

            default:
                return false;
        }
    }

    /**
     * Stamps the current epoch milliseconds through setUpdateAt, then increments the state's cid;
     * increaseCid has no null check, so state must already be set.
     */
    protected void invalidateTimeUpdate() {
        setUpdateAt(new Date().getTime());
        getState().increaseCid();
    }

}
