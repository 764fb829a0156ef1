/*
 * Keeps an in-memory cache of device, group and location states, plus per-entity control routing,
 * on top of several Room databases, and hands out accessors for those databases. init must run
 * first: it opens each database, creates the maps and the preference store, and then calls
 * loadStateCaching to fill them from the tables. State updates change the cached RogoState and are
 * written back to the state table only when the caller asks. Cache reads and writes lock on one
 * shared monitor, and signOut empties the caches, every table and the app preferences. A JSON map
 * of per-entity sync timestamps is kept in AppPref while cloud version 2 is enabled.
 */
package rogo.iot.module.rogocore.dao;

import android.content.Context;
import android.util.ArrayMap;

import com.google.gson.reflect.TypeToken;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import rogo.iot.module.rogocore.config.BleMeshAddress;
import rogo.iot.module.rogocore.dao.entity.AutomationDb;
import rogo.iot.module.rogocore.dao.entity.DeviceDb;
import rogo.iot.module.rogocore.dao.entity.GroupDb;
import rogo.iot.module.rogocore.dao.entity.IrDb;
import rogo.iot.module.rogocore.dao.entity.LocationDb;
import rogo.iot.module.rogocore.dao.entity.LogSensorDb;
import rogo.iot.module.rogocore.dao.entity.NotificationDb;
import rogo.iot.module.rogocore.dao.entity.ProductDb;
import rogo.iot.module.rogocore.dao.entity.ScenarioDb;
import rogo.iot.module.rogocore.dao.entity.ScheduleDb;
import rogo.iot.module.rogocore.dao.entity.StateDb;
import rogo.iot.module.rogocore.define.ControlCache;
import rogo.iot.module.rogocore.define.entity.RogoDevice;
import rogo.iot.module.rogocore.define.entity.RogoGroup;
import rogo.iot.module.rogocore.define.entity.RogoLocation;
import rogo.iot.module.rogocore.define.entity.RogoState;
import rogo.iot.module.rogocore.define.entity.SyncInfo;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogocore.sdk.entity.IoTState;
import rogo.iot.module.rogocore.utils.AppPref;
import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogocore.utils.PreferenceUtil;
import rogo.iot.module.rogocore.utils.json.JsonUtils;

public class AppDao {
    private static final String TAG = "AppDao";
    /**
     * Monitor that guards rogoStates, controlCache and prefAppDao. The static synchronized methods
     * below lock the AppDao class instead, so they do not exclude code holding this monitor.
     */
    private static final Object object = new Object();
    /**
     * Returned by getCinf when the uuid has no ControlCache entry.
     */
    static byte[] cinfnull = new byte[]{0, 0, 0, 0};
    /**
     * State per entity uuid for devices, groups and locations. It stays null until init runs, so
     * every state method needs init first.
     */
    private static HashMap<String, RogoState> rogoStates;
    /**
     * Maps a device uuid to its MAC. loadDeviceState writes it and getMac reads it.
     */
    private static PreferenceUtil prefAppDao;
    /**
     * Makes init run only once: later calls do nothing, even when passed a different Context.
     */
    private static boolean requireInit = true;
    /**
     * Routing info per entity uuid, read by getControlCache, getCinf, getEndpoint and getDevType.
     */
    private static ArrayMap<String, ControlCache> controlCache;
    /**
     * When false, updateSyncInfo, removeSyncInfo and updateLocalSyncInfo return early, while
     * getLocalSyncInfo still reads.
     */
    private static boolean enableCloudVersion2;

    public static IoTDevice getDevice(String uuid) {
        return deviceDb().getByUuid_S(uuid);
    }

    public static void setEnableCloudVersion2(boolean enabled) {
        enableCloudVersion2 = enabled;
    }

    /**
     * The databases are opened before the caches are built because loadStateCaching reads the
     * state, device, group and location tables straight away.
     */
    public static void init(Context context) {
        if (requireInit) {
            requireInit = false;

            ProductDao.init(context);
            LocationDao.init(context);
            GroupDao.init(context);
            DeviceDao.init(context);
            ScenarioDao.init(context);
            AutomationDao.init(context);
            ScheduleDao.init(context);
            StateDao.init(context);
            LogSensorDao.init(context);
            NotificationDao.init(context);
            IrDataDao.init(context);
            MonitoringDao.init(context);
            ExceptionDao.init(context);

            rogoStates = new HashMap<>();
            controlCache = new ArrayMap<>();
            prefAppDao = new PreferenceUtil(context, "rogo.iot.module.rogocore.dao.appdao");
            // Must come after both maps and the preference store exist, since loading writes to
            // all three.
            loadStateCaching();
        }
    }

