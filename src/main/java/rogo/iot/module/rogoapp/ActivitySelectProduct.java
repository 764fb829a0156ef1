/*
 * Lets the user pick one of five device families from a two-column grid and opens the matching
 * add-device screen. Positions 0 and 4 open their screens at once. Positions 1 to 3 first collect
 * known devices that can serve as a gateway, ask the SDK to probe which ones answer, and pass each
 * reply to DialogCheckGatewayAvailable along with a session string made per click. A base-class
 * timer, started on the click, decides when probing ends: onFinishTimeDelay either opens the add
 * screen with the dialog's selected gateway or shows the gateway list for a manual pick. Any child
 * screen that returns RESULT_OK closes this one as well.
 */
package rogo.iot.module.rogoapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rogo.iot.module.rogoapp.activityadd.ActivityAddIrDevice;
import rogo.iot.module.rogoapp.activityadd.ActivityAddMeshDevice;
import rogo.iot.module.rogoapp.activityadd.ActivityAddPlayBoxDevice;
import rogo.iot.module.rogoapp.activityadd.ActivityAddWileDevice;
import rogo.iot.module.rogoapp.activityadd.ActivityAddZigbeeDevice;
import rogo.iot.module.rogoapp.app.IActivityRogoBase;
import rogo.iot.module.rogoapp.app.baseactivity.IActivityAddDevice2;
import rogo.iot.module.rogoapp.dialog.DialogCheckGatewayAvailable;
import rogo.iot.module.rogoapp.dialog.DialogShowWaiting;
import rogo.iot.module.rogoapp.recycleview.RecycleQuickCustomView;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.define.IoTFeature;
import rogo.iot.module.rogocore.sdk.define.IoTProductId;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;

public class ActivitySelectProduct extends IActivityRogoBase {
    private final String TAG = "ActivitySelectProducts";
    private RecycleQuickCustomView listProducts;

