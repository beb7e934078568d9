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
}
