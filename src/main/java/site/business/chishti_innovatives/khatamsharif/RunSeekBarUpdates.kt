/*
 * Loops forever, once a second reading the media player's position into shared companion fields,
 * moving the seek bar to it and writing minutes and seconds to the time views as either elapsed or
 * remaining time. reverse_mode picks the format on each pass, and totalDuration must already be
 * set.
 */
package site.business.chishti_innovatives.khatamsharif

import kotlinx.coroutines.delay
import site.business.chishti_innovatives.khatamsharif.MainActivity.Companion.currentDuration
import site.business.chishti_innovatives.khatamsharif.MainActivity.Companion.mediaPlayer
import site.business.chishti_innovatives.khatamsharif.MainActivity.Companion.remainingDuration
import site.business.chishti_innovatives.khatamsharif.MainActivity.Companion.reverse_mode
import site.business.chishti_innovatives.khatamsharif.MainActivity.Companion.totalDuration

suspend fun MainActivity.runSeekBarUpdates() {
    // Spin until the player and the time views are available.
    while (mediaPlayer == null || this.tv_min == null) Unit
    currentDuration = mediaPlayer.currentPosition
    remainingDuration = totalDuration - currentDuration
    this.seek_bar.progress = currentDuration
    delay(1000)
    // Each pass shows the durations read before the preceding delay, so the text trails the player
    // by up to a second.
    while (true) {
        var minutes: Int
        var seconds: Int
        if (reverse_mode) {
            // Millisecond example: 125000 gives minutes 2 and seconds 5, shown as "-02" and "05".
            minutes = remainingDuration / 60000
            seconds = remainingDuration / 1000 % 60
            val min = if (minutes < 10) "-0$minutes" else "-$minutes"
            val sec = if (seconds < 10) "0$seconds" else seconds.toString()
            this.tv_min.text = min
            this.tv_sec.text = sec
        } else {
            // Example: 65000 ms gives "01" and "05".
            minutes = currentDuration / 60000
            seconds = currentDuration / 1000 % 60
            val min = if (minutes < 10) "0$minutes" else minutes.toString()
            val sec = if (seconds < 10) "0$seconds" else seconds.toString()
            this.tv_min.text = min
            this.tv_sec.text = sec
        }
        while (mediaPlayer == null || this.tv_min == null) Unit
        currentDuration = mediaPlayer.currentPosition
        remainingDuration = totalDuration - currentDuration
        this.seek_bar.progress = currentDuration
        delay(1000)
    }
}
