package com.dormerel.learningjapanese;

import android.media.MediaPlayer;
import android.media.PlaybackParams;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Robolectric's player, with the playback parameters a device's player has (the app sets the speed). */
@Implements(MediaPlayer.class)
public class PlayerShadow extends ShadowMediaPlayer {
    @Implementation
    protected PlaybackParams getPlaybackParams() {
        return new PlaybackParams();
    }

    /** Players made from now on fail the test on a call their state forbids (a device's player refuses it). */
    public static void strict() {
        setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(InvalidStateBehavior.ASSERT));
    }

    /** A sound that breaks off as it starts: its address can't be reached or it can't be decoded. */
    public static MediaInfo broken() {
        MediaInfo info = new MediaInfo(1000, 0);
        info.scheduleErrorAtOffset(1, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        return info;
    }
}
