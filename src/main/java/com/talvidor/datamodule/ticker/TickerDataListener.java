package com.talvidor.datamodule.ticker;

/**
 * Told about a subscribed ticker's data: once when the first data arrives, then on every push.
 * A listener handles the events it needs; the push event also reaches onTickerDataCallback,
 * onTickerDataUpdate, onTickerDataChanged and onTickerData, the names some listeners use.
 */
public interface TickerDataListener {

    default void onTickerDataFirstCallback(TickerData data) {
    }

    default void onTickerPushDataCallback(TickerData data) {
        onTickerDataCallback(data);
    }

    default void onTickerDataCallback(TickerData data) {
        onTickerDataUpdate(data);
    }

    default void onTickerDataUpdate(TickerData data) {
        onTickerDataChanged(data);
    }

    default void onTickerDataChanged(TickerData data) {
        onTickerData(data);
    }

    default void onTickerData(TickerData data) {
    }

    default void onTickerDataFirstCallback(TickerPushData data) {
        onTickerDataFirstCallback((TickerData) data);
    }

    default void onTickerPushDataCallback(TickerPushData data) {
        onTickerPushDataCallback((TickerData) data);
    }
}
