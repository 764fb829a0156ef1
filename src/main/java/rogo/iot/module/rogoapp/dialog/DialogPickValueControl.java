/*
 * Shows a bottom sheet listing the command types passed to show and turns the user's pick into a
 * command value for the caller. Picking a type closes the sheet, and only once it has closed does
 * its dismiss listener either finish at once with a fixed value or open one of four reusable
 * sub-dialogs, prefilled from the current command. A confirmed pick in a sub-dialog goes to the
 * caller's listener through complete. Cancelling a sub-dialog reopens the type list with the same
 * current command. The dismiss listener is swapped before each dismiss, so a close runs whatever
 * action was set last, and every showing of the list resets it to a no-op first.
 */
package rogo.iot.module.rogoapp.dialog;

import android.content.Context;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.recycleview.RecycleViewSelectCmdControlType;
import rogo.iot.module.rogocore.attribute.IValue;
import rogo.iot.module.rogocore.attribute.other.ValOnOffSwitching;
import rogo.iot.module.rogocore.attribute.other.ValSyncOnOff;
import rogo.iot.module.rogocore.attribute.value.ValBrightnessDown;
import rogo.iot.module.rogocore.attribute.value.ValBrightnessKelvin;
import rogo.iot.module.rogocore.attribute.value.ValBrightnessUp;
import rogo.iot.module.rogocore.attribute.value.ValHSV;
import rogo.iot.module.rogocore.attribute.value.ValKelvinDown;
import rogo.iot.module.rogocore.attribute.value.ValKelvinUp;
import rogo.iot.module.rogocore.attribute.value.ValOnOff;
import rogo.iot.module.rogocore.attribute.value.ValOpenCloseStopMoving;
import rogo.iot.module.rogocore.sdk.entity.IoTCmdExt;
import rogo.iot.module.rogoui.ui.dialog.DialogBottom;

/**
 * Dialog for picking a control command type and its value
 */
public class DialogPickValueControl extends DialogBottom {
    private final String TAG = "DialogPickValueControl";
    RecycleViewSelectCmdControlType recycleViewSelectCmdControlType;
    DialogPickValueBrightness dialogPickValueBrightness;
    DialogPickValueColor dialogPickValueColor;
    DialogPickValueNegativePositive dialogPickValueNegativePositive;
    DialogPickValueOpenCloseStop dialogPickValueOpenCloseStop;
    PickValueControlListener pickValueControlListener;
    /**
     * Command type codes given to the list. They are kept so that a cancelled sub-dialog can
     * rebuild the same list.
     */
    int[] ioTCmdTypes;

    public DialogPickValueControl(Context context) {
        super(context);
        // The dismiss listener is cleared first, so a type-selection action set earlier does not
        // run on this close. The back button is the only path that reports onCancel to the caller.
        findViewById(R.id.btn_back).setOnClickListener(v -> {
            this.setOnDismissListener(dialogInterface -> {
            });
            dismiss();
            pickValueControlListener.onCancel();
        });
        recycleViewSelectCmdControlType = findViewById(R.id.recycleview_select_action_cmd_type);

        // The sub-dialogs are built once here and reused on every pick. Each one is refilled by
        // its own show call before it is shown.
        dialogPickValueBrightness = new DialogPickValueBrightness(getContext());
        dialogPickValueColor = new DialogPickValueColor(getContext());
        dialogPickValueNegativePositive = new DialogPickValueNegativePositive(getContext());
        dialogPickValueOpenCloseStop = new DialogPickValueOpenCloseStop(getContext());
    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_pick_value_control;
    }

    /**
     * The types and listener are stored before the list is shown, because the selection and
     * complete callbacks read these fields later.
     */
    public void show(int[] ioTCmdTypes, IoTCmdExt currentValue, PickValueControlListener pickValueControlListener) {
        this.ioTCmdTypes = ioTCmdTypes;
        this.pickValueControlListener = pickValueControlListener;
        showSelectActionCmdType(currentValue);
    }


