/*
 * Gives typed preference reads and writes through companion functions, each of which lazily
 * creates one shared PrefsStore and forwards the call to its SharedPref wrapper. The instance is
 * built on first use with a null name and then kept in a volatile field until the process ends.
 * Every call goes through ensureStore, so DebugConfig.getContext() must already work before the
 * first access. Put functions return the Boolean that SharedPref gives back.
 */
package com.qt.common.storage

import config.DebugConfig

/**
 * 偏好设置存储类。
 *
 * 通过伴生对象对外暴露所有读写 API，首次访问时懒加载内部实例。
 */
class PrefsStore private constructor(
    sharedPreferencesName: String? = null
) {

    /**
     * Created once per instance from the DebugConfig context and the constructor's name, which
     * ensureStore always leaves null.
     */
    private val mSharedPref = SharedPref(DebugConfig.getContext(), sharedPreferencesName)

    companion object {

        // Volatile so that a thread reading a non-null value outside the lock sees a fully
        // constructed instance.
        @Volatile
        private var INSTANCE: PrefsStore? = null

        /**
         * 获取单例实例，首次初始化后保持直到进程结束，内部使用默认 SharedPreferences 命名。
         */
        private fun ensureStore(): PrefsStore {
            // Double-checked locking: this first read skips the lock once the instance exists.
            var inst = INSTANCE
            if (inst == null) {
                synchronized(this) {
                    // Reading again inside the lock stops two threads that both saw null from each
                    // building its own store.
                    inst = INSTANCE
                    if (inst == null) {
                        inst = PrefsStore()
                        INSTANCE = inst
                    }
                }
            }
            // inst is non-null on both paths here, either read as non-null or assigned inside the
            // lock.
            return inst!!
        }

        fun contains(key: String?): Boolean {
            // A null key gives false without forwarding, unlike the getters and putters, which
            // pass null keys on to SharedPref.
            if (key == null) return false
            return ensureStore().mSharedPref.contains(key)
        }

        fun getBoolean(key: String?, defaultValue: Boolean = false): Boolean {
            return ensureStore().mSharedPref.getBoolean(key, defaultValue)
        }

        fun getFloat(key: String?, defaultValue: Float = 0f): Float {
            return ensureStore().mSharedPref.getFloat(key, defaultValue)
        }

        fun getInt(key: String?, defaultValue: Int = 0): Int {
            return ensureStore().mSharedPref.getInt(key, defaultValue)
        }

        // Array and list getters take no default, so callers must handle a null result.
        fun getIntArray(key: String?): IntArray? {
            return ensureStore().mSharedPref.getIntArray(key)
        }

        fun getIntList(key: String?): List<Int>? {
            return ensureStore().mSharedPref.getIntList(key)
        }

        fun getLong(key: String?, defaultValue: Long = 0L): Long {
            return ensureStore().mSharedPref.getLong(key, defaultValue)
        }

        fun getString(key: String?, defaultValue: String? = null): String? {
            return ensureStore().mSharedPref.getString(key, defaultValue)
        }

        fun getStringArray(key: String?): Array<String?>? {
            return ensureStore().mSharedPref.getStringArray(key)
        }

        fun getStringList(key: String?): List<String?>? {
            return ensureStore().mSharedPref.getStringList(key)
        }

        fun putBoolean(key: String?, value: Boolean): Boolean {
            return ensureStore().mSharedPref.putBoolean(key, value)
        }

        fun putFloat(key: String?, value: Float): Boolean {
            return ensureStore().mSharedPref.putFloat(key, value)
        }

        fun putInt(key: String?, value: Int): Boolean {
            return ensureStore().mSharedPref.putInt(key, value)
        }

        fun putIntArray(key: String?, value: IntArray?): Boolean {
            return ensureStore().mSharedPref.putIntArray(key, value)
        }

        fun putIntList(key: String?, value: List<Int>?): Boolean {
            return ensureStore().mSharedPref.putIntList(key, value)
        }

        fun putLong(key: String?, value: Long): Boolean {
            return ensureStore().mSharedPref.putLong(key, value)
        }

        fun putString(key: String?, value: String?): Boolean {
            return ensureStore().mSharedPref.putString(key, value)
        }

        fun putStringArray(key: String?, value: Array<String?>?): Boolean {
            return ensureStore().mSharedPref.putStringArray(key, value)
        }

        fun putStringList(key: String?, value: List<String?>?): Boolean {
            return ensureStore().mSharedPref.putStringList(key, value)
        }

        fun remove(key: String?): Boolean {
            // A null key counts as nothing removed and reports false.
            if (key == null) return false
            return ensureStore().mSharedPref.remove(key)
        }
    }
}
