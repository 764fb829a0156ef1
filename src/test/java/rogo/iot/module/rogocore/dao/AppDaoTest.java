/*
 * Checks the device and group tables through AppDao. An insert with an existing uuid replaces that
 * row, reads by location return only that location's rows, and delete by id removes just that row.
 * Each test clears the tables it uses first, because the tables are reached through static
 * accessors shared by every test.
 */
package rogo.iot.module.rogocore.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import rogo.iot.module.rogocore.define.entity.RogoDevice;
import rogo.iot.module.rogocore.define.entity.RogoGroup;

/** The storage rules the app's features rest on, on the databases that the app's start opens through AppDao.init. */
@RunWith(RobolectricTestRunner.class)
public class AppDaoTest {

    /**
     * Sets only the fields the assertions read.
     */
    private static RogoDevice device(String uuid, String mac, String location, String label) {
        RogoDevice device = new RogoDevice();
        device.setUuid(uuid);
        device.setMac(mac);
        device.setLocationId(location);
        device.setLabel(label);
        return device;
    }

    @Test
    public void insertReplacesTheSameKeyAndReadsFilterByLocation() {
        AppDao.deviceDb().clear();
        AppDao.deviceDb().insertAll(Arrays.asList(device("d1", "m1", "home", "Lamp"), device("d2", "m2", "office", "Fan")));
        // The same uuid d1 with a new label replaces the row, so the count stays 2 and the label
        // reads Desk lamp.
        AppDao.deviceDb().insert(device("d1", "m1", "home", "Desk lamp"));

        assertEquals(2, AppDao.deviceDb().getAll().size());
        assertEquals("Desk lamp", AppDao.deviceDb().getByUuid("d1").getLabel());
        // Only d1 is in home, and d2 is in office.
        assertEquals(1, AppDao.deviceDb().getLocationDevices_S("home").size());
        assertEquals("d2", AppDao.deviceDb().getLocationDevices_S("office").get(0).getUuid());
    }

    @Test
    public void deleteByIdRemovesOnlyThatRow() {
        AppDao.deviceDb().clear();
        AppDao.deviceDb().insertAll(Arrays.asList(device("d1", "m1", "home", "Lamp"), device("d2", "m2", "home", "Fan")));
        AppDao.deviceDb().deleteId("d1");
        assertNull(AppDao.deviceDb().getByUuid("d1"));
        assertEquals(1, AppDao.deviceDb().getAll().size());

        AppDao.groupDb().clear();
        RogoGroup kitchen = new RogoGroup();
        kitchen.setUuid("g1");
        kitchen.setLocationId("home");
        RogoGroup garage = new RogoGroup();
        garage.setUuid("g2");
        garage.setLocationId("home");
        AppDao.groupDb().insertAll(Arrays.asList(kitchen, garage));
        AppDao.groupDb().deleteId("g1");
        // Both groups were in home, so one remains, and it must be g2.
        assertEquals(1, AppDao.groupDb().getByLocation("home").size());
        assertEquals("g2", AppDao.groupDb().getByLocation("home").get(0).getUuid());
    }
}
