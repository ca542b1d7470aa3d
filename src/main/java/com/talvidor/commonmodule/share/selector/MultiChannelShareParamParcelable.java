/*
 * Carries the share dialog's per-channel share parameters and poster settings across a Parcelable
 * boundary. writeToParcel parks the parameter map in the static HELD table under a key, then
 * writes only that key plus the text and number fields. The Parcel constructor reads them back in
 * the same order and takes the map out of the table. The getters and setters only hold the dialog
 * settings between those two steps.
 */
package com.talvidor.commonmodule.share.selector;

import android.os.Parcel;
import android.os.Parcelable;

import com.talvidor.commonmodule.share.core.ShareChannel;
import com.talvidor.commonmodule.share.core.shareparam.BaseShareParam;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The argument of the share dialog: one share parameter per channel (keyed by the channel's name;
 * GENERIC is the default for channels without their own), the dialog title, the allowed channels
 * (comma-separated names; empty for all), the long/short poster images with their aspect ratios,
 * and the poster decorations (logo, subtitle, left/right captions).
 * <p>
 * The share parameters hold bitmaps and are not parcelable themselves, so the parcel carries the
 * texts and a key; the parameters stay in a process-wide table until the object is read back (a
 * dialog restored in a new process finds no parameters and closes, as with any lost share).
 */
public class MultiChannelShareParamParcelable implements Parcelable {

    /**
     * Parameter maps parked by writeToParcel, keyed by heldKey; an entry leaves only when a Parcel
     * constructor reads its key, so a map that is written but never read back stays here.
     */
    private static final Map<Long, Map<String, BaseShareParam>> HELD = new ConcurrentHashMap<>();
    /**
     * Starts at 1 so no issued key is ever 0, which heldKey uses to mean that no key has been
     * given yet.
     */
    private static final AtomicLong NEXT_KEY = new AtomicLong(1);

    /**
     * 0 until the first write; later writes of the same object reuse the key. An object built from
     * a parcel starts at 0 again, so writing it gets a new key.
     */
    private long heldKey;
    /**
     * Keyed by ShareChannel.toString(); insertion order is kept.
     */
    private Map<String, BaseShareParam> shareParams = new LinkedHashMap<>();
    private String title;
    private String allowedChannels;
    private String channel;
    private String shortImagePath;
    private String longImagePath;
    private float shortRatio;
    private float longRatio;
    private String logo;
    private float logoSize;
    private String subTitle;
    private float subTitleSize;
    private String leftText;
    private float leftPosition;
    private String rightText;
    private float rightPosition;

    public MultiChannelShareParamParcelable() {
    }

    /** The parameter used for every channel that gets none of its own. */
    public MultiChannelShareParamParcelable(BaseShareParam defaultParam) {
        // With a null default the map stays empty and title stays null, so get returns null for
        // every channel until a parameter is put.
        if (defaultParam != null) {
            shareParams.put(ShareChannel.GENERIC.toString(), defaultParam);
            title = defaultParam.getTitle();
        }
    }

    // ---------------------------------------------------------------- per-channel parameters

    public void putChannelParam(ShareChannel channel, BaseShareParam param) {
        // A null channel or param is ignored; a second param for the same channel replaces the
        // first.
        if (channel != null && param != null) {
            shareParams.put(channel.toString(), param);
        }
    }

    public void setChannelParam(ShareChannel channel, BaseShareParam param) {
        putChannelParam(channel, param);
    }

    public void putParam(ShareChannel channel, BaseShareParam param) {
        putChannelParam(channel, param);
    }

    /** The channel's own parameter, else the default one. */
    public BaseShareParam get(ShareChannel channel) {
        // A null channel goes straight to the GENERIC entry; for example, with only GENERIC put,
        // get(TWITTER) returns the GENERIC parameter.
        BaseShareParam param = channel == null ? null : shareParams.get(channel.toString());
        return param != null ? param : shareParams.get(ShareChannel.GENERIC.toString());
    }

    /**
     * The live map, not a copy: changes made through it show in get and in what the next write
     * parks.
     */
    public Map<String, BaseShareParam> getShareParams() {
        return shareParams;
    }

    public Map<String, BaseShareParam> getParams() {
        return shareParams;
    }

