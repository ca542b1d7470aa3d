/*
 * Converts a notification sound between three forms and plays a chosen sound. The forms are an
 * index from 0 to 23, a name, and an android.resource URI string. soundNames, soundIndexMap, the
 * switch in getSoundUri and the if-chain in getSoundIndex all encode the same 24-entry order, so a
 * change to one must be made in all four. Index 0 pairs with the empty name and an empty URI.
 * Playback goes through a single static MediaPlayer that each play call replaces.
 */
package com.talvidor.accountmodule.settings.prefs;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.talvidor.resource.R;

import java.util.HashMap;
import java.util.Map;

public class NotificationSoundPlayer {
    /**
     * One player is shared by all static calls. play, stop and release all act on whatever
     * instance is stored here, with no locking.
     */
    private static MediaPlayer mediaPlayer;

    /**
     * Each position is the sound's index. Entry 0 is the empty name, which getSoundUri turns into
     * an empty URI.
     */
    private static String[] soundNames = new String[]{"", "ariel", "carme", "ceres", "elara", "europa", "iapetus", "io", "rhea", "salacia", "tethys", "titan", "birdsong", "chime", "clink", "flick", "hey", "note", "strum", "trill", "luna", "phobos", "triton", "umbriel"};

    /**
     * Reverse of soundNames: each value must equal that name's position in the array. For example,
     * "chime" maps to 13, and soundNames[13] is "chime".
     */
    private static Map<String, Integer> soundIndexMap = new HashMap<>();

    static {
        soundIndexMap.put("", 0);
        soundIndexMap.put("ariel", 1);
        soundIndexMap.put("carme", 2);
        soundIndexMap.put("ceres", 3);
        soundIndexMap.put("elara", 4);
        soundIndexMap.put("europa", 5);
        soundIndexMap.put("iapetus", 6);
        soundIndexMap.put("io", 7);
        soundIndexMap.put("rhea", 8);
        soundIndexMap.put("salacia", 9);
        soundIndexMap.put("tethys", 10);
        soundIndexMap.put("titan", 11);
        soundIndexMap.put("birdsong", 12);
        soundIndexMap.put("chime", 13);
        soundIndexMap.put("clink", 14);
        soundIndexMap.put("flick", 15);
        soundIndexMap.put("hey", 16);
        soundIndexMap.put("note", 17);
        soundIndexMap.put("strum", 18);
        soundIndexMap.put("trill", 19);
        soundIndexMap.put("luna", 20);
        soundIndexMap.put("phobos", 21);
        soundIndexMap.put("triton", 22);
        soundIndexMap.put("umbriel", 23);
    }

    /**
     * A null context or URI returns without touching the current player. Otherwise the earlier
     * player is released first, so only one sound plays and its native resources are freed before
     * a new one is built.
     */
    public static void play(Context context, Uri soundUri) {
        if (context == null || soundUri == null) {
            return;
        }
        if (null != mediaPlayer) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // MediaPlayer.create prepares synchronously, so start can follow at once. It returns null
        // when the URI cannot be opened, which leaves the field null.
        mediaPlayer = MediaPlayer.create(context, soundUri);
        if (null == mediaPlayer) {
            return;
        }
        mediaPlayer.setLooping(false); // 设置不循环播放
        mediaPlayer.start(); // 开始播放
    }

    /**
     * Stops only a sound that is playing and keeps the instance. A stopped MediaPlayer cannot
     * simply be restarted, but play always builds a new one, and release is still needed to free
     * it.
     */
    public static void stop() {
        if (null != mediaPlayer && mediaPlayer.isPlaying()) {
            mediaPlayer.stop(); // 停止播放
        }
    }

