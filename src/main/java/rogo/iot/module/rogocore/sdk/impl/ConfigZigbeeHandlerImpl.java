/*
 * Bridges Zigbee setup requests to the service and sends the service's asynchronous replies back
 * to at most one pending callback of each kind. A network check stores its callback, arms the
 * shared timer with id 0 for five seconds and pings the network. A pairing request stores a
 * discovery callback and arms id 1 for the pairing window, but only if the service accepted
 * pairing mode. When the timer fires it clears the matching callback, so replies that arrive late
 * are ignored. addZigbeeDevice builds a device record from the local product catalogue and the
 * setup data, then submits it through the service.
 */
package rogo.iot.module.rogocore.sdk.impl;

import java.util.ArrayList;
import java.util.Collection;

import rogo.iot.module.rogocore.app.RogoSmartService;
import rogo.iot.module.rogocore.cloud.api.callback.SuccessStatusCallback;
import rogo.iot.module.rogocore.dao.AppDao;
import rogo.iot.module.rogocore.define.entity.RogoDevice;
import rogo.iot.module.rogocore.define.entity.RogoProduct;
import rogo.iot.module.rogocore.define.extrainfo.DeviceExtraInfo;
import rogo.iot.module.rogocore.sdk.callback.DiscoveryIoTZigbeeCallback;
import rogo.iot.module.rogocore.sdk.callback.GetZigbeeAvailableCallback;
import rogo.iot.module.rogocore.sdk.callback.RequestCallback;
import rogo.iot.module.rogocore.sdk.define.IoTProductId;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogocore.sdk.entity.IoTZigbeePaired;
import rogo.iot.module.rogocore.sdk.entity.SetupDeviceInfo;
import rogo.iot.module.rogocore.sdk.handler.ConfigZigbeeHandler;
import rogo.iot.module.rogocore.utils.AppPref;
import rogo.iot.module.rogocore.utils.ByteUtils;
import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogocore.utils.TimerDelay;
import rogo.iot.module.rogocore.utils.json.JsonUtils;

public class ConfigZigbeeHandlerImpl implements ConfigZigbeeHandler {
    private final String TAG = "ConfigZigbeeHandlerImpl";
    RogoSmartService service;
    /**
     * Each new request overwrites these fields, so only the most recent caller of each kind is
     * notified.
     */
    GetZigbeeAvailableCallback mGetZigbeeAvailableCallback;
    DiscoveryIoTZigbeeCallback mDiscoveryIoTZigbeeCallback;

    // id 0: network check timed out, otherwise: pairing timed out
    TimerDelay timerDelay = new TimerDelay(aLong -> {
        // The id passed to activeNewIdAndTime arrives here as aLong; a reply that comes after the
        // field is cleared finds null and is dropped.
        if(aLong == 0) {
            mGetZigbeeAvailableCallback = null;
        }else{
            mDiscoveryIoTZigbeeCallback = null;
        }
    });

    public ConfigZigbeeHandlerImpl(RogoSmartService service) {
        this.service = service;
    }

    @Override
    public void checkNetworkAvailable(GetZigbeeAvailableCallback getZigbeeAvailableCallback){
        // The callback is stored before the ping, so a reply that comes back quickly already finds
        // it set.
        mGetZigbeeAvailableCallback = getZigbeeAvailableCallback;
        timerDelay.activeNewIdAndTime(0,5000L);
        service.pingZigbeeNetworkStatus();
    }

    @Override
    public void cancelCheckNetworkAvailable() {
        mGetZigbeeAvailableCallback = null;
        timerDelay.cancel();
    }

    @Override
    public Collection<Integer> getListIotProductSupport(String gatewayId){
        // Gives the product-type numbers a gateway can pair, based on its product code; an unknown
        // gateway or an unlisted code gives an empty list, never null.
        ArrayList<Integer> iotProducts = new ArrayList<>();
        IoTDevice device = AppDao.deviceDb().getByUuid(gatewayId);
        if(device != null){
            switch (device.getProductCode()) {
                case DQASUB01000101:{
                    iotProducts.add(21);
                    iotProducts.add(31);
                    iotProducts.add(33);
                    iotProducts.add(3);
                    iotProducts.add(4);
                    iotProducts.add(19);
                    break;
                }
                default:
                    break;
            }
        }
        return iotProducts;
    }

