package rogo.iot.module.rogocore.sdk.callback;

import java.util.Collection;

import rogo.iot.module.rogocore.sdk.define.SuggessBtnPress;

/**
 * interface callback be received when learn IR
 */
public interface LearnIrCallback {

    void onStartLearnIrWithIrCode(int codeType,SuggessBtnPress suggessType);

    /**
     * Asks to confirm captured IR data as irCode (-1 when no code is proposed), with the codes
     * learned so far, the receive id of the data, the suggested button and the next code to learn
     * (-1 when there is no hint).
     */
    void onConfirmIrDataReceived(Collection<Integer> learnedIrCodes, int irCode, String irDataReceivedId,
                                 SuggessBtnPress suggessBtnPress, int nextIrCode);

    void onPossibleCompletedLearnIrDevice();

    /**
     * Request Failure
     * @param errorCode code with error
     * @param msg
     */
    void onFailure(int errorCode, String msg);
}
