/*
 * Base activity for a step-by-step add-device screen. onCreate keeps the screen on and reads an
 * optional int array of product categories from the launching Intent. It then inflates
 * activity_add_device and gives the RogoStepView the step types that a subclass returns from
 * getStepViewTypes. The activity registers itself as the step view's builder, and subclasses end
 * the flow with finishSuccess, which returns RESULT_OK to the caller.
 */
package rogo.iot.module.rogoapp.app.baseactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.app.IActivityRogoBase;
import rogo.iot.module.rogoui.customview.RogoStepView;

public abstract class IActivityAddDevice extends IActivityRogoBase implements RogoStepView.StepViewBuilder {
    public static String PRODUCT_CATEGORY = "product_category";
    private final String TAG = IActivityAddDevice.class.getSimpleName();
    private int groupTag;
    private int[] productCategory;
    protected RogoStepView rogoStepView;

    protected abstract int[] getStepViewTypes();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setLightStatusBar();
        // A missing extra becomes an empty array, so getProductCategory returns a non-null value
        // once onCreate has run.
        productCategory = getIntent().getIntArrayExtra(PRODUCT_CATEGORY);
        if (productCategory == null) {
            productCategory = new int[]{};
        }
        setContentView(R.layout.activity_add_device);
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());

        rogoStepView = findViewById(R.id.rogo_step_view);
        // The builder is set before initStepView so it is already in place when the steps are
        // initialized.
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

    public int[] getProductCategory() {
        return productCategory;
    }

    protected void finishSuccess() {
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    protected int getCurrentStepViewType() {
        return rogoStepView.getCurrentViewType();
    }
}