    /**
     * Empties both caches and the uuid-to-MAC preferences under the monitor. The database tables
     * are left for clearDataBase to clear.
     */
    private static void clearStateCaching() {
        synchronized (object) {
            rogoStates.clear();
            controlCache.clear();
            prefAppDao.clearPref();
        }
    }

    /**
     * Stored states are loaded first, so that entities which already have a state keep it instead
     * of getting a fresh empty one. Entries are added to the maps, which are never cleared here.
     */
    public static void loadStateCaching() {
        synchronized (object) {
            // load states
            List<RogoState> stateDbs = stateDb().getAll();
            for (RogoState stateDb : stateDbs) {
                rogoStates.put(stateDb.getId(), stateDb);
            }

            // load device
            List<RogoDevice> deviceDbs = deviceDb().getAll();
            for (RogoDevice deviceDb : deviceDbs) {
                // With both flags true, a device that has no stored state gets an empty one, and
                // that state is also inserted into the state table.
                loadDeviceState(deviceDb, true, true);
            }

            // load group
            List<RogoGroup> groupDbs = groupDb().getAll();
            for (RogoGroup groupDb : groupDbs) {
                // A group without a stored state gets an empty, unpersisted state plus its cache
                // entry. A group that already has a state only gets the cache entry, which uses
                // protocol 1 and is addressed by the group's element id.
                if (!rogoStates.containsKey(groupDb.getUuid())) {
                    loadGroupState(groupDb);
                } else {
                    ControlCache controlCach = new ControlCache(groupDb.getUuid(), 1, groupDb.getElementId(), new int[]{groupDb.getElementId()}, 0);
                    controlCache.put(groupDb.getUuid(), controlCach);
                }
            }

            // load location (protocol 2, fixed address 49152)
            List<RogoLocation> locationDbs = locationDb().getAll();
            for (RogoLocation locationDb : locationDbs) {
                // Same split as for groups, but every location's cache entry uses the one shared
                // location address.
                if (!rogoStates.containsKey(locationDb.getUuid())) {
                    loadLocationState(locationDb);
                } else {
                    ControlCache controlCach = new ControlCache(locationDb.getUuid(), 2, BleMeshAddress.LOCATION.getAdress(), new int[]{BleMeshAddress.LOCATION.getAdress()}, 0);
                    controlCache.put(locationDb.getUuid(), controlCach);
                }
            }
        }
    }

    /**
     * Changes the cid on the cached state only; nothing goes to the database, and unknown ids are
     * ignored.
     */
    public static void updateCid(String id, int cid) {
        synchronized (object) {
            if (rogoStates.containsKey(id)) {
                IoTState ioTState = rogoStates.get(id).getState();
                ioTState.setCid(cid);
            }
        }
    }

    /**
     * Applies the event values to the cached state and stamps it with the current epoch
     * milliseconds, without persisting. Unknown ids are ignored.
     */
    public static void updateStateFromEventNotify(String id, int... vals) {
        synchronized (object) {
            if (rogoStates.containsKey(id)) {
                LogR.E(id, "updateStateFromEventNotify", Arrays.toString(vals));
                rogoStates.get(id).updateState(vals);
                rogoStates.get(id).setUpdateAt(new Date().getTime());
            }
        }
    }

    /**
     * Persists the cached state, for use after in-memory-only updates such as
     * updateStateFromEventNotify.
     */
    public static void updateStateIntoDb(String id) {
        synchronized (object) {
            if (rogoStates.containsKey(id)) {
                stateDb().insert(rogoStates.get(id));
            }
        }
    }

