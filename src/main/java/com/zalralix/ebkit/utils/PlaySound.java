package com.zalralix.ebkit.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Plays a short tone: "error" a negative one, any other name a positive one.
 */
public class PlaySound {

    public void play(String name, Context context) {
        ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
        tone.startTone(name.equals("error") ? ToneGenerator.TONE_PROP_NACK : ToneGenerator.TONE_PROP_ACK, 200);
    }
}
