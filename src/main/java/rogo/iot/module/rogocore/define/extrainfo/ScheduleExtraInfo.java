package rogo.iot.module.rogocore.define.extrainfo;

/**
 * Extra data of a schedule: its label.
 */
public class ScheduleExtraInfo extends IExtraInfo {
    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
