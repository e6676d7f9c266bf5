package p2

/** Posted when the lunar cache received new items. */
class EmptyEvent
