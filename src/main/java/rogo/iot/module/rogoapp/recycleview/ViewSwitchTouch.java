package rogo.iot.module.rogoapp.recycleview;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogocore.sdk.entity.IoTElementInfo;
import rogo.iot.module.rogocore.sdk.entity.IoTState;
import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogoui.customview.IRecycleViewBase;

/**
 * Draws one touch switch per element of a device and reports the user's taps. setItems takes the
 * device's element ids, element labels and a state snapshot from SmartSdk, then binds one cell per
 * element. A cell's on look comes from the snapshot's power state for that element, while a tap
 * flips only the cell's look and reports the element id and new state to the listener. The grid
 * has six spans, and cell widths depend on the element count and the horizontal flag.
 */
public class ViewSwitchTouch extends IRecycleViewBase {
    private IoTDevice deviceItem;
    private int[] elements;
    /**
     * A snapshot taken in setItems; taps do not write to it, so only a later setItems or the lazy
     * fetch in onBindViewHolder brings new state.
     */
    IoTState ioTState;
    boolean isHorizontal = true;
    OnSwitchTouchListener onSwitchTouchListener;
    /**
     * Maps an element id to its info, used only for the custom label.
     */
    private HashMap<Integer, IoTElementInfo> labels;
    /**
     * Initialized after the superclass constructor runs, so getContext() already returns the
     * view's context.
     */
    Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

    public void setOnSwitchTouchListener(OnSwitchTouchListener onSwitchTouchListener) {
        this.onSwitchTouchListener = onSwitchTouchListener;
    }

    public ViewSwitchTouch(Context context) {
        super(context);
    }

    public ViewSwitchTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewSwitchTouch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The span lookup reads this flag each time it runs, so rebinding the items is enough to apply
     * the new layout.
     */
    public void setHorizontal(boolean horizontal) {
        isHorizontal = horizontal;
        invalideItems();
    }

    /**
     * The device must not be null, since its uuid is read straight away to fetch its state.
     */
    public void setItems(IoTDevice ioTDevice) {
        this.deviceItem = ioTDevice;
        ioTState = SmartSdk.stateHandler().getState(ioTDevice.getUuid());
        elements = deviceItem.getElementIds();
        labels = deviceItem.getElementInfos();
        invalideItems();
    }

    @Override
    protected int getItemCount() {
        return elements != null ? elements.length : 0;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.vh_switch_touch;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(View view, int viewType) {
        return new VhSwitchTouch(view);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VhSwitchTouch vhSwitch = (VhSwitchTouch) holder;
        int elementId = elements[position];
        String label = null;
        // Looked up by element id, not by position, so labels follow the elements in whatever
        // order getElementIds returns them.
        if (labels != null && labels.containsKey(elementId)) {
            label = labels.get(elementId).getLabel();
        }
        vhSwitch.switchLabelIndex.setText((position + 1) + "");

        // A blank or whitespace-only label falls back to the touch_switch string and the 1-based
        // position; for example, the third element with no label shows that string followed by "
        // 3".
        if (label != null && label.trim().length() > 0) {
            vhSwitch.switchLabel.setText(label);

        } else {
            vhSwitch.switchLabel.setText(getContext().getString(R.string.touch_switch) + " " + (position + 1));
        }
        // Gives a 2 ms vibration on finger down and returns false, so the event is not consumed
        // and the click listener below still fires.
        vhSwitch.switchTouch.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(2, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    //deprecated in API 26
                    vibrator.vibrate(2);
                }
            }
            return false;
        });
        // If no state was available in setItems, the fetch is retried at each bind until one is
        // returned; until then every switch shows as off.
        if (ioTState == null) {
            LogR.E("getState");
            ioTState = SmartSdk.stateHandler().getState(deviceItem.getUuid());
        }
        vhSwitch.switchTouch.setActivated(ioTState != null && ioTState.isPowerOn(elementId));
        vhSwitch.switchTouch.setOnClickListener(view -> {
            // The new state is shown at once and reported through the listener; the cached state
            // is left unchanged.
            vhSwitch.switchTouch.setActivated(!vhSwitch.switchTouch.isActivated());
            if (onSwitchTouchListener != null) {
                onSwitchTouchListener.onTouchStateChange(elementId, vhSwitch.switchTouch.isActivated());
            }
        });
    }

    @Override
    protected RecyclerView.LayoutManager layoutManagerRecycleView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 6);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example with six spans per row: 1 element takes the full row; 2 or 4 take half a
                // row each; 3 sit in one row when horizontal, or one per row otherwise; 6 make two
                // rows of three when horizontal, or three rows of two; any other count uses one
                // span per cell, up to six per row.
                switch (getItemCount()) {
                    case 1:
                        return 6;
                    case 2:
                    case 4:
                        return 3;
                    case 3:
                        return isHorizontal ? 2 : 6;
                    case 6:
                        return isHorizontal ? 2 : 3;
                    default:
                        return 1;
                }
            }
        });
        return gridLayoutManager;
    }

    @Override
    protected int getItemViewType(int position) {
        return 0;
    }

    /**
     * Receives the element id and the new on state each time a switch is tapped.
     */
    public interface OnSwitchTouchListener {
        void onTouchStateChange(int element, boolean isPowerOn);
    }

    private class VhSwitchTouch extends RecyclerView.ViewHolder {
        View switchTouch;
        TextView switchLabel;
        TextView switchLabelIndex;

        public VhSwitchTouch(View itemView) {
            super(itemView);
            switchTouch = itemView.findViewById(R.id.switch_touch);
            switchLabel = (TextView) itemView.findViewById(R.id.switch_label);
            switchLabelIndex = (TextView) itemView.findViewById(R.id.switch_label_index);
        }
    }
}