    @Override
    public void startPairingZigbee(String gatewayId, int timeToPairingDevice,int deviceType,DiscoveryIoTZigbeeCallback discoveryIoTZigbeeCallback) {
        // Drops any pending network check, so its reply is not reported while pairing runs.
        mGetZigbeeAvailableCallback = null;
        // If startPairingMode returns false, the callback is not stored and the timer is not
        // armed, so the caller is never notified.
        if(service.startPairingMode(gatewayId, timeToPairingDevice,deviceType)){
            mDiscoveryIoTZigbeeCallback = discoveryIoTZigbeeCallback;
            // The pairing time is in seconds and the timer takes milliseconds: 60 becomes 60000.
            timerDelay.activeNewIdAndTime(1,timeToPairingDevice * 1000);
        }
    }

    @Override
    public void onZigbeeGatewayAvailable(String gatewayId) {
       if(mGetZigbeeAvailableCallback != null)
           mGetZigbeeAvailableCallback.onZigbeeAvailable(gatewayId);
    }

    @Override
    public void onZigbeeDeviceRecentPaired(String macId, String productId, int nwkAddr) {
        if(mDiscoveryIoTZigbeeCallback != null){
            // The product is resolved from the local database by its id; the callback is cleared
            // after the first device, so later devices paired in the same window are not reported.
            mDiscoveryIoTZigbeeCallback.onMeshDeviceFound(new IoTZigbeePaired(macId,AppDao.productDb().get(productId),nwkAddr));
            mDiscoveryIoTZigbeeCallback = null;
        }
    }

    @Override
    public void stopPairingZigbee(String gatewayId) {
        // The callback is cleared before the gateway is told to stop, so any pairing event that
        // slips through is ignored.
        mDiscoveryIoTZigbeeCallback = null;
        timerDelay.cancel();
        service.stopZigbeePairing(gatewayId);
    }

    @Override
    public void addZigbeeDevice(String gatewayId, SetupDeviceInfo setupDeviceInfo, SuccessStatusCallback successStatusCallback){
        LogR.D(TAG,"addZigbeeDevice",gatewayId,new JsonUtils().toJson(setupDeviceInfo));
        // Precondition: the product id must resolve in the local product database, because its
        // fields are read below without a null check.
        RogoProduct product = AppDao.productDb().get(setupDeviceInfo.getProductId());
        RogoDevice device = new RogoDevice(setupDeviceInfo.getMac());
        device.setRootUuid(gatewayId);
        device.setProductId(product.getProductId());
        device.setGroupId(setupDeviceInfo.getGroupId());
        device.setLabel(setupDeviceInfo.getLabel());
        device.setFeatures(product.getExtraInfo().getFeatures());
        device.setLocationId(service.getAppLocationId());
        // The partner id comes from preferences and defaults to "RG" when it is not set.
        device.setPartnerId(AppPref.instance().getString("app_partner_id","RG"));
        device.setProtocolCtl(product.getProtocol());
        // The third entry is the subtype from setup when the device's product code (read after the
        // product id is set) is DQMTZB01000101; otherwise it is the product's subcategory.
        device.setProductInfos(new int[]{product.getManufacturerId(),product.getCategoryId(),device.getProductCode() == IoTProductId.DQMTZB01000101 ? setupDeviceInfo.getDeviceSubType() : product.getSubCategoryId()});
        DeviceExtraInfo deviceExtraInfo = new DeviceExtraInfo();
        deviceExtraInfo.setEventSupport(product.getExtraInfo().getEventFeatures());
        device.setSrcAddr(setupDeviceInfo.getNwkAddr());
        // The raw network address is kept as srcAddr, and its short hex form from ByteUtils is
        // kept as nwkAddr.
        device.setNwkAddr(ByteUtils.getShortHex(setupDeviceInfo.getNwkAddr()));
        device.setCdev(0);
        // Element ids are copied in the map's key iteration order; for example, keys {1, 2} give
        // [1, 2].
        int [] elementIds = new int[product.getExtraInfo().getElementInfos().size()];
        int i =0;
        for (int key : product.getExtraInfo().getElementInfos().keySet()){
            elementIds[i] = key;
            i++;
        }
        device.setElementInfos(product.getExtraInfo().getElementInfos());
        device.setElementIds(elementIds);

        deviceExtraInfo.setElementInfos(product.getExtraInfo().getElementInfos());
        device.setElementInfos(product.getExtraInfo().getElementInfos());
        device.setExtraInfo(deviceExtraInfo);
        // Adapts the service result to a plain success or failure; the returned device is
        // discarded.
        service.addSubDevice(device, new RequestCallback<RogoDevice>() {
            @Override
            public void onSuccess(RogoDevice deviceItem) {
                successStatusCallback.onSuccess();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                successStatusCallback.onFailure(errorCode,msg);
            }
        });
    }
}
