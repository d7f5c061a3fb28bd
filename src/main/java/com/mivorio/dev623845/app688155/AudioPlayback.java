package com.mivorio.dev623845.app688155;

/**
 * Audio playback states as broadcast to InterstitialHelperBase; this app has no audio player.
 */
public final class AudioPlayback {

    public enum State { Preparing, Playing, Paused, Stopped }

    private AudioPlayback() {
    }
}
