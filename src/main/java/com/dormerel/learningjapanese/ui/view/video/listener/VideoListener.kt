/*
 * Callbacks that CusIjkPlayer sets on its media player, with the player and the event values
 * passed through unchanged. onError and onInfo return the value CusIjkPlayer hands back to the
 * player; with no listener set, CusIjkPlayer returns false itself.
 */
package com.dormerel.learningjapanese.ui.view.video.listener

import tv.danmaku.ijk.media.bjplayer.IMediaPlayer

/**
 * 播放器事件，由CusIjkPlayer转发。时间单位为毫秒。
 */
interface VideoListener {
    fun onBufferingUpdate(iMediaPlayer: IMediaPlayer, percent: Int)

    fun onCompletion(iMediaPlayer: IMediaPlayer)

    fun onError(iMediaPlayer: IMediaPlayer, what: Int, extra: Int): Boolean

    /** what 701 = 开始缓冲, 702 = 结束缓冲 */
    fun onInfo(iMediaPlayer: IMediaPlayer, what: Int, extra: Int): Boolean

    fun onPrepared(iMediaPlayer: IMediaPlayer)

    fun onSeekComplete(iMediaPlayer: IMediaPlayer)

    fun onVideoSizeChanged(iMediaPlayer: IMediaPlayer, width: Int, height: Int, sarNum: Int, sarDen: Int)
}
