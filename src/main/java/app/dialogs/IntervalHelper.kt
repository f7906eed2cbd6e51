package app.dialogs

/**
 * How long after the home screen opens the reminder notification comes, in minutes.
 */
object IntervalHelper {
    fun getNotificationDelay(): Long = 24 * 60L
}
