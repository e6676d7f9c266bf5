/*
 * Runs background work on one shared thread pool that is created lazily on first use of instance,
 * with twice as many fixed threads as the device has processors. Each public method forwards to
 * that single ExecutorService. A null task or collection is ignored or turns into a null result
 * rather than an exception. Because every caller shares the one pool, shutting it down stops work
 * for the whole process.
 */
package com.qt.common.utils

import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * The constructor is private, so the only instance is the one the companion builds, with a fixed
 * pool.
 */
class ExecutorManager private constructor(type: ThreadType, corePoolSize: Int) {

    private enum class ThreadType {
        FixedThread,
        CachedThread,
        SingleThread
    }

    companion object {
        private val instanceLazy =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
                // On a device with 4 processors this gives a fixed pool of 8 threads.
                ExecutorManager(ThreadType.FixedThread, Runtime.getRuntime().availableProcessors() * 2)
            }

        val instance: ExecutorManager by instanceLazy
    }

    /**
     * The kind of pool is chosen once, when the object is built; corePoolSize only matters in the
     * FixedThread branch.
     */
    private val executor: ExecutorService = when (type) {
        ThreadType.FixedThread -> Executors.newFixedThreadPool(corePoolSize)
        ThreadType.CachedThread -> Executors.newCachedThreadPool()
        ThreadType.SingleThread -> Executors.newSingleThreadExecutor()
    }

    @Throws(InterruptedException::class)
    fun awaitTermination(timeout: Long, unit: TimeUnit): Boolean {
        return executor.awaitTermination(timeout, unit)
    }

    fun execute(runnable: Runnable?) {
        // A null task, or a pool that is already shut down, makes the call return quietly, so the
        // task is dropped without any error.
        if (runnable == null || executor.isShutdown) {
            return
        }
        executor.execute(runnable)
    }

    fun executeAll(commands: ArrayList<Runnable?>?) {
        if (commands == null || executor.isShutdown) {
            return
        }
        for (runnable in commands) {
            // Null entries are skipped, while the other tasks are still queued; the shutdown check
            // is made only once, before the loop.
            runnable ?: continue
            executor.execute(runnable)
        }
    }

    @Throws(InterruptedException::class)
    fun <T> invokeAll(tasks: Collection<Callable<T>>?): List<Future<T>>? {
        // Null tasks give back null rather than an empty list; otherwise the call blocks until
        // every task has finished.
        return tasks?.let {
            executor.invokeAll(it)
        }
    }

    @Throws(InterruptedException::class)
    fun <T> invokeAllTimeout(tasks: Collection<Callable<T>>?, timeout: Long, unit: TimeUnit): List<Future<T>>? {
        return tasks?.let {
            executor.invokeAll(it, timeout, unit)
        }
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    fun <T> invokeAny(tasks: Collection<Callable<T>>?): T? {
        return tasks?.let {
            executor.invokeAny(it)
        }
    }

    @Throws(InterruptedException::class, ExecutionException::class, TimeoutException::class)
    fun <T> invokeAnyTimeout(tasks: Collection<Callable<T>>?, timeout: Long, unit: TimeUnit): T? {
        return tasks?.let {
            executor.invokeAny(it, timeout, unit)
        }
    }

    fun isShutdown(): Boolean {
        return executor.isShutdown
    }

    fun isTerminated(): Boolean {
        return executor.isTerminated
    }

    /**
     * Since the pool is shared, this affects all callers: later execute calls are dropped, and
     * submit calls are rejected by the executor.
     */
    fun shutdown() {
        executor.shutdown()
    }

    fun shutdownNow(): List<Runnable> {
        return executor.shutdownNow()
    }

    fun submit(runnable: Runnable?): Future<*>? {
        return runnable?.let {
            executor.submit(it)
        }
    }

    fun <T> submitWithResult(runnable: Runnable?, result: T): Future<T>? {
        return runnable?.let {
            executor.submit(it, result)
        }
    }

    fun <T> submitCallable(callable: Callable<T>?): Future<T>? {
        return callable?.let {
            executor.submit(it)
        }
    }

}
