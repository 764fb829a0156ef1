/*
 * Builds an edit form for one device's labels. Row 0 edits the device label. For multi-element
 * devices of the two listed types, one extra row per element edits that element's label. load must
 * run before binding, because the row count and every row read the device it stores. Text watchers
 * write edits into deviceLabel and the labels map and tell the listener whether there is anything
 * to save. getDeviceLabel and getElementLabels then return the results.
 */
package rogo.iot.module.rogoapp.recycleview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogoui.customview.IRecycleViewBase;

public class RecycleViewEditDeviceLabel extends IRecycleViewBase {

    /**
     * Set to true only by load, when the device has more than one element and one of the accepted
     * types. It decides between a single row and one row per element plus the device row.
     */
    boolean isEditElement = false;
    IoTDevice rogoDev;
    /**
     * Starts as the device's stored label and is replaced by each non-empty edit typed into row 0.
     */
    String deviceLabel;
    /**
     * Maps element id to the label the user typed. Only elements with non-empty text are kept, so
     * an element whose field is cleared is removed from the map.
     */
    HashMap<Integer, String> labels = new HashMap<>();
    OnEditDeviceLabelListener onEditDeviceLabelListener;
    public void setOnEditDeviceLabelListener(OnEditDeviceLabelListener onEditDeviceLabelListener) {
        this.onEditDeviceLabelListener = onEditDeviceLabelListener;
    }

    public RecycleViewEditDeviceLabel(Context context) {
        super(context);
    }

    public RecycleViewEditDeviceLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleViewEditDeviceLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.vh_edit_device_label;
    }

    /**
     * Resets all edit state for the new device before the rows are redrawn. The clear discards any
     * element edits made for the previous device.
     */
    public void load(IoTDevice iotDevice){
        labels.clear();
        isEditElement = false;
        this.rogoDev = iotDevice;
        deviceLabel = iotDevice.getLabel();
        if(iotDevice.getElementIds().length > 1){
            int type = iotDevice.getDevType();
            // Only these device types get one label row per element
            if(type == 3 || type == 21){
                isEditElement = true;
            }
        }
        // Called last, after the fields above are reset, so any rows built afterwards read the new
        // device and row count.
        removeAllViews();
        invalideItems();
    }

    public String getDeviceLabel(){
        return deviceLabel;
    }

    /**
     * Returns null when no element label was typed. Otherwise it fills in the stored label for
     * every element that was not edited, so the map covers all elements. For example, elements 1,
     * 2 and 3 with only 2 edited to "Fan" give {1: stored, 2: "Fan", 3: stored}. The filled
     * entries stay in labels afterwards.
     */
    public HashMap<Integer, String> getElementLabels(){
        if(labels.size() == 0)
            return null;
        for(int element: rogoDev.getElementIds()){
            if(!labels.containsKey(element))
                labels.put(element, rogoDev.getElementLabel(element));
        }
        return labels;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(View v, int viewType) {
        return new VhEditDeviceLabel(v);
    }

    @Override
    protected int getItemCount() {
        // One row for the device label plus one per element. For example, three elements give four
        // rows. In every other case there is a single row.
        return isEditElement? rogoDev.getElementIds().length+1: 1;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VhEditDeviceLabel vh = (VhEditDeviceLabel) holder;
        // Holders are shared by all rows, so the previous bind's watcher is removed before the
        // texts below are set.
        if(vh.watcher != null){
            vh.editText.removeTextChangedListener(vh.watcher);
        }
        if(position == 0){
            vh.textViewSection.setText(R.string.device_label);
            vh.editText.setHint(R.string.device_label_hint);
            vh.editText.setText(rogoDev.getLabel());
            vh.editText.addTextChangedListener(vh.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // An empty field disables saving but leaves deviceLabel at its last non-empty
                    // value.
                    if(s.length() > 0) {
                        deviceLabel = s.toString();
                        onEditDeviceLabelListener.onLabelUpdateStatus(true);
                    }else{
                        onEditDeviceLabelListener.onLabelUpdateStatus(false);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }else{
            // Row n edits element n-1 of getElementIds, and its section title ends with n. For
            // example, position 2 is the second element, titled with the touch_switch text
            // followed by 2.
            final int element = rogoDev.getElementIds()[position-1];
            String labelElement = rogoDev.getElementLabel(element);

            final String labelSection = getContext().getString(R.string.touch_switch)+" "+position;
            vh.textViewSection.setText(labelSection);
            vh.editText.setHint(labelSection+" ...");
            // A blank or whitespace-only stored label is shown as empty text, so the hint appears
            // instead.
            if(labelElement != null && labelElement.trim().length() > 0)
                vh.editText.setText(labelElement);
            else
                vh.editText.setText("");

            vh.editText.addTextChangedListener(vh.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(s.length() > 0){
                        labels.put(element, s.toString());
                    }else{
                        labels.remove(element);
                    }
                    // Saving is enabled while at least one element has non-empty typed text. The
                    // device label row's state is not considered here.
                    if(labels.size() > 0){
                        onEditDeviceLabelListener.onLabelUpdateStatus(true);
                    }else{
                        onEditDeviceLabelListener.onLabelUpdateStatus(false);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    @Override
    protected int getItemViewType(int position) {
        return 0;
    }

    private class VhEditDeviceLabel extends RecyclerView.ViewHolder{
        TextView textViewSection;
        EditText editText;
        /**
         * The watcher last attached by onBindViewHolder, kept so that the next bind can detach it.
         */
        TextWatcher watcher;
        public VhEditDeviceLabel(View itemView) {
            super(itemView);
            textViewSection = itemView.findViewById(R.id.form_section_label);
            editText = itemView.findViewById(R.id.form_input_text);
        }
    }

    public interface OnEditDeviceLabelListener{
        void onLabelUpdateStatus(boolean update);
    }
}