    DialogShowWaiting dialogShowWaiting;
    DialogCheckGatewayAvailable dialogCheckGatewayAvailable;
    /**
     * Hex of the click time in milliseconds, set anew on every item click. It is passed with the
     * dialog setup and with every gateway reply, which ties them to one click.
     */
    private String sessionCheck = "";
    /**
     * Grid position of the last clicked item (0 to 4). The gateway-selection callback and
     * onFinishTimeDelay read it later, and only 1, 2 and 3 lead to an add screen.
     */
    private int addDeviceType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar();
        setContentView(R.layout.activity_select_product);

        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());

        dialogShowWaiting = new DialogShowWaiting(this);

        // Manual gateway pick: the value of addDeviceType at that moment chooses mesh (1), Zigbee
        // (2) or IR (3). For 0 or 4 the intent stays null and nothing starts; otherwise the chosen
        // id travels under GATEWAY_ID.
        dialogCheckGatewayAvailable = new DialogCheckGatewayAvailable(this, new DialogCheckGatewayAvailable.SelectGatewayListener() {
            @Override
            public void onGatewaySelected(String gatewayId) {
                Intent intent = null;
                if (addDeviceType == 1) {
                    intent = new Intent(ActivitySelectProduct.this, ActivityAddMeshDevice.class);
                } else if (addDeviceType == 2) {
                    intent = new Intent(ActivitySelectProduct.this, ActivityAddZigbeeDevice.class);
                } else if (addDeviceType == 3) {
                    intent = new Intent(ActivitySelectProduct.this, ActivityAddIrDevice.class);
                }
                if (intent != null) {
                    intent.putExtra(IActivityAddDevice2.GATEWAY_ID, gatewayId);
                    startActivityForResult(intent, 1);
                }
            }

            @Override
            public void onCancel() {

            }
        });
        listProducts = findViewById(R.id.recycleview_list_products);
        listProducts.setRecycleHorizontalViewListener(new RecycleQuickCustomView.RecycleQuickCustomViewListener() {
            @Override
            public RecyclerView.ViewHolder getViewHolder(View v, int viewType) {
                return new VhProductItem(v);
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.vh_add_product_type;
            }

            @Override
            public void onBindView(RecyclerView.ViewHolder holder, int position) {
                VhProductItem viewHolder = (VhProductItem) holder;
                // Positions here must match the cases in onItemClicked and the item count of 5 set
                // below; any other position binds no images.
                switch (position) {
                    case 0:
                        viewHolder.imageViewSection.setImageResource(R.drawable.img_section_smarthome_hub);
                        viewHolder.imageViewSectionText.setImageResource(R.drawable.img_section_text_fpt_playbox);
                        break;
                    case 1:
                        viewHolder.imageViewSection.setImageResource(R.drawable.img_section_bluetooth_mesh);
                        viewHolder.imageViewSectionText.setImageResource(R.drawable.img_section_text_bluetooth_mesh);
                        break;
                    case 2:
                        viewHolder.imageViewSection.setImageResource(R.drawable.img_section_zigbee);
                        viewHolder.imageViewSectionText.setImageResource(R.drawable.img_section_text_zigbee);
                        break;
                    case 3:
                        viewHolder.imageViewSection.setImageResource(R.drawable.img_section_infrared);
                        viewHolder.imageViewSectionText.setImageResource(R.drawable.img_section_text_infrared);
                        break;
                    case 4:
                        viewHolder.imageViewSection.setImageResource(R.drawable.img_section_wile);
                        viewHolder.imageViewSectionText.setImageResource(R.drawable.img_section_text_wile);
                        break;
                }
            }

            @Override
            public void onItemClicked(RecyclerView.ViewHolder holder, int position) {

                // Taken before any probing starts, so replies to this click carry the new value; a
                // time of 4096 ms would give "1000".
                sessionCheck = Long.toHexString(new Date().getTime());
                addDeviceType = position;

                switch (position) {
                    case 0:
                        Intent intent = new Intent(ActivitySelectProduct.this,
                                ActivityAddPlayBoxDevice.class);
                        startActivityForResult(intent, 1);
                        break;
                    case 4:
                        intent = new Intent(ActivitySelectProduct.this,
                                ActivityAddWileDevice.class);
                        startActivityForResult(intent, 1);
                        break;
                    default:
                        List<IoTDevice> listAvailable = new ArrayList<>();

                        // Starts the base timer with id 0 and a time of 5000 before probing. The
                        // first reply below restarts it with id equal to the position and a time
                        // of 1000, so onFinishTimeDelay gets 1, 2 or 3 only if some reply came,
                        // and 0 otherwise.
                        getTimerDelay().activeNewIdAndTime(0, 5000);

                        // Mesh candidates are devices of type 10 with subtype 50. If there are
                        // none, a failure dialog shows and no probe is sent.
                        if (position == 1) {
                            for (IoTDevice d : SmartSdk.deviceHandler().getAll()) {
                                if (d.getDevType() == 10 && d.getDevSubType() == 50) {
                                    listAvailable.add(d);
                                }
                            }

                            if (listAvailable.size() > 0) {
                                SmartSdk.configMeshHandler().checkMeshGatewayAvailable(gatewayId -> {
                                    // Replies that arrive after the dialog has closed are dropped.
                                    if (dialogCheckGatewayAvailable.isShowing()) {
                                        if (getTimerDelay().getId() == 0) {
                                            getTimerDelay().activeNewIdAndTime(position, 1000);
                                        }
                                        dialogCheckGatewayAvailable.updateNewGatewayAvailable(gatewayId, sessionCheck);
                                    }
                                });
                                dialogCheckGatewayAvailable.showWaitingCheckGateway(listAvailable, ActivitySelectProduct.this.getString(R.string.checking_gateway_available), sessionCheck);
                            } else {
                                showNoGatewayAvailable(R.string.no_gateway_available, R.string.no_mesh_gateway_available_desc);
                            }
                        } else if (position == 2) {
                            // Zigbee candidates are all type-11 devices plus type-10 devices whose
                            // product code is PLHUANTVS01202201. A device has a single type, so it
                            // is added at most once.
                            for (IoTDevice d : SmartSdk.deviceHandler().getAll()) {
                                if (d.getDevType() == 11) {
                                    listAvailable.add(d);
                                }
                                if (d.getDevType() == 10) {
                                    if (d.getProductCode() == IoTProductId.PLHUANTVS01202201) {
                                        listAvailable.add(d);
                                    }
                                }
                            }

                            if (listAvailable.size() > 0) {
                                SmartSdk.configZigbeeHandler().checkNetworkAvailable(gatewayId -> {
                                    if (dialogCheckGatewayAvailable.isShowing()) {
                                        if (getTimerDelay().getId() == 0) {
                                            getTimerDelay().activeNewIdAndTime(position, 1000);
                                        }
                                        dialogCheckGatewayAvailable.updateNewGatewayAvailable(gatewayId, sessionCheck);
                                    }
                                });
                                dialogCheckGatewayAvailable.showWaitingCheckGateway(listAvailable, ActivitySelectProduct.this.getString(R.string.checking_gateway_available), sessionCheck);
                            } else {
                                showNoGatewayAvailable(R.string.no_gateway_available, R.string.no_zigbee_gateway_available_desc);
                            }
                        } else if (position == 3) {
                            // IR candidates are type-10 devices that report the IR_RX_OLD feature.
                            for (IoTDevice d : SmartSdk.deviceHandler().getAll()) {
                                if (d.getDevType() == 10 && d.containtFeature(IoTFeature.IR_RX_OLD)) {
                                    listAvailable.add(d);
                                }
                            }

                            if (listAvailable.size() > 0) {
                                // Unlike the two gateway branches, this callback does not check
                                // whether the dialog is showing. It forwards only ids reported as
                                // available.
                                SmartSdk.configIrDeviceHandler().checkIrRxTxDeviceAvailable((id, isAvailable, status) -> {
                                    if (isAvailable) {
                                        if (getTimerDelay().getId() == 0) {
                                            getTimerDelay().activeNewIdAndTime(position, 1000);
                                        }
                                        dialogCheckGatewayAvailable.updateNewGatewayAvailable(id, sessionCheck);
                                    }
                                });
                                dialogCheckGatewayAvailable.showWaitingCheckGateway(listAvailable, ActivitySelectProduct.this.getString(R.string.checking_ir_tx_available), sessionCheck);
                            } else {
                                showNoGatewayAvailable(R.string.no_ir_device_available, R.string.no_ir_device_available_desc);
                            }
                        }
                        break;
                }
            }
        }, true);
        // Five items in two columns give three rows, with position 4 alone in the last row.
        listProducts.setCustomLayoutManager(new GridLayoutManager(this, 2));
        listProducts.setNumberItem(5);
    }

    private void showNoGatewayAvailable(int labelId, int labelDescId) {
        dialogShowWaiting.showFailure(labelId, labelDescId);
    }

    @Override
    public void onServiceConnected(boolean isBound) {

    }

    /**
     * Runs when the timer started on click runs out. If isNoNeedToShow is true, the dialog is
     * dismissed and, once it has closed, the add screen for id starts with the dialog's selected
     * gateway. An id of 0, meaning no reply restarted the timer, gives a null intent and nothing
     * starts. Otherwise the list is shown for a manual pick, titled by addDeviceType, and
     * onGatewaySelected takes over.
     */
    @Override
    public void onFinishTimeDelay(int id) {
        if (dialogCheckGatewayAvailable.isNoNeedToShow()) {
            dialogCheckGatewayAvailable.dismiss(() -> {
                Intent intent = null;
                if (id == 1) {
                    intent = new Intent(ActivitySelectProduct.this, ActivityAddMeshDevice.class);
                } else if (id == 2) {
                    intent = new Intent(ActivitySelectProduct.this, ActivityAddZigbeeDevice.class);
                } else if (id == 3) {
                    intent = new Intent(ActivitySelectProduct.this, ActivityAddIrDevice.class);
                }
                if (intent != null) {
                    intent.putExtra(IActivityAddDevice2.GATEWAY_ID, dialogCheckGatewayAvailable.getGatewaySelected());
                    startActivityForResult(intent, 1);
                }
            });
        } else {
            if (addDeviceType == 1 || addDeviceType == 2) {
                dialogCheckGatewayAvailable.showListGatewayAvailable(getString(R.string.select_gateway));
            } else if (addDeviceType == 3) {
                dialogCheckGatewayAvailable.showListGatewayAvailable(getString(R.string.select_ir_gateway));
            }
        }
    }

    private class VhProductItem extends RecyclerView.ViewHolder {
        ImageView imageViewSection;
        ImageView imageViewSectionText;
        TextView textViewTitle;

        public VhProductItem(View itemView) {
            super(itemView);
            imageViewSection = itemView.findViewById(R.id.imageview_section);
            imageViewSectionText = itemView.findViewById(R.id.imageview_section_text);
            textViewTitle = itemView.findViewById(R.id.textview_title);
        }
    }

    /**
     * Every child screen is started with request code 1, and the code is not checked. Any
     * RESULT_OK ends this screen too, while a cancelled child leaves it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            finish();
        }
    }
}
