/*
 * Runs a list of configuration requests against a provisioned mesh node one at a time, moving on
 * when a status reply arrives. A subclass starts from startProductConfig and passes
 * startCommonProductConfig a map of steps keyed by position. processMessageConfig turns each
 * bind-app-key, subscribe or publish step into a call on MeshNodeBase. Incoming messages must be
 * fed to onReceiverMessage, whose status replies advance the index. When the index reaches the map
 * size, the subclass gets onCommonProductConfigCompleted; a new startCommonProductConfig call
 * resets the shared index and step.
 */
package rogo.iot.module.rogocore.sigmesh.mesh;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import no.nordicsemi.android.mesh.transport.ConfigAppKeyStatus;
import no.nordicsemi.android.mesh.transport.ConfigModelAppStatus;
import no.nordicsemi.android.mesh.transport.ConfigModelPublicationStatus;
import no.nordicsemi.android.mesh.transport.ConfigModelSubscriptionStatus;
import no.nordicsemi.android.mesh.transport.Element;
import no.nordicsemi.android.mesh.transport.MeshMessage;
import no.nordicsemi.android.mesh.transport.MeshModel;
import no.nordicsemi.android.mesh.transport.ProvisionedMeshNode;
import no.nordicsemi.android.mesh.transport.VendorModelMessageStatus;

public abstract class MeshNodeProductConfig {

    private int unicastGroup;
    /**
     * Index of the step in progress; it starts at -1 so the first pre-increment in
     * processProductConfig selects key 0.
     */
    private int countConfig;
    /**
     * Steps keyed 0 to size-1 and looked up by index, so a gap in the keys yields a null step that
     * matches no branch and sends nothing.
     */
    private HashMap<Integer, BaseConfig> mProductConfig;
    private MeshNodeBase meshNodeBase;

    /**
     * Step whose reply is awaited; onReceiverMessage reads it to tell the reply to a publication
     * read from the reply to a publication write.
     */
    private BaseConfig currentConfig;
    private Handler handler;
    private Runnable runnable;


    public MeshNodeProductConfig(int unicastGroup) {
        this.unicastGroup = unicastGroup;

        // Bound to the main looper, so the posted runnable runs on the main thread whichever
        // thread builds this object.
        handler = new Handler(Looper.getMainLooper());
        runnable = () -> {

        };
    }

    /**
     * Stores meshNodeBase before calling the subclass, because the steps later started through
     * startCommonProductConfig send their requests through it.
     */
    public void startConfig(ProvisionedMeshNode provisionedMeshNode, MeshNodeBase meshNodeBase) {
        this.meshNodeBase = meshNodeBase;
        startProductConfig(provisionedMeshNode.getUnicastAddress(), unicastGroup, meshNodeBase);
    }

    protected abstract boolean requireConfigFriendNode();

    protected abstract void startProductConfig(int unicast, int group, MeshNodeBase meshNodeBase);

    protected abstract void onCommonProductConfigCompleted(MeshNodeBase meshNodeBase);

    protected abstract void onVendorModelMessageStatus(MeshNodeBase meshNodeBase, int src, VendorModelMessageStatus vendorModelMessageStatus);

    protected abstract boolean isSetupSecureConfirmed();

    protected abstract boolean isCompletedConfig();

    protected abstract String getDebugMsg();

    protected void startCommonProductConfig(HashMap<Integer, BaseConfig> configHashMap) {
        countConfig = -1;
        mProductConfig = configHashMap;
        processProductConfig();
    }

    /**
     * With three steps, successive calls select keys 0, 1 and 2, and the fourth call makes the
     * index 3, equal to the size, so completion is reported; an empty map completes on the first
     * call.
     */
    private void processProductConfig() {
        if (++countConfig == mProductConfig.size()) {
            onCommonProductConfigCompleted(meshNodeBase);
        } else {
            currentConfig = mProductConfig.get(countConfig);
            processMessageConfig(currentConfig);
        }
    }

    /**
     * Removes any pending post of runnable and posts it again 3000 ms ahead, so at most one is
     * queued and each step re-arms it.
     */
    private void processMessageConfig(BaseConfig baseConfig) {
        try {
            handler.removeCallbacks(runnable);
        } catch (Exception e) {
        }
        handler.postDelayed(runnable, 3000);
        if (baseConfig instanceof ProductBindAppKeyToModelConfig) {
            meshNodeBase.bindAppKeyToModel(baseConfig.getUnicast(), baseConfig.getElement(), baseConfig.getModelId(), ((ProductBindAppKeyToModelConfig) baseConfig).getIndex());
        } else if (baseConfig instanceof ProductSetModelSubcribeToAddressConfig) {
            meshNodeBase.setSubcribe(baseConfig.getUnicast(), baseConfig.getElement(), baseConfig.getModelId(), ((ProductSetModelSubcribeToAddressConfig) baseConfig).getAddress());
        } else if (baseConfig instanceof ProductSetModelPublishToAddressConfig) {
            // A publish step first reads the current publication; if its flag is already false, it
            // skips straight to the next step by recursing into processProductConfig.
            if (((ProductSetModelPublishToAddressConfig) baseConfig).isGetInformation()) {
                meshNodeBase.getPublish(baseConfig.getUnicast(), baseConfig.getElement(), baseConfig.getModelId());
            } else {
                processProductConfig();
            }
        }
    }


