/*
 * Exercises AppConfig directly under Robolectric; each setter returns the config, so calls chain
 * and the getter at the end reads the result.
 */
package applog.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import core.KeyValueStorage;
import storage.StorageFactory;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    /** Settings, the database name derived from the app key, storage wrapping, launch mode. */
    @Test
    public void configJob() {
        AppConfig config = new AppConfig("app/key 1", "store");
        // The key "app/key 1" has its slash and space turned into '_' before the fixed suffix is
        // appended.
        assertEquals("app_key_1@bd_tea_agent.db", config.getDbName());
        assertEquals("mine.db", config.setDbName("mine.db").getDbName());

        StorageFactory factory = new StorageFactory() { };
        // The cast holds because getStorage gives back a KeyValueStorage around the factory, as
        // asserted next.
        KeyValueStorage storage = (KeyValueStorage) config.setStorageWithKey(factory, "k").getStorage();
        assertSame(factory, storage.factory);
        assertEquals("k", storage.key);
        // Without a key, setStorageFactory wraps the same factory under key "a".
        assertEquals("a", ((KeyValueStorage) config.setStorageFactory(factory).getStorage()).key);

        // Mode 1 maps to IMMEDIATE; the second test adds 0 to BATCH and 99 to null.
        assertSame(SendMode.IMMEDIATE, config.setLaunchMode(1).getLaunchMode());
    }

    /** Rules: an empty or null name keeps the one set before; a launch mode no SendMode carries is none. */
    @Test
    public void emptyNamesAreIgnoredAndUnknownLaunchModeIsNone() {
        AppConfig config = new AppConfig("key", "store");
        config.setDbName("");
        assertEquals("key@bd_tea_agent.db", config.getDbName());
        config.setDbName("mine.db").setDbName(null).setDbName("");
        assertEquals("mine.db", config.getDbName());
        config.setAppName("App").setAppName("").setAppName(null);
        assertEquals("App", config.getAppName());
        assertSame(SendMode.BATCH, config.setLaunchMode(0).getLaunchMode());
        assertNull(config.setLaunchMode(99).getLaunchMode());
    }
}
