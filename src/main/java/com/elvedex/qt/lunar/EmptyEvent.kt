package com.elvedex.qt.lunar

/** Posted when the lunar cache received new items. */
class EmptyEvent
