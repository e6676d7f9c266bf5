/*
 * All getters go through read and all setters through write, so one runOrNull per call turns any
 * exception into the default or false. Array forms convert to and from lists, and lists travel as
 * one string through getString and putString, so a list key can also be read as plain text.
 */
package com.qt.common.storage

import android.content.Context
import android.content.SharedPreferences
import com.qt.common.utils.runOrNull
import org.json.JSONArray

/**
 * SharedPreferences by name (null: the package's default file). A null key, a value of another
 * type or a failed read gives the default; puts commit and return whether the write succeeded.
 * Arrays and lists are kept as JSON array strings.
 */
class SharedPref(context: Context, name: String?) {

    /**
     * A null name opens the "<package name>_preferences" file, the name Android uses for an app's
     * default preferences.
     */
    private val prefs: SharedPreferences =
        context.getSharedPreferences(name ?: "${context.packageName}_preferences", Context.MODE_PRIVATE)

    /**
     * Example: getInt on a key holding a String throws ClassCastException inside the block, which
     * runOrNull turns into null and so into defaultValue.
     */
    private inline fun <T> read(key: String?, defaultValue: T, block: (String) -> T): T =
        if (key == null) defaultValue else runOrNull { block(key) } ?: defaultValue

    /**
     * A null key returns false without opening an editor; commit runs on the calling thread, and a
     * thrown exception also gives false.
     */
    private inline fun write(key: String?, block: SharedPreferences.Editor.(String) -> Unit): Boolean =
        key != null && runOrNull { prefs.edit().apply { block(key) }.commit() } == true

    fun contains(key: String): Boolean = prefs.contains(key)

    fun remove(key: String): Boolean = write(key) { remove(it) }

    fun getBoolean(key: String?, defaultValue: Boolean) = read(key, defaultValue) { prefs.getBoolean(it, defaultValue) }

    fun getFloat(key: String?, defaultValue: Float) = read(key, defaultValue) { prefs.getFloat(it, defaultValue) }

    fun getInt(key: String?, defaultValue: Int) = read(key, defaultValue) { prefs.getInt(it, defaultValue) }

    fun getLong(key: String?, defaultValue: Long) = read(key, defaultValue) { prefs.getLong(it, defaultValue) }

    fun getString(key: String?, defaultValue: String?) = read(key, defaultValue) { prefs.getString(it, defaultValue) }

    fun getIntArray(key: String?): IntArray? = getIntList(key)?.toIntArray()

    /**
     * Stored "[3,5]" reads back as [3, 5]; a missing key gives null, and text that is not a JSON
     * array or holds a non-numeric element also gives null.
     */
    fun getIntList(key: String?): List<Int>? = read(key, null) { k ->
        prefs.getString(k, null)?.let { JSONArray(it) }?.let { a -> List(a.length()) { a.getInt(it) } }
    }

    fun getStringArray(key: String?): Array<String?>? = getStringList(key)?.toTypedArray()

    /**
     * JSON null elements come back as null entries.
     */
    fun getStringList(key: String?): List<String?>? = read(key, null) { k ->
        prefs.getString(k, null)?.let { JSONArray(it) }?.let { a -> List(a.length()) { if (a.isNull(it)) null else a.getString(it) } }
    }

    fun putBoolean(key: String?, value: Boolean) = write(key) { putBoolean(it, value) }

    fun putFloat(key: String?, value: Float) = write(key) { putFloat(it, value) }

    fun putInt(key: String?, value: Int) = write(key) { putInt(it, value) }

    fun putLong(key: String?, value: Long) = write(key) { putLong(it, value) }

    fun putString(key: String?, value: String?) = write(key) { putString(it, value) }

    fun putIntArray(key: String?, value: IntArray?) = putIntList(key, value?.toList())

    /**
     * A null list stores a null string, which Editor.putString treats as removing the key.
     */
    fun putIntList(key: String?, value: List<Int>?) = putString(key, value?.let { JSONArray(it).toString() })

    fun putStringArray(key: String?, value: Array<String?>?) = putStringList(key, value?.toList())

    fun putStringList(key: String?, value: List<String?>?) = putString(key, value?.let { JSONArray(it).toString() })
}
