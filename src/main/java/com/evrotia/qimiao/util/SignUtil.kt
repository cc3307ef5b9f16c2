/*
 * Two separate helpers: a random alphanumeric string builder, and a countdown that writes the time
 * left to TextViews. Both startTimer overloads share one timeLeftInMillis, timerRunning and
 * countDownTimer in this singleton, so a second start replaces the fields set by the first. Each
 * start turns seconds into milliseconds, ticks every 10 ms, and writes the text on each tick.
 * keepOn then stores the timer in the view's tag and cancels it when the view is detached from its
 * window.
 */
package com.evrotia.qimiao.util

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView

import java.util.Locale
import java.util.Random

object SignUtil {
    /**
     * Written on every tick and read by both updateCountdownText overloads, so it always holds the
     * value from the latest tick of the latest timer.
     */
    private var timeLeftInMillis: Long = 0
    private var timerRunning = false
    private var countDownTimer: CountDownTimer? = null

    /**
     * 随机生成字符串
     */
    fun random(length: Int): String {
        val r = Random()
        val sb = StringBuilder()
        val charStr = java.lang.String.valueOf("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789")
        for (i in 0 until length) {
            // 62 is the length of charStr (26 lower, 26 upper, 10 digits), so each index lands
            // inside it; a length of 0 or less gives an empty string.
            val number = r.nextInt(62)
            sb.append(charStr[number])
        }
        return sb.toString()
    }

    /**
     * 按剩余时间更新倒计时文本
     */

    private fun updateCountdownText(text: TextView) {
        // Example: 125430 ms gives minutes 2, seconds 5430 / 1000 = 5, hundredths 430 / 10 = 43,
        // shown as "02:05:43"; minutes are not capped at 59.
        val minutes = (timeLeftInMillis / 60000).toInt()
        val seconds = (timeLeftInMillis % 60000 / 1000).toInt()
        val hundredths = (timeLeftInMillis % 1000 / 10).toInt()
        val timeLeftFormatted =
            String.format(Locale.getDefault(), "%02d:%02d:%02d", minutes, seconds, hundredths)
        text.text = timeLeftFormatted

    }


    fun startTimer(text: TextView, time: Long) {
        // time is in seconds: 90 becomes 90000 ms.
        timeLeftInMillis = time * 1000
        countDownTimer = object : CountDownTimer(timeLeftInMillis, 10) { // Interval of 10 milliseconds
            override fun onTick(millisUntilFinished: Long) {
                timeLeftInMillis = millisUntilFinished
                updateCountdownText(text)
            }

            override fun onFinish() {
                // Timer finished
                timerRunning = false
            }
        }.start()
        timerRunning = true
        // Runs after countDownTimer is assigned, since keepOn stores that field in the view's tag.
        keepOn(text)
    }

    /**
     * Keeps the count just started on the view: a count still running there is cancelled, so one
     * count writes it, and this one ends once the view leaves its window.
     */
    private fun keepOn(view: View) {
        (view.tag as? CountDownTimer)?.cancel()
        view.tag = countDownTimer
        // Removing before adding keeps the listener registered once, even when the same view is
        // started several times.
        view.removeOnAttachStateChangeListener(cancelOnDetach)
        view.addOnAttachStateChangeListener(cancelOnDetach)
    }

    /** Cancels the count kept on a view once the view leaves its window: its dialog or screen is gone. */
    private val cancelOnDetach = object : View.OnAttachStateChangeListener {
        // Reattaching does nothing, so a count cancelled on detach does not start again.
        override fun onViewAttachedToWindow(v: View) {}
        override fun onViewDetachedFromWindow(v: View) {
            (v.tag as? CountDownTimer)?.cancel()
        }
    }

    /**
     * Lays out the same split over three views: the hour view is always "00", minutes are
     * unpadded, and the third view gets seconds and hundredths with a space between them, so 5430
     * ms shows "0" and "5 43".
     */
    private fun updateCountdownText(tvHour: TextView?, tvMinute: TextView?, tvSecond: TextView?) {
        val minutes = (timeLeftInMillis / 60000).toInt()
        val seconds = (timeLeftInMillis % 60000 / 1000).toInt()
        val hundredths = (timeLeftInMillis % 1000 / 10).toInt()
        val timeLeftFormatted =
            String.format(Locale.getDefault(), "%02d:%02d:%02d", minutes, seconds, hundredths)
        tvHour?.text ="00"
        tvMinute?.text =  "$minutes"
        tvSecond?.text =  "$seconds $hundredths"
    }

    fun startTimer(time: Long, tvHour: TextView, tvMinute: TextView, tvSecond: TextView) {
        timeLeftInMillis = time * 1000
        countDownTimer = object : CountDownTimer(timeLeftInMillis, 10) { // Interval of 10 milliseconds
            override fun onTick(millisUntilFinished: Long) {
                timeLeftInMillis = millisUntilFinished
                updateCountdownText(tvHour, tvMinute, tvSecond)
            }

            override fun onFinish() {
                // Timer finished
                timerRunning = false
            }
        }.start()
        timerRunning = true
        // Only tvHour carries the timer in its tag, so detaching tvHour is what cancels this
        // count.
        keepOn(tvHour)
    }

}