    public Map<String, BaseShareParam> getParamMap() {
        return shareParams;
    }

    // ---------------------------------------------------------------- dialog settings

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAllowedChannels() {
        return allowedChannels;
    }

    public void setAllowedChannels(String allowedChannels) {
        this.allowedChannels = allowedChannels;
    }

    /** Shares straight to one channel (its name); the dialog then shows only that channel. */
    public void setChannel(String channel) {
        // Overwrites any earlier setAllowedChannels value; a later setAllowedChannels call can
        // widen the choice again.
        this.channel = channel;
        this.allowedChannels = channel;
    }

    public String getChannel() {
        return channel;
    }

    public String getShortImagePath() {
        return shortImagePath;
    }

    public void setShortImagePath(String shortImagePath) {
        this.shortImagePath = shortImagePath;
    }

    public String getLongImagePath() {
        return longImagePath;
    }

    public void setLongImagePath(String longImagePath) {
        this.longImagePath = longImagePath;
    }

    public float getShortRatio() {
        return shortRatio;
    }

    public void setShortRatio(float shortRatio) {
        this.shortRatio = shortRatio;
    }

    public float getLongRatio() {
        return longRatio;
    }

    public void setLongRatio(float longRatio) {
        this.longRatio = longRatio;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public float getLogoSize() {
        return logoSize;
    }

    public void setLogoSize(float logoSize) {
        this.logoSize = logoSize;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public float getSubTitleSize() {
        return subTitleSize;
    }

    public void setSubTitleSize(float subTitleSize) {
        this.subTitleSize = subTitleSize;
    }

    public String getLeftText() {
        return leftText;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public float getLeftPosition() {
        return leftPosition;
    }

    public void setLeftPosition(float leftPosition) {
        this.leftPosition = leftPosition;
    }

    public String getRightText() {
        return rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public float getRightPosition() {
        return rightPosition;
    }

    public void setRightPosition(float rightPosition) {
        this.rightPosition = rightPosition;
    }

    // ---------------------------------------------------------------- Parcelable

    protected MultiChannelShareParamParcelable(Parcel in) {
        // The key must be read first, as it was written first.
        long key = in.readLong();
        // The map is removed, not just looked up: the first read of a key takes the map, so a
        // second read of the same parcel, or a read in a process without the entry, gets an empty
        // map.
        Map<String, BaseShareParam> held = HELD.remove(key);
        shareParams = held != null ? held : new LinkedHashMap<>();
        // The fields below follow exactly the order of writeToParcel; a new field has to go in at
        // the same place in both.
        title = in.readString();
        allowedChannels = in.readString();
        channel = in.readString();
        shortImagePath = in.readString();
        longImagePath = in.readString();
        shortRatio = in.readFloat();
        longRatio = in.readFloat();
        logo = in.readString();
        logoSize = in.readFloat();
        subTitle = in.readString();
        subTitleSize = in.readFloat();
        leftText = in.readString();
        leftPosition = in.readFloat();
        rightText = in.readString();
        rightPosition = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A key is assigned once per object. The map is put again on every write, so the table
        // holds the map as it is now, and the map object itself is shared with this instance.
        if (heldKey == 0) {
            heldKey = NEXT_KEY.getAndIncrement();
        }
        HELD.put(heldKey, shareParams);
        dest.writeLong(heldKey);
        dest.writeString(title);
        dest.writeString(allowedChannels);
        dest.writeString(channel);
        dest.writeString(shortImagePath);
        dest.writeString(longImagePath);
        dest.writeFloat(shortRatio);
        dest.writeFloat(longRatio);
        dest.writeString(logo);
        dest.writeFloat(logoSize);
        dest.writeString(subTitle);
        dest.writeFloat(subTitleSize);
        dest.writeString(leftText);
        dest.writeFloat(leftPosition);
        dest.writeString(rightText);
        dest.writeFloat(rightPosition);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MultiChannelShareParamParcelable> CREATOR = new Creator<MultiChannelShareParamParcelable>() {
        @Override
        public MultiChannelShareParamParcelable createFromParcel(Parcel in) {
            return new MultiChannelShareParamParcelable(in);
        }

        @Override
        public MultiChannelShareParamParcelable[] newArray(int size) {
            return new MultiChannelShareParamParcelable[size];
        }
    };
}
