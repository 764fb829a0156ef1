/*
 * Wraps a CmdAddAndroidGateway message under the CloudConfigBase type; the constructor and setter
 * both replace the held message reference.
 */
package rogo.iot.module.rogocore.define.entity.cloudconfig;

import rogo.iot.module.rogocore.attribute.message.CmdAddAndroidGateway;

public class CloudConfigGateway extends CloudConfigBase {
    private CmdAddAndroidGateway config;

    public CloudConfigGateway(CmdAddAndroidGateway config) {
        this.config = config;
    }

    public CmdAddAndroidGateway getConfig() {
        return config;
    }

    public void setConfig(CmdAddAndroidGateway config) {
        this.config = config;
    }
}
