package com.qt.common.http.servertime

/** The time server's answer: [time] is its clock in milliseconds since the epoch. */
class ServerTimeResponse(var time: Long = 0)
