package com.elvedex.views.WeatherHoursView

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** 逐小时折线的承载视图（weather_hours_view2 里的 my_view）。 */
class HoursLineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs)
