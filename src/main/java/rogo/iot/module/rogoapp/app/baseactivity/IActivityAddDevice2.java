/*
 * Same add-device step flow as IActivityAddDevice, except that the launching Intent supplies a
 * gateway id string under GATEWAY_ID instead of a product-category array. onCreate keeps the
 * screen on, inflates activity_add_device, registers this activity as the RogoStepView builder and
 * initializes it with the subclass's getStepViewTypes. finishSuccess returns RESULT_OK with an
 * empty Intent.
 */
package rogo.iot.module.rogoapp.app.baseactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.app.IActivityRogoBase;
import rogo.iot.module.rogoui.customview.RogoStepView;

public abstract class IActivityAddDevice2 extends IActivityRogoBase implements RogoStepView.StepViewBuilder {
    public static String GATEWAY_ID = "gatewayid";
    private final String TAG = IActivityAddDevice.class.getSimpleName();
    private int groupTag;
    private String gatewayId;
    protected RogoStepView rogoStepView;

    protected abstract int[] getStepViewTypes();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setLightStatusBar();
        // This stays null when the Intent has no GATEWAY_ID extra, so callers of getGatewayId must
        // handle null.
        gatewayId = getIntent().getStringExtra(GATEWAY_ID);
        setContentView(R.layout.activity_add_device);
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());

        rogoStepView = findViewById(R.id.rogo_step_view);
        rogoStepView.setStepViewBuilder(this);
        rogoStepView.initStepView(getStepViewTypes());
    }

    public int getGroupTag() {
        return groupTag;
    }

    @Override
    public void onServiceConnected(boolean isSuccess) {
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected void finishSuccess() {
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    protected int getCurrentStepViewType() {
        // Reads rogoStepView, which is only assigned in onCreate, so this cannot be called before
        // onCreate has run.
        return rogoStepView.getCurrentViewType();
    }

    public String getGatewayId() {
        return gatewayId;
    }
}
