package com.dormerel.learningjapanese.ui.view.video.util

/**
 * Formats a time in seconds: "mm:ss", or "HH:mm:ss" when withHour is true.
 */
object TimeUtils {

    fun getHms(seconds: Int, withHour: Boolean): String = getHms(seconds.toLong(), withHour)

    fun getHms(seconds: Long, withHour: Boolean): String {
        return if (withHour) {
            String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
        } else {
            String.format("%02d:%02d", seconds / 60, seconds % 60)
        }
    }
}