    /**
     * Returns true only when the id is cached and updateState reports a change for element e. Only
     * in that case, and only if insertToDb is set, is the state written to the table.
     */
    public static boolean updateStateChange(String id, boolean insertToDb, int e, int... val) {
        synchronized (object) {
            if (rogoStates.containsKey(id)) {
                if (rogoStates.get(id).updateState(e, val)) {
                    if (insertToDb) {
                        LogR.D(TAG, "insertState", new JsonUtils().toJson(rogoStates.get(id)));
                        stateDb().insert(rogoStates.get(id));
                    }
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Same as the element form, but passes the whole value array to updateState.
     */
    public static boolean updateStateChange(String id, boolean insertToDb, int[] vals) {
        synchronized (object) {
            if (rogoStates.containsKey(id))
                if (rogoStates.get(id).updateState(vals)) {
                    if (insertToDb) {
                        stateDb().insert(rogoStates.get(id));
                    }
                    return true;
                }
            return false;
        }
    }

    /**
     * Returns null both for an unknown id and for values that changed nothing, so a caller cannot
     * tell those two cases apart.
     */
    public static IoTState updateStateChangeGetState(String id, boolean insertToDb, int[] vals) {
        synchronized (object) {
            if (rogoStates.containsKey(id))
                if (rogoStates.get(id).updateState(vals)) {
                    if (insertToDb) {
                        stateDb().insert(rogoStates.get(id));
                    }
                    return rogoStates.get(id).getState();
                }
            return null;
        }
    }

    /**
     * Returns null for ids with no cached state; no database lookup is made.
     */
    public static IoTState getState(String id) {
        synchronized (object) {
            if (rogoStates.containsKey(id)) {
                return rogoStates.get(id).getState();
            }
            return null;
        }
    }

    public static RogoState getRogoState(String id) {
        synchronized (object) {
            if (rogoStates.containsKey(id)) {
                return rogoStates.get(id);
            }
            return null;
        }
    }

    /**
     * With initIfNull, a missing id is looked up only in the device table and loaded through
     * loadDeviceState, which creates an empty state and persists it.
     */
    public static IoTState getState(String id, boolean initIfNull) {
        synchronized (object) {
            if (rogoStates.containsKey(id)) {
                return rogoStates.get(id).getState();
            } else {
                if (initIfNull) {
                    RogoDevice deviceDb1 = deviceDb().getByUuid(id);
                    loadDeviceState(deviceDb1, true, true);
                    return rogoStates.get(id).getState();
                }

                return null;
            }
        }
    }

    /**
     * Like the id form, but takes the device record directly, so no table lookup happens before
     * loadDeviceState.
     */
    public static IoTState getState(RogoDevice deviceDb1, boolean initIfNull) {
        synchronized (object) {
            if (rogoStates.containsKey(deviceDb1.getUuid())) {
                return rogoStates.get(deviceDb1.getUuid()).getState();
            } else {
                if (initIfNull) {
                    loadDeviceState(deviceDb1, true, true);
                    return rogoStates.get(deviceDb1.getUuid()).getState();
                }

                return null;
            }
        }
    }

    /**
     * Ids without a cached state are left out, so the result can have fewer entries than ids. The
     * nested getState re-enters the same monitor, which Java permits.
     */
    public static HashMap<String, IoTState> getStates(Collection<String> ids) {
        synchronized (object) {
            HashMap<String, IoTState> iotStates = new HashMap<>();
            for (String id : ids) {
                IoTState state = getState(id);
                if (state != null) {
                    iotStates.put(id, state);
                }
            }
            return iotStates;
        }
    }

    public static void removeState(RogoDevice deviceDb1) {
        removeStateId(deviceDb1.getUuid());
    }

    /**
     * Removes the uuid from both caches, the state table and the MAC preferences. A null uuid does
     * nothing.
     */
    public static void removeStateId(String uuid) {
        if (uuid != null) {
            synchronized (object) {
                rogoStates.remove(uuid);
                controlCache.remove(uuid);
                stateDb().deleteStateId(uuid);
                prefAppDao.removePropertie(uuid);
            }
        }
    }

    /**
     * Puts a fresh empty state for the group, replacing any cached one, and a protocol 1 cache
     * entry aimed at its element id. The state is not written to the table.
     */
    public static void loadGroupState(RogoGroup groopDb) {
        synchronized (object) {
            RogoState state1 = new RogoState(groopDb.getUuid(), new IoTState());
            rogoStates.put(groopDb.getUuid(), state1);
            ControlCache controlCach = new ControlCache(groopDb.getUuid(), 1, groopDb.getElementId(), new int[]{groopDb.getElementId()}, 0
            );
            controlCache.put(groopDb.getUuid(), controlCach);
        }
    }

    /**
     * Same as loadGroupState, but for a location, routed by protocol 2 to the shared location
     * address.
     */
    public static void loadLocationState(RogoLocation locationDb) {
        synchronized (object) {
            RogoState state1 = new RogoState(locationDb.getUuid(), new IoTState());
            rogoStates.put(locationDb.getUuid(), state1);
            ControlCache controlCach = new ControlCache(locationDb.getUuid(), 2, BleMeshAddress.LOCATION.getAdress(), new int[]{BleMeshAddress.LOCATION.getAdress()}, 0
            );
            controlCache.put(locationDb.getUuid(), controlCach);
        }
    }

    /**
     * Each call refreshes the MAC preference and the cache entry from the record, so calling it
     * again after a device edit updates the routing. The cache entry is keyed by the device uuid
     * but built from the record's control uuid, protocol, source address, element ids and type. A
     * state is created only when initIfNull is set and none is cached, and it is stored only if
     * insertToDb is also set.
     */
    public static void loadDeviceState(RogoDevice deviceDb1, boolean initIfNull, boolean insertToDb) {
        synchronized (object) {
            LogR.D(TAG, "loadDeviceState", deviceDb1.getUuid());
            prefAppDao.setString(deviceDb1.getUuid(), deviceDb1.getMac());

            ControlCache controlCach = new ControlCache(deviceDb1.getControlUuid(), deviceDb1.getProtocolCtl(), deviceDb1.getSrcAddr(), deviceDb1.getElementIds(), deviceDb1.getDevType()
            );
            controlCache.put(deviceDb1.getUuid(), controlCach);

            if (initIfNull && !rogoStates.containsKey(deviceDb1.getUuid())) {
                RogoState state1 = new RogoState(deviceDb1.getUuid(), new IoTState());
                rogoStates.put(deviceDb1.getUuid(), state1);
                if (insertToDb) {
                    stateDb().insert(state1);
                }
            }
        }
    }

    public static void syncDeviceStateFromCloud(RogoDevice d, IoTState state) {

    }

    /**
     * Reads the group table rather than the cache. An unknown group gives 0.
     */
    public static int getGroupElementId(String uuid) {
        RogoGroup group = groupDb().get(uuid);
        if (group != null) {
            return group.getElementId();
        }
        return 0;
    }

    /**
     * Answers from the preferences written by loadDeviceState, so a device not loaded since the
     * last clear gives null.
     */
    public static String getMac(String uuid) {
        if (uuid == null) {
            return null;
        }
        return prefAppDao.getString(uuid, null);
    }

    public static ControlCache getControlCache(String uuid) {
        synchronized (object) {
            return controlCache.containsKey(uuid) ? controlCache.get(uuid) : null;
        }
    }

    /**
     * Falls back to the shared cinfnull array when there is no cache entry.
     */
    public static byte[] getCinf(String uuid) {
        synchronized (object) {
            return controlCache.containsKey(uuid) ? controlCache.get(uuid).getCinf() : cinfnull;
        }
    }

    /**
     * Falls back to the uuid itself when there is no cache entry.
     */
    public static String getEndpoint(String uuid) {
        synchronized (object) {
            return controlCache.containsKey(uuid) ? controlCache.get(uuid).getEp() : uuid;
        }
    }

    public static int getDevType(String uuid) {
        synchronized (object) {
            return controlCache.containsKey(uuid) ? controlCache.get(uuid).getType() : 0;
        }
    }

    /**
     * Each of these accessors returns the static instance set by that database's own init, so
     * AppDao.init must have run first. These accessors lock the AppDao class, not the state
     * monitor.
     */
    public static synchronized DeviceDb deviceDb() {
        return DeviceDao.deviceDao.deviceDb();
    }

    public static synchronized GroupDb groupDb() {
        return GroupDao.groupDao.groupDb();
    }

    public static synchronized LocationDb locationDb() {
        return LocationDao.locationDao.locationDb();
    }

    public static synchronized ProductDb productDb() {
        return ProductDao.productDao.productDb();
    }

    public static synchronized ScenarioDb scenarioDb() {
        return ScenarioDao.scenarioDao.scenarioDb();
    }

    public static synchronized ScheduleDb scheduleDb() {
        return ScheduleDao.scheduleDao.scheduleDb();
    }

    public static synchronized AutomationDb automationDb() {
        return AutomationDao.automationDao.automationDb();
    }

    public static synchronized StateDb stateDb() {
        return StateDao.stateDao.stateDb();
    }

    public static synchronized LogSensorDb logSensorDb() {
        return LogSensorDao.logSensorDao.logSensorDb();
    }

    /**
     * Parses the JSON stored under entities_sync_info, or an empty map when nothing is stored. It
     * reads even when cloud version 2 is off.
     */
    public static synchronized ArrayMap<String, SyncInfo> getLocalSyncInfo() {
        String localJson = AppPref.instance().getString("entities_sync_info", "{}");
        JsonUtils js = new JsonUtils();
        ArrayMap<String, SyncInfo> syncs = js.fromJson(localJson, new TypeToken<ArrayMap<String, SyncInfo>>() {
        }.getType());

        return syncs;
    }

    /**
     * Reads, changes and rewrites the whole stored map. The key is the id followed by the type
     * number: id "abc" with type 2 gives "abc2". An existing entry for that pair is replaced.
     */
    public static synchronized void updateSyncInfo(int type, String id, String updateAt) {
        if (!enableCloudVersion2 || id == null || updateAt == null) {
            return;
        }

        SyncInfo syncInfo = new SyncInfo(id, type);
        syncInfo.setUpdatedAt(updateAt);

        String localJson = AppPref.instance().getString("entities_sync_info", "{}");
        JsonUtils js = new JsonUtils();
        ArrayMap<String, SyncInfo> syncs = js.fromJson(localJson, new TypeToken<ArrayMap<String, SyncInfo>>() {
        }.getType());

        syncs.put(id + type, syncInfo);
        AppPref.instance().setString("entities_sync_info", new JsonUtils().toJson(syncs));
    }

    /**
     * Deletes the entry under the same id-plus-type key that updateSyncInfo uses, then stores the
     * map again.
     */
    public static synchronized void removeSyncInfo(int type, String id) {
        if (!enableCloudVersion2 || id == null) {
            return;
        }

        String localJson = AppPref.instance().getString("entities_sync_info", "{}");
        JsonUtils js = new JsonUtils();
        ArrayMap<String, SyncInfo> syncs = js.fromJson(localJson, new TypeToken<ArrayMap<String, SyncInfo>>() {
        }.getType());
        syncs.remove(id + type);
        AppPref.instance().setString("entities_sync_info", new JsonUtils().toJson(syncs));
    }

    /**
     * Overwrites the whole stored map with the one given.
     */
    public static synchronized void updateLocalSyncInfo(ArrayMap<String, SyncInfo> syncInfos) {
        if (!enableCloudVersion2) {
            return;
        }
        AppPref.instance().setString("entities_sync_info", new JsonUtils().toJson(syncInfos));
    }

    public static synchronized IrDb irDb() {
        return IrDataDao.irDataDao.irDb();
    }

    public static synchronized NotificationDb notificationDb() {
        return NotificationDao.notificationDao.notificationDb();
    }

    /**
     * Runs in this order: in-memory caches and MAC preferences, then every table, then the app
     * preferences, which hold the stored sync info.
     */
    public static void signOut() {
        LogR.D("APPDAO", "clearAll");
        clearStateCaching();
        clearDataBase();
        AppPref.instance().clearPref();
    }

    /**
     * Clears the eleven tables reachable through the accessors above. The in-memory caches are
     * left as they are.
     */
    public static void clearDataBase() {
        deviceDb().clear();
        groupDb().clear();
        locationDb().clear();
        productDb().clear();
        scenarioDb().clear();
        scheduleDb().clear();
        automationDb().clear();
        stateDb().clear();
        logSensorDb().clear();
        notificationDb().clear();
        irDb().clear();
    }

    /**
     * Codes that are not listed are ignored, and this form never clears the state, product,
     * notification or log sensor tables or the caches.
     */
    public static void clearDataBase(int[] types) {
        // entity type codes: 1 device, 2 group, 3 location, 4 scenario, 5 schedule, 6 automation, 8 IR data
        for (int type : types) {
            switch (type) {
                case 1:
                    deviceDb().clear();
                    break;
                case 2:
                    groupDb().clear();
                    break;
                case 3:
                    locationDb().clear();
                    break;
                case 4:
                    scenarioDb().clear();
                    break;
                case 5:
                    scheduleDb().clear();
                    break;
                case 6:
                    automationDb().clear();
                    break;
                case 8:
                    irDb().clear();
                    break;
            }
        }
    }

    public static int getVersion() {
        return 2;
    }
}
