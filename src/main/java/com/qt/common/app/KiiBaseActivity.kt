/*
 * Open base class; registering after super.onCreate and removing after super.onDestroy brackets
 * each activity's lifetime on ActivityStack.
 */
package com.qt.common.app

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.activity.ActivityStack

/**
 * Activity base: every activity is on ActivityStack from onCreate until onDestroy.
 */
open class KiiBaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityStack.pushActivity(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityStack.removeActivity(this)
    }
}
