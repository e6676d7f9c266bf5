/*
 * Wraps AutoDispose so an Rx stream is bound to a LifecycleOwner and disposed automatically as
 * that owner's lifecycle moves on.
 */
package com.qt.common.utils

import androidx.lifecycle.LifecycleOwner
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.AutoDisposeConverter
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

/**
 * description: 对autoDispose的封装
 */
object AutoDisposeHelper {

    fun <T> autoDispose(lifecycleOwner: LifecycleOwner): AutoDisposeConverter<T> {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner))
    }
}
