package rogo.iot.module.rogocore.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** CloudUrl takes every REST path from the native library; its callers format them with their arguments. */
public class CloudUrlTest {

    @Test
    public void pathsComeFromTheNativeLibraryAndTakeTheCallersArguments() {
        String url = String.format(CloudUrl.URL_GET_ITEM_DEVICE, "dev1", "key1", 0)
                + CloudUrl.getPathNotify("app", "127.0.0.1", "RG");
        assertEquals("/api/12/dev1/0?k=key1&from=app&ep=127.0.0.1&partner=RG", url);
        assertEquals("", CloudUrl.getPathNotify("app", null, "RG"));
    }
}
