/*
 * Tests the storage helpers: PrefsStore's typed values, ObjectCache on a Paper book, the download
 * and cache folders, and FileUriHelper's content URIs. Each test gets fresh temp folders, so
 * FileProvider's static root cache is cleared after every test and again just before a URI is
 * built, so that it resolves against this test's paths.
 */
package qtcore

import com.qt.common.storage.FileUriHelper
import com.qt.common.storage.ObjectCache
import com.qt.common.storage.PrefsStore
import com.qt.common.storage.StorageDirs
import io.paperdb.Paper
import androidx.core.content.FileProvider
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** FileProvider keeps the roots of the first test's temp folders in a static cache. */
internal fun resetFileProviderCache() =
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

/** PrefsStore, ObjectCache, StorageDirs, FileUriHelper. */
@RunWith(RobolectricTestRunner::class)
class CoreStorageTest {

    /** Leaves FileProvider's static root cache empty for the tests that follow. */
    @org.junit.After
    fun clearFileProviderCache() = resetFileProviderCache()

    // A getter, so the application is fetched again on every use.
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun prefsStoreKeepsEveryType() {
        assertTrue(PrefsStore.putBoolean("b", true))
        assertTrue(PrefsStore.putFloat("f", 1.5f))
        assertTrue(PrefsStore.putInt("i", 7))
        // 2^40 does not fit in an Int, so this checks that longs are not cut short.
        assertTrue(PrefsStore.putLong("l", 1L shl 40))
        assertTrue(PrefsStore.putString("s", "text"))
        assertTrue(PrefsStore.putIntArray("ia", intArrayOf(3, -1, 2)))
        assertTrue(PrefsStore.putIntList("il", listOf(4, 5)))
        // A null element and a value holding a comma and quotes must come back unchanged.
        assertTrue(PrefsStore.putStringArray("sa", arrayOf("a", null, "c,\"d\"")))
        // An empty string is kept as an element.
        assertTrue(PrefsStore.putStringList("sl", listOf("x", "")))
        assertTrue(PrefsStore.getBoolean("b"))
        assertEquals(1.5f, PrefsStore.getFloat("f"), 0f)
        assertEquals(7, PrefsStore.getInt("i"))
        assertEquals(1L shl 40, PrefsStore.getLong("l"))
        assertEquals("text", PrefsStore.getString("s"))
        assertArrayEquals(intArrayOf(3, -1, 2), PrefsStore.getIntArray("ia"))
        assertEquals(listOf(4, 5), PrefsStore.getIntList("il"))
        assertArrayEquals(arrayOf("a", null, "c,\"d\""), PrefsStore.getStringArray("sa"))
        assertEquals(listOf("x", ""), PrefsStore.getStringList("sl"))
        assertTrue(PrefsStore.contains("i"))
        assertTrue(PrefsStore.remove("i"))
        assertFalse(PrefsStore.contains("i"))
        // After removal, the given default comes back.
        assertEquals(9, PrefsStore.getInt("i", 9))
        // A missing list gives null, not an empty list.
        assertNull(PrefsStore.getIntList("missing"))
    }

    @Test
    fun prefsStoreNullKeysAndWrongTypes() {
        // A null key gives false, the default or null, and throws no exception.
        assertFalse(PrefsStore.contains(null))
        assertFalse(PrefsStore.remove(null))
        assertFalse(PrefsStore.putInt(null, 1))
        assertEquals(3, PrefsStore.getInt(null, 3))
        assertEquals("d", PrefsStore.getString(null, "d"))
        assertNull(PrefsStore.getStringList(null))
        PrefsStore.putString("t", "x")
        // A key that holds a string gives the default when read as an int, and null when read as
        // an int array.
        assertEquals(4, PrefsStore.getInt("t", 4))
        assertNull(PrefsStore.getIntArray("t"))
    }

    @Test
    fun objectCachePutGetDelete() {
        ObjectCache.put("list", arrayListOf("a", "b"))
        assertEquals(listOf("a", "b"), ObjectCache.get<List<String>>("list"))
        // Putting null removes the record, so the reads below give null and the default "d".
        ObjectCache.put("list", null)
        assertNull(ObjectCache.get<List<String>>("list"))
        assertEquals("d", ObjectCache.getString("list", "d"))
    }

    @Test
    fun objectCacheDeletesBadRecord() {
        ObjectCache.putString("bad", "some value")
        // The record's file in the "paper_db_objects" book; cutting it to half its bytes corrupts
        // it.
        val file = File(Paper.book("paper_db_objects").getPath("bad"))
        file.writeBytes(file.readBytes().copyOf(file.length().toInt() / 2))
        // a failed read deletes the record and gives null, not the default
        assertNull(ObjectCache.getString("bad", "def"))
        // The corrupt file is gone, so the next read gives the default.
        assertFalse(file.exists())
        assertEquals("def", ObjectCache.getString("bad", "def"))
    }

    @Test
    fun storageDirsAndContentUri() {
        // The download folder is created if needed and is a directory.
        val dir = StorageDirs.getDownloadDir(app)!!
        assertEquals("download", dir.name)
        assertTrue(dir.isDirectory)
        assertNull(StorageDirs.getDownloadDir(null))
        // false selects the app's internal cache folder.
        assertEquals(app.cacheDir, StorageDirs.getCacheDir(app, false))
        resetFileProviderCache()
        val uri = FileUriHelper.toUri(app, File(dir, "a.apk"))
        assertEquals("content", uri.scheme)
        // The authority is the package name plus ".commonFileProvider".
        assertEquals("${app.packageName}.commonFileProvider", uri.authority)
        assertTrue(uri.path!!.endsWith("/download/a.apk"))
    }
}