    /**
     * On selection the chosen branch is stored as the dismiss listener, and then the sheet is
     * dismissed. The next dialog therefore opens only after this one has closed.
     */
    private void showSelectActionCmdType(IoTCmdExt ioTCmdExt) {
        recycleViewSelectCmdControlType.setItems(ioTCmdTypes, cmdControlType -> {
            setOnDismissListener(dialogInterface -> {
                // Codes with no case, handled by default, just close the sheet and report nothing
                // to the caller.
                switch (cmdControlType) {
                    case 1:
                    case 2: {
                        // Codes 1 and 2 need no further input and finish with a sync value and a
                        // revert time of -1.
                        complete(cmdControlType, new ValSyncOnOff(), -1);
                    }
                    break;
                    case 3: {
                        dialogPickValueNegativePositive.setTitle(R.string.select_on_off);
                        dialogPickValueNegativePositive.setText(R.string.off, R.string.on);
                        // defaults to "on" unless the current value is an on/off value set to off
                        dialogPickValueNegativePositive.show(ioTCmdExt.getValueType() != 1 || ioTCmdExt.getValue().getIntValue(0) == 1, ioTCmdExt.getrTime(), new DialogPickValueNegativePositive.PickValueNegativePositiveListener() {
                            @Override
                            public void onSelected(boolean selected, long timeRevertOldState) {
                                // The boolean becomes an int for ValOnOff, so positive (on) gives
                                // 1 and negative (off) gives 0.
                                complete(cmdControlType, new ValOnOff(selected ? 1 : 0), timeRevertOldState);
                            }

                            @Override
                            public void onCancel() {
                                // Cancelling returns to the type list with the original current
                                // command, so the user can choose again.
                                showSelectActionCmdType(ioTCmdExt);
                            }
                        });
                    }
                    break;
                    case 4: {
                        // Code 4 finishes at once with a switching value, without a sub-dialog.
                        complete(cmdControlType, new ValOnOffSwitching(), -1);
                    }
                    break;
                    case 5: {
                        dialogPickValueNegativePositive.setTitle(R.string.select_up_down_brightness);
                        dialogPickValueNegativePositive.setText(R.string.down, R.string.up);
                        // Positive is preselected only when the current value type is 320. The -1
                        // hides the timer row, and the result always carries -1 whatever the user
                        // chose.
                        dialogPickValueNegativePositive.show(ioTCmdExt.getValueType() == 320, -1, new DialogPickValueNegativePositive.PickValueNegativePositiveListener() {
                            @Override
                            public void onSelected(boolean selected, long timeRevertOldState) {
                                complete(cmdControlType, selected ? new ValBrightnessUp() : new ValBrightnessDown(), -1);
                            }

                            @Override
                            public void onCancel() {
                                showSelectActionCmdType(ioTCmdExt);
                            }
                        });
                    }

                    break;
                    case 6: {
                        // Brightness and kelvin come from the first two ints of the current value
                        // only when its type is 30. Otherwise the defaults are 500 and 4500.
                        dialogPickValueBrightness.show(ioTCmdExt.getValueType() == 30 ? ioTCmdExt.getValue().getIntValue(0) : 500,
                                ioTCmdExt.getValueType() == 30 ? ioTCmdExt.getValue().getIntValue(1) : 4500
                                , new DialogPickValueBrightness.PickBrightnessListener() {
                                    @Override
                                    public void onBrightnessPicked(int brightness, int kelvin) {
                                        complete(cmdControlType, new ValBrightnessKelvin(brightness, kelvin), -1);
                                    }

                                    @Override
                                    public void onCancel() {
                                        showSelectActionCmdType(ioTCmdExt);
                                    }
                                });
                    }

                    break;
                    case 7: {
                        // The colour dialog gets no starting colour. Live changes in onColorChange
                        // are ignored, so only a confirmed pick completes.
                        dialogPickValueColor.show(new DialogPickValueColor.PickColorListener() {

                            @Override
                            public void onColorPicked(float[] hsv) {
                                // Hue is scaled by 10 and saturation and value by 1000, then
                                // truncated. For example, {120.55, 0.5, 1.0} gives {1205, 500,
                                // 1000}. This branch passes no revert time (-1).
                                complete(cmdControlType, new ValHSV(new int[]{(int) (hsv[0] * 10), (int) (hsv[1] * 1000), (int) (hsv[2] * 1000)}), -1);
                            }

                            @Override
                            public void onCancel() {
                                showSelectActionCmdType(ioTCmdExt);
                            }


                            @Override
                            public void onColorChange(float[] hsv) {

                            }
                        });


                    }

                    break;
                    case 8: {
                        // The first int of the current value is used only when its value type is
                        // 2. Otherwise 0 is used, which the sub-dialog shows as close.
                        dialogPickValueOpenCloseStop.showPick(ioTCmdExt.getValueType() == 2 ? ioTCmdExt.getValue().getIntValue(0) : 0
                                , new DialogPickValueOpenCloseStop.PickValueOpenCloseStopListener() {
                                    @Override
                                    public void onSelected(int openCloseStopMoving) {
                                        complete(cmdControlType, new ValOpenCloseStopMoving(openCloseStopMoving), -1);
                                    }

                                    @Override
                                    public void onCancel() {
                                        showSelectActionCmdType(ioTCmdExt);
                                    }
                                });
                    }
                    break;
                    case 9: {
                        dialogPickValueNegativePositive.setTitle(R.string.select_up_down_kelvin);
                        dialogPickValueNegativePositive.setText(R.string.down, R.string.up);
                        // This follows the pattern of code 5: positive is preselected only when
                        // the value type is 322, and -1 is both passed in and returned as the
                        // revert time.
                        dialogPickValueNegativePositive.show(ioTCmdExt.getValueType() == 322, -1, new DialogPickValueNegativePositive.PickValueNegativePositiveListener() {
                            @Override
                            public void onSelected(boolean selected, long timeRevertOldState) {
                                complete(cmdControlType, selected ? new ValKelvinUp() : new ValKelvinDown(), -1);

                            }

                            @Override
                            public void onCancel() {
                                showSelectActionCmdType(ioTCmdExt);
                            }
                        });
                    }
                    break;
                    default:
                        break;
                }
            });
            dismiss();
        });

        setOnDismissListener(dialogInterface -> {
        });
        show();
    }

    /**
     * The caller receives the value before the dismiss. This class keeps no copy of the result.
     */
    private void complete(int cmdControlType, IValue iValue, long timeRevertOldState) {
        pickValueControlListener.onValuePicked(cmdControlType, iValue, timeRevertOldState);
        dismiss();
    }

    /**
     * The revert time is -1 for every branch except code 3. onCancel fires only from the back
     * button, because cancelling a sub-dialog returns to the list instead.
     */
    public interface PickValueControlListener {
        void onValuePicked(int cmdControlType, IValue iValue, long timeRevertOldState);

        void onCancel();
    }
}
