/*
 * Carries a CmdRequestSupport message under the CloudConfigBase type; the no-argument constructor
 * leaves config null until setConfig supplies one, while the other constructor sets it at once.
 */
package rogo.iot.module.rogocore.define.entity.cloudconfig;

import rogo.iot.module.rogocore.attribute.message.CmdRequestSupport;

public class CloudRequestSupport  extends CloudConfigBase {
    private CmdRequestSupport config;

    public CloudRequestSupport() {
    }

    public CloudRequestSupport(CmdRequestSupport config) {
        this.config = config;
    }

    public CmdRequestSupport getConfig() {
        return config;
    }

    public void setConfig(CmdRequestSupport config) {
        this.config = config;
    }
}
