/*
 * Callback for a picked day; the day may be null.
 */
package listener

import model.DayItem

interface OnDaySelectedListener {
    fun onDaySelected(day: DayItem?)
}
