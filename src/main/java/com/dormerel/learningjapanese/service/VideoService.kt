package com.dormerel.learningjapanese.service

import android.app.Service
import android.content.Intent
import android.media.MediaPlayer
import android.os.IBinder

/**
 * Plays the raw sound whose id comes in the Int extra "musicId", and releases the player when
 * the sound ends.
 */
class VideoService : Service() {

    override fun onBind(intent: Intent): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val player = MediaPlayer.create(this, intent!!.getIntExtra("musicId", 0))
        player?.setOnCompletionListener { it.release() }
        player?.start()
        return START_NOT_STICKY
    }
}
