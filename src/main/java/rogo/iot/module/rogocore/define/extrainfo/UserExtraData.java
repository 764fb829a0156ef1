package rogo.iot.module.rogocore.define.extrainfo;

/**
 * One entry of UserExtra.extraInfo. type 1 is a voice-assistant link; status 1 means a sync is
 * due; linking 1 or 2 shares the groups in grps, 3 the locations in locs; scenarios lists the
 * shared scenario ids.
 */
public class UserExtraData {
    private int type;
    private int status;
    private int linking;
    private String[] grps;
    private String[] locs;
    private String[] scenarios;

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public int getLinking() {
        return linking;
    }

    public String[] getGrps() {
        return grps;
    }

    public String[] getLocs() {
        return locs;
    }

    public String[] getScenarios() {
        return scenarios;
    }
}
