package rogo.iot.module.rogocore.define.entity.cloudconfig;

/**
 * Body of the cloud-config calls: code is the config id the cloud generated, verifyId the value
 * that must match to read it back, expireIn its lifetime. Subclasses add the config itself.
 */
public class CloudConfigBase {
    private String code;
    private String verifyId;
    private int expireIn;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getVerifyId() {
        return verifyId;
    }

    public void setVerifyId(String verifyId) {
        this.verifyId = verifyId;
    }

    public int getExpireIn() {
        return expireIn;
    }

    public void setExpireIn(int expireIn) {
        this.expireIn = expireIn;
    }
}
