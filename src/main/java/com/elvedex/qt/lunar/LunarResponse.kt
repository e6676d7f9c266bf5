package com.elvedex.qt.lunar

/** The lunar service's answer: one item per day asked for. */
class LunarResponse(var items: List<LunarInfo>? = null) {

    /** A day's lunar info; [time] is a moment of that day in milliseconds. */
    class LunarInfo(var time: Long = 0)
}
