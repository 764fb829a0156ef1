/*
 * Carries what is entered while setting up one scanned device: the ItemScanned it wraps, a label,
 * a description and a group, plus a hub id and a progress value. Build wraps the scanned item, and
 * the label, description and group setters return this so they chain after Build. Hub id and
 * progress have only plain setters.
 */
package rogo.iot.module.rogoapp.define;

import rogo.iot.module.rogocore.sdk.entity.IoTGroup;

public class ItemSetup {
    private ItemScanned itemScanned;
    private String label;
    private String desc;
    private IoTGroup groupIot;
    private String hubId;
    /**
     * Starts at 0 and changes only through setProgress.
     */
    private int progress;


    public static ItemSetup Build(ItemScanned itemScanned) {
        return new ItemSetup(itemScanned);
    }

    public ItemSetup setLabelSetup(String label) {
        setLabel(label);
        return this;
    }

    public ItemSetup setDescSetup(String desc) {
        setDesc(desc);
        return this;
    }

    public ItemSetup setGroupSetup(IoTGroup groupIot) {
        setGroupIot(groupIot);
        return this;
    }

    /**
     * Private, so code outside this class can create an instance only through Build.
     */
    private ItemSetup(ItemScanned itemScanned) {
        this.itemScanned = itemScanned;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public IoTGroup getGroupIot() {
        return groupIot;
    }

    public void setGroupIot(IoTGroup groupIot) {
        this.groupIot = groupIot;
    }

    public String getHubId() {
        return hubId;
    }

    public void setHubId(String hubId) {
        this.hubId = hubId;
    }

    public ItemScanned getItemScanned() {
        return itemScanned;
    }

    public void setItemScanned(ItemScanned itemScanned) {
        this.itemScanned = itemScanned;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
