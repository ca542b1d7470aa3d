package com.talvidor.networkapi.mqttpush.model;

/**
 * A kind of push message. Its type is also the topic a message of that kind arrives with. When a
 * ticker is asked for under two types, the one with the higher priority is kept.
 */
public class MqttTopic {

    public static final MqttTopic BASIC_QUOTE = new MqttTopic("basicQuote", 1);
    public static final MqttTopic QUOTE = new MqttTopic("quote", 2);
    public static final MqttTopic quote = QUOTE;
    public static final MqttTopic TICKER = QUOTE;
    public static final MqttTopic TICKER_QUOTE = QUOTE;
    public static final MqttTopic TICKER_TOPIC = QUOTE;
    public static final MqttTopic TICKER_TOPIC_TYPE = QUOTE;
    public static final MqttTopic tickerTopic = QUOTE;
    public static final MqttTopic DEFAULT = QUOTE;
    public static final MqttTopic DEAL = new MqttTopic("deal", 1);
    public static final MqttTopic RATIO = new MqttTopic("ratio", 1);
    public static final MqttTopic TOTAL_VIEW_DEPTH = new MqttTopic("depth", 1);
    public static final MqttTopic tickerAdr = new MqttTopic("adr", 1);
    public static final MqttTopic OPTION = new MqttTopic("optionQuote", 2);
    public static final MqttTopic OPTION_QUOTE = OPTION;
    public static final MqttTopic OPTION_DETAIL = OPTION;
    public static final MqttTopic optionTopic = OPTION;
    public static final MqttTopic OPTION_DEAL = new MqttTopic("optionDeal", 1);

    private final String type;
    private final int priority;
    private final String flag;

    public MqttTopic(String type, int priority) {
        this(type, priority, null);
    }

    private MqttTopic(String type, int priority, String flag) {
        this.type = type;
        this.priority = priority;
        this.flag = flag;
    }

    /**
     * The same kind of message, asked for with flag.
     */
    public MqttTopic(MqttTopic topic, String flag) {
        this(topic.type, topic.priority, flag);
    }

    public String getType() {
        return type;
    }

    public String getTopic() {
        return type;
    }

    public String getFlag() {
        return flag;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * The key of one subscribe request: type and flag.
     */
    public String getTicker() {
        return flag == null || flag.isEmpty() ? type : type + ":" + flag;
    }
}