    /**
     * Clearing the field makes later stop calls no-ops and lets the next play create a new player.
     */
    public static void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release(); // 释放资源
            mediaPlayer = null;
        }
    }

    /**
     * Out-of-range indexes return the empty name rather than throwing; for example, -1 and 24 both
     * give "".
     */
    public static String getSoundName(int index) {
        if (index < 0 || index >= soundNames.length)
            return "";
        return soundNames[index];
    }

    /**
     * Unknown names fall back to index 0 and so to an empty URI. A null name also takes this path,
     * because HashMap.get(null) returns null when no null key is stored. For example, "titan"
     * gives 11 and then the URI for R.raw.titan.
     */
    public static String getSoundUriByName(Context context, String soundName) {
        Integer idx = soundIndexMap.get(soundName);
        if (null == idx) {
            idx = 0;
        }
        return getSoundUri(context, idx);
    }

    public static String getSoundUri(Context context, int index) {
        String uri = "";
        switch (index) {
            case 0:
                uri = "";
                break;
            case 1:
                uri = "android.resource://" + context.getPackageName() + "/" + R.raw.ariel;
                break;
            case 2:
                uri = "android.resource://" + context.getPackageName() + "/" + R.raw.carme;
                break;
            case 3:
                uri = "android.resource://" + context.getPackageName() + "/" + R.raw.ceres;
                break;
            case 4:
                uri = "android.resource://" + context.getPackageName() + "/" + R.raw.elara;
                break;
            case 5:
                uri = "android.resource://" + context.getPackageName() + "/" + R.raw.europa;
                break;
            case 6:
                uri = "android.resource://" + context.getPackageName() + "/" + R.raw.iapetus;
                break;
            case 7:
                uri = "android.resource://" + context.getPackageName() + "/" + R.raw.io;
                break;
            case 8:
                uri = "android.resource://" + context.getPackageName() + "/" + R.raw.rhea;
                break;
            case 9:
                uri = "android.resource://" + context.getPackageName() + "/" + R.raw.salacia;
                break;
            case 10:
                uri = "android.resource://" + context.getPackageName() + "/" + R.raw.tethys;
                break;
            case 11:
                uri = "android.resource://" + context.getPackageName() + "/" + R.raw.titan;
                break;
            case 12:
                uri = "android.resource://" + context.getPackageName() + "/" + R.raw.birdsong;
                break;
            case 13:
                uri = "android.resource://" + context.getPackageName() + "/" + R.raw.chime;
                break;
            case 14:
                uri = "android.resource://" + context.getPackageName() + "/" + R.raw.clink;
                break;
            case 15:
                uri = "android.resource://" + context.getPackageName() + "/" + R.raw.flick;
                break;
            case 16:
                uri = "android.resource://" + context.getPackageName() + "/" + R.raw.hey;
                break;
            case 17:
                uri = "android.resource://" + context.getPackageName() + "/" + R.raw.note;
                break;
            case 18:
                uri = "android.resource://" + context.getPackageName() + "/" + R.raw.strum;
                break;
            case 19:
                uri = "android.resource://" + context.getPackageName() + "/" + R.raw.trill;
                break;
            case 20:
                uri = "android.resource://" + context.getPackageName() + "/" + R.raw.luna;
                break;
            case 21:
                uri = "android.resource://" + context.getPackageName() + "/" + R.raw.phobos;
                break;
            case 22:
                uri = "android.resource://" + context.getPackageName() + "/" + R.raw.triton;
                break;
            case 23:
                uri = "android.resource://" + context.getPackageName() + "/" + R.raw.umbriel;
                break;
        }
        return uri;
    }

    /**
     * Inverse of getSoundUri. It rebuilds each candidate URI in index order and returns the first
     * exact string match. For distinct raw resource ids, getSoundIndex(ctx, getSoundUri(ctx, i))
     * == i for i from 1 to 23.
     */
    public static int getSoundIndex(Context context, String soundPath) {
        // Null or empty paths return 0 before the context is used.
        if (TextUtils.isEmpty(soundPath)) {
            return 0;
        }
        // defaultSound is reused to hold each candidate URI in turn, not only the first one.
        String defaultSound = "android.resource://" + context.getPackageName() + "/" + R.raw.ariel;
        if (defaultSound.equals(soundPath)) {
            return 1;
        }
        defaultSound = "android.resource://" + context.getPackageName() + "/" + R.raw.carme;
        if (defaultSound.equals(soundPath)) {
            return 2;
        }
        defaultSound = "android.resource://" + context.getPackageName() + "/" + R.raw.ceres;
        if (defaultSound.equals(soundPath)) {
            return 3;
        }
        defaultSound = "android.resource://" + context.getPackageName() + "/" + R.raw.elara;
        if (defaultSound.equals(soundPath)) {
            return 4;
        }
        defaultSound = "android.resource://" + context.getPackageName() + "/" + R.raw.europa;
        if (defaultSound.equals(soundPath)) {
            return 5;
        }
        defaultSound = "android.resource://" + context.getPackageName() + "/" + R.raw.iapetus;
        if (defaultSound.equals(soundPath)) {
            return 6;
        }
        defaultSound = "android.resource://" + context.getPackageName() + "/" + R.raw.io;
        if (defaultSound.equals(soundPath)) {
            return 7;
        }
        defaultSound = "android.resource://" + context.getPackageName() + "/" + R.raw.rhea;
        if (defaultSound.equals(soundPath)) {
            return 8;
        }
        defaultSound = "android.resource://" + context.getPackageName() + "/" + R.raw.salacia;
        if (defaultSound.equals(soundPath)) {
            return 9;
        }
        defaultSound = "android.resource://" + context.getPackageName() + "/" + R.raw.tethys;
        if (defaultSound.equals(soundPath)) {
            return 10;
        }
        defaultSound = "android.resource://" + context.getPackageName() + "/" + R.raw.titan;
        if (defaultSound.equals(soundPath)) {
            return 11;
        }
        defaultSound = "android.resource://" + context.getPackageName() + "/" + R.raw.birdsong;
        if (defaultSound.equals(soundPath)) {
            return 12;
        }
        defaultSound = "android.resource://" + context.getPackageName() + "/" + R.raw.chime;
        if (defaultSound.equals(soundPath)) {
            return 13;
        }
        defaultSound = "android.resource://" + context.getPackageName() + "/" + R.raw.clink;
        if (defaultSound.equals(soundPath)) {
            return 14;
        }
        defaultSound = "android.resource://" + context.getPackageName() + "/" + R.raw.flick;
        if (defaultSound.equals(soundPath)) {
            return 15;
        }
        defaultSound = "android.resource://" + context.getPackageName() + "/" + R.raw.hey;
        if (defaultSound.equals(soundPath)) {
            return 16;
        }
        defaultSound = "android.resource://" + context.getPackageName() + "/" + R.raw.note;
        if (defaultSound.equals(soundPath)) {
            return 17;
        }
        defaultSound = "android.resource://" + context.getPackageName() + "/" + R.raw.strum;
        if (defaultSound.equals(soundPath)) {
            return 18;
        }
        defaultSound = "android.resource://" + context.getPackageName() + "/" + R.raw.trill;
        if (defaultSound.equals(soundPath)) {
            return 19;
        }
        defaultSound = "android.resource://" + context.getPackageName() + "/" + R.raw.luna;
        if (defaultSound.equals(soundPath)) {
            return 20;
        }
        defaultSound = "android.resource://" + context.getPackageName() + "/" + R.raw.phobos;
        if (defaultSound.equals(soundPath)) {
            return 21;
        }
        defaultSound = "android.resource://" + context.getPackageName() + "/" + R.raw.triton;
        if (defaultSound.equals(soundPath)) {
            return 22;
        }
        defaultSound = "android.resource://" + context.getPackageName() + "/" + R.raw.umbriel;
        if (defaultSound.equals(soundPath)) {
            return 23;
        }
        // A path that matches no candidate returns 0, the same as an empty path. Examples are a
        // URI built with another package name, or a plain sound name.
        return 0;
    }
}
