/*
 * Bottom dialog listing the automation event types a device supports, built from its attribute
 * codes. show stores the listener and fills the list. Choosing an item or pressing cancel sets a
 * matching dismiss listener and then dismisses, so onEventTypeSelected or onCancel reaches the
 * caller after the dialog closes. show must run before the dialog is used, since both callbacks
 * call the stored listener.
 */
package rogo.iot.module.rogoapp.dialog;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.recycleview.RecycleViewSelectEventType;
import rogo.iot.module.rogocore.sdk.define.IoTAutoEventValueType;
import rogo.iot.module.rogoui.ui.dialog.DialogBottom;

public class Remove_DialogSelectEventType extends DialogBottom {
    private RecycleViewSelectEventType recycleViewSelectEventType;
    private SelectEventTypeListener selectEventTypeListener;

    public Remove_DialogSelectEventType(Context context) {
        super(context);
        recycleViewSelectEventType = findViewById(R.id.recycleview_select_event_type);
        findViewById(R.id.btn_cancel).setOnClickListener((v) -> {
            // Setting the dismiss listener right before dismiss makes the single callback fired on
            // close match the action taken; a later action replaces it.
            setOnDismissListener((dialog -> {
                selectEventTypeListener.onCancel();
            }));
            dismiss();
        });

        // Picking an item closes the dialog at once; there is no separate OK step.
        recycleViewSelectEventType.setSelectEventTypeListener((eventType) -> {
            setOnDismissListener((dialog -> {
                selectEventTypeListener.onEventTypeSelected(eventType);
            }));
            dismiss();
        });
    }

    @Override
    protected int layoutId() {
        return R.layout.remove_dialog_select_event_type;
    }

    /**
     * eventSupport must be non-null; an empty array gives an empty list.
     */
    public void show(int[] eventSupport, SelectEventTypeListener selectEventTypeListener) {
        this.selectEventTypeListener = selectEventTypeListener;
        recycleViewSelectEventType.setItems(getEventSupport(eventSupport));
        show();
    }

    // Maps each supported event attribute code to the automation event types it offers
    private Collection<IoTAutoEventValueType> getEventSupport(int[] eventSupport) {
        // The result keeps the input order, and within each code the order listed below; a code
        // repeated in eventSupport adds its types again.
        List<IoTAutoEventValueType> autoEventList = new ArrayList<>();

        for (int indexEventAttr = 0; indexEventAttr < eventSupport.length; indexEventAttr++) {
            int eventAttr = eventSupport[indexEventAttr];
            // Codes not listed here add nothing. Codes 1, 48, 49 and 51 each add three types, 54
            // adds two, and the rest add one; for example {49, 52} yields TempGE, TempLE, TempIN,
            // Motion.
            switch (eventAttr) {
                case 1:
                    autoEventList.add(IoTAutoEventValueType.OnOff);
                    autoEventList.add(IoTAutoEventValueType.On);
                    autoEventList.add(IoTAutoEventValueType.Off);
                    break;
                case 49:
                    autoEventList.add(IoTAutoEventValueType.TempGE);
                    autoEventList.add(IoTAutoEventValueType.TempLE);
                    autoEventList.add(IoTAutoEventValueType.TempIN);
                    break;
                case 48:
                    autoEventList.add(IoTAutoEventValueType.HumidGE);
                    autoEventList.add(IoTAutoEventValueType.HumidLE);
                    autoEventList.add(IoTAutoEventValueType.HumidIN);
                    break;
                case 55:
                    autoEventList.add(IoTAutoEventValueType.FireAlarm);
                    break;
                case 51:
                    autoEventList.add(IoTAutoEventValueType.DoorEventOpenClose);
                    autoEventList.add(IoTAutoEventValueType.DoorEventOpen);
                    autoEventList.add(IoTAutoEventValueType.DoorEventClose);
                    break;
                // 52 and 53 both map to Motion, so an array holding both lists Motion twice.
                case 52:
                case 53:
                    autoEventList.add(IoTAutoEventValueType.Motion);
                    break;
                case 54:
                    autoEventList.add(IoTAutoEventValueType.LightCondLE);
                    autoEventList.add(IoTAutoEventValueType.LightCondGE);
                    break;
                case 90:
                    autoEventList.add(IoTAutoEventValueType.SinglePress);
                    break;
                case 92:
                    autoEventList.add(IoTAutoEventValueType.DoublePress);
                    break;
                case 91:
                    autoEventList.add(IoTAutoEventValueType.LongPress);
                    break;
            }
        }


        return autoEventList;
    }

    public interface SelectEventTypeListener {
        void onCancel();

        void onEventTypeSelected(IoTAutoEventValueType eventType);
    }
}
