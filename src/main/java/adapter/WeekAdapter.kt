/*
 * RecyclerView adapter that draws each WeekData as one horizontal row of DateUtils.DAYS_IN_WEEK
 * equal-width text cells. Rows come from setWeeks through the base DataListAdapter. setSelectedDay
 * stores a Calendar and rebinds every row so that the matching cell shows as selected. Each cell
 * that holds a day sends its clicks to the listener given to setOnDaySelectedListener. firstDay
 * and lastDay give the two ends of the whole range.
 */
package adapter

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.date.DateUtils
import com.elvedex.qt.qtcommon.adapter.DataListAdapter
import com.elvedex.qt.qtcommon.assitant.OnSingleClickListener
import listener.OnDaySelectedListener
import model.DayItem
import model.WeekData
import java.util.Calendar

/**
 * 一行一周（7 格）；点击某天回调 [OnDaySelectedListener]，选中日高亮。
 */
class WeekAdapter(context: Context, dataList: MutableList<WeekData>?) :
    DataListAdapter<WeekData, WeekAdapter.WeekHolder>(context, dataList) {

    /**
     * Day whose cell shows as selected; only non-placeholder cells are tested against it.
     */
    private var selectedDay: Calendar? = null
    private var daySelectedListener: OnDaySelectedListener? = null

    fun setWeeks(weeks: List<WeekData>?) = setDataList(weeks?.toMutableList())

    fun firstDay(): DayItem? = getItem(0)?.days?.firstOrNull()

    fun lastDay(): DayItem? = getItem(itemCount - 1)?.days?.lastOrNull()

    fun setSelectedDay(calendar: Calendar?) {
        selectedDay = calendar
        notifyDataSetChanged()
    }

    fun setOnDaySelectedListener(listener: OnDaySelectedListener?) {
        daySelectedListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WeekHolder {
        val row = LinearLayout(getContext())
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Cells are made once per holder. Zero width with weight 1 splits the row evenly, so with
        // seven cells each takes a seventh.
        val cells = List(DateUtils.DAYS_IN_WEEK) {
            TextView(getContext()).apply {
                gravity = Gravity.CENTER
                setBackgroundResource(R.drawable.weather_day_bg)
                row.addView(this, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            }
        }
        return WeekHolder(row, cells)
    }

    override fun onBindViewHolder(viewHolder: WeekHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        // days may be null or shorter than the row. getOrNull then gives null for the missing
        // cells, which are blanked instead of keeping text from an earlier bind.
        val days = getItem(position)?.days
        viewHolder.cells.forEachIndexed { index, cell ->
            val day = days?.getOrNull(index)
            val cal = day?.calendar
            // A missing day counts as a placeholder: it gets no icon, the placeholder text colour,
            // and is never selected.
            val placeholder = day == null || day.isPlaceholder()
            // A placeholder shows only its day of month. A real day adds high/low on a second
            // line, so day 12 with 30 and 22 shows 12 above 30/22.
            cell.text = when {
                cal == null -> ""
                placeholder -> cal.get(Calendar.DAY_OF_MONTH).toString()
                else -> "${cal.get(Calendar.DAY_OF_MONTH)}\n${day.high}/${day.low}"
            }
            cell.setCompoundDrawablesWithIntrinsicBounds(null, if (placeholder) null else day?.icon, null, null)
            cell.setTextColor(ContextCompat.getColor(getContext(), if (placeholder) R.color.views_day_placeholder_text else R.color.views_day_text))
            cell.isSelected = !placeholder && DateUtils.isSameDay(cal, selectedDay)
            // Missing days get a null listener, so a recycled cell loses the click of the day it
            // showed before. Placeholder days that have a day item stay clickable.
            cell.setOnClickListener(if (day == null) null else object : OnSingleClickListener() {
                override fun onSingleClick(view: View?) {
                    daySelectedListener?.onDaySelected(day)
                }
            })
        }
    }

    class WeekHolder(row: LinearLayout, val cells: List<TextView>) : RecyclerView.ViewHolder(row)
}
