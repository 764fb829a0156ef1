package rogo.iot.module.rogocore.sdk.callback;

import java.util.Collection;

import rogo.iot.module.rogocore.sdk.define.SuggessBtnPress;

/**
 * interface callback be received when learn IR
 */
public interface LearnIrCallback {

    void onStartLearnIrWithIrCode(int codeType,SuggessBtnPress suggessType);

    /**
     * Delivers captured IR data both as sampled integers and as a Base64 string, with the code
     * type, suggested button and IR type.
     */
    void onConfirmIrDataReceived(Collection<Integer> irCodeSampled, int irCodeType, String codeBase64,
                                 SuggessBtnPress suggessBtnPress, int irType);

    void onPossibleCompletedLearnIrDevice();

    /**
     * Request Failure
     * @param errorCode code with error
     * @param msg
     */
    void onFailure(int errorCode, String msg);
}
