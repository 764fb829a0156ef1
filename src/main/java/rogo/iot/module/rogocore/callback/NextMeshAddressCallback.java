package rogo.iot.module.rogocore.callback;

public interface NextMeshAddressCallback {
    
    /**
     * Kết quả trả về
     * @param lengthAddress
     * @param address được cấp mới
     */
    public void onNextMeshAddress(int lengthAddress, int[] address);

    /**
     * Carries no reason or code for the failure.
     */
    public void onFailure();
}
