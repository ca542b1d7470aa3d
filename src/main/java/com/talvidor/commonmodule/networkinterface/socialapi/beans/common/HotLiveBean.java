package com.talvidor.commonmodule.networkinterface.socialapi.beans.common;

/**
 * A live stream shown in the feed's hot live card: its room (sessionId) and page (url), its
 * content (title, poster, description), host, counters and the viewer's follow state. liveStatus and
 * streamStatus tell whether it is on.
 */
public class HotLiveBean extends SubjectBean {
    public LiveContent content;
    public PublisherBean publisher;
    public CounterBean counter;
    public ObserverBean observer;
    public int liveStatus;
    public int streamStatus;
    public String sessionId;
    public String url;

    /**
     * The stream's title, poster image and description.
     */
    public static class LiveContent implements java.io.Serializable {
        public String title;
        public GroupImageBean titleImage;
        public String extTxt;
    }
}
