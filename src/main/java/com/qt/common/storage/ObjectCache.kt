package com.qt.common.storage

import android.content.Context
import io.paperdb.Book
import io.paperdb.Paper
import config.DebugConfig

/**
 * 基于 PaperDB (io.paperdb:paperdb) 的对象缓存存储实现。
 *
 * - 内部统一使用一个 Book（OBJECT_CACHE_DIR_NAME = "paper_db_objects"），用于存放各类可序列化对象。
 * - 适合存储不便于通过 SharedPreferences 保存的对象（例如 List、Map、自定义实体等），或需要持久化读取但不强制要求事务性（事务性可考虑 SQLite）。
 *
 * 推荐用法：
 * - 在 Application 或尽早的启动点调用 `ObjectCache.init(applicationContext)`
 * - 写入（可能耗时）： 建议用 Dispatchers.IO 包装。
 *     ```kotlin
 *     withContext(Dispatchers.IO) {
 *          ObjectCache.put("user_info", user)
 *          ObjectCache.put("type_list", typeList)
 *     }
 *     ```
 * - 读取（出错时返回 null，不会抛异常）：
 *     ```kotlin
 *     val user = ObjectCache.get<User>("user_info") ?: null
 *     val typeList = ObjectCache.get<MutableList<User>>("type_list") ?: mutableListOf()
 *     ```
 * - 删除数据：调用 `ObjectCache.put(key, null)`。
 *
 */
object ObjectCache {
    /**
     * Every put, get and delete goes to this single book, so two callers using the same key
     * overwrite each other.
     */
    private const val OBJECT_CACHE_DIR_NAME = "paper_db_objects"

    /**
     * 写入/更新对象到指定 key，传入 null 时删除该 key。
     *
     * - 支持的对象类型需可被 PaperDB 序列化（常见的 POJO、List、Map 等）。
     * - 注意：Paper 的写操作是同步的，请放到 IO 线程执行以免阻塞主线程。
     */
    @JvmStatic
    fun put(key: String, `object`: Any?) {
        // 为 null 时删除该 key
        `object`?.let {
            // The let block always ends in a non-null value, so the delete branch below runs only
            // when the object itself is null.
            try {
                openBook(OBJECT_CACHE_DIR_NAME).write(key, it)
            } catch (e: Throwable) {
                if (DebugConfig.isDebug()) {
                    e.printStackTrace()
                }
            }
        } ?: kotlin.run {
            try {
                openBook(OBJECT_CACHE_DIR_NAME).delete(key)
            } catch (e: Throwable) {
                if (DebugConfig.isDebug()) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 按 key 获取对象并转换为指定类型。
     *
     * - @param key 存储时的 key。
     * - @return 指定类型的对象，失败返回 null 并自动删除数据（可变化复数据类型将导致存储的老数据读取失败，构建了该场景下抛异常的容错策略）。
     */
    @JvmStatic
    fun <T> get(key: String): T? {
        return getOrDefault(key, null)
    }

    /**
     * A missing key returns defaultValue and stays absent. Any read failure deletes the key and
     * returns null, never defaultValue.
     */
    @JvmStatic
    fun <T> getOrDefault(key: String, defaultValue: T?): T? {
        return try {
            val book = openBook(OBJECT_CACHE_DIR_NAME)
            book.read(key, defaultValue)
        } catch (t: Throwable) {
            if (DebugConfig.isDebug()) {
                t.printStackTrace()
            }
            // 自动删除无效记录(极有可能是存的时候是一个完整的 Class , 读取的时候是另一个不一样字段的新 Class)
            try {
                // Deleting makes the next read of this key return the default instead of failing
                // again.
                openBook(OBJECT_CACHE_DIR_NAME).delete(key)
            } catch (e: Throwable) {
                // 删除操作不应该抛异常
                if (DebugConfig.isDebug()) {
                    e.printStackTrace()
                }
            }
            null
        }
    }

    @JvmStatic
    fun putString(key: String, value: String?) {
        put(key, value)
    }

    @JvmStatic
    fun getString(key: String, default: String? = null): String? {
        return getOrDefault(key, default)
    }

    fun init(context: Context) {
        Paper.init(context)
    }

    /**
     * 打开（或获取）指定名称的 Book。
     *
     * - 使用不同名称可以在相同存储介质下做逻辑分区，例如 "cache_objects"、"session_objects" 等。
     */
    private fun openBook(name: String): Book = Paper.book(name)

}