    /**
     * Advances on any model-app, app-key or subscription status without checking src or the status
     * content; a vendor status goes to the subclass and does not advance.
     */
    public void onReceiverMessage(int src, MeshMessage meshMessage) {
        if (meshMessage instanceof ConfigModelAppStatus) {
            processProductConfig();
        } else if (meshMessage instanceof ConfigAppKeyStatus) {
            processProductConfig();
        } else if (meshMessage instanceof ConfigModelSubscriptionStatus) {
            ConfigModelSubscriptionStatus configModelSubscriptionStatus = (ConfigModelSubscriptionStatus) meshMessage;
            processProductConfig();
        } else if (meshMessage instanceof ConfigModelPublicationStatus) {
            // A publish step takes two replies: the first, to the read, clears the flag and sends
            // setPublish with the step's address and the received status; the second reply
            // advances.
            if (currentConfig instanceof ProductSetModelPublishToAddressConfig) {  //handle get publish to address
                if (((ProductSetModelPublishToAddressConfig) currentConfig).isGetInformation()) {
                    ((ProductSetModelPublishToAddressConfig) currentConfig).setGetInformation(false);
                    meshNodeBase.setPublish(currentConfig.getUnicast(), ((ProductSetModelPublishToAddressConfig) currentConfig).getAddress(), (ConfigModelPublicationStatus) meshMessage);
                } else {
                    processProductConfig();
                }
            } else {
                processProductConfig();
            }
        } else if (meshMessage instanceof VendorModelMessageStatus) {
            onVendorModelMessageStatus(meshNodeBase, src, (VendorModelMessageStatus) meshMessage);
        }
    }


    /**
     * The step classes are inner classes and need an enclosing instance, so these factories build
     * them from this object; the element field receives the element's address.
     */
    protected ProductSetModelSubcribeToAddressConfig getSubcribeModelToAddressConfig(int unicast, Element element, MeshModel meshModel, int address) {
        return new ProductSetModelSubcribeToAddressConfig(unicast, element.getElementAddress(), meshModel.getModelId(), address);
    }

    protected ProductSetModelPublishToAddressConfig getPublishModelToAddressConfig(int unicast, Element element, MeshModel meshModel) {
        // The publish address is fixed at 1 for every step built here.
        return new ProductSetModelPublishToAddressConfig(unicast, element.getElementAddress(), meshModel.getModelId(), 1);
    }

    protected ProductBindAppKeyToModelConfig getBindAppKeyToModelConfig(int unicast, Element element, MeshModel meshModel, int index) {
        return new ProductBindAppKeyToModelConfig(unicast, element.getElementAddress(), meshModel.getModelId(), index);
    }

    /**
     * Target shared by every step: node unicast, element address and model id, all of which the
     * send calls in processMessageConfig read.
     */
    public abstract class BaseConfig {
        private int unicast;
        private int element;
        private int modelId;

        public BaseConfig(int unicast, int element, int modelId) {
            this.unicast = unicast;
            this.element = element;
            this.modelId = modelId;
        }

        public int getUnicast() {
            return unicast;
        }

        public void setUnicast(int unicast) {
            this.unicast = unicast;
        }

        public int getElement() {
            return element;
        }

        public void setElement(int element) {
            this.element = element;
        }

        public int getModelId() {
            return modelId;
        }

        public void setModelId(int modelId) {
            this.modelId = modelId;
        }
    }

    public class ProductBindAppKeyToModelConfig extends BaseConfig {
        private int index;

        public ProductBindAppKeyToModelConfig(int unicast, int element, int modelId, int index) {
            super(unicast, element, modelId);
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }

    public class ProductSetModelSubcribeToAddressConfig extends BaseConfig {
        private int address;

        public ProductSetModelSubcribeToAddressConfig(int unicast, int element, int modelId, int address) {
            super(unicast, element, modelId);
            this.address = address;
        }

        public int getAddress() {
            return address;
        }

        public void setAddress(int address) {
            this.address = address;
        }
    }

    public class ProductSetModelPublishToAddressConfig extends BaseConfig {
        private int address;
        /**
         * True from construction, so a new publish step always starts with a read, and cleared
         * once that read's reply arrives.
         */
        private boolean isGetInformation;

        public ProductSetModelPublishToAddressConfig(int unicast, final int element, int modelId, int address) {
            super(unicast, element, modelId);
            this.address = address;
            this.isGetInformation = true;
        }

        public int getAddress() {
            return address;
        }

        public void setAddress(int address) {
            this.address = address;
        }

        public boolean isGetInformation() {
            return isGetInformation;
        }

        public void setGetInformation(boolean getInformation) {
            isGetInformation = getInformation;
        }
    }

}
