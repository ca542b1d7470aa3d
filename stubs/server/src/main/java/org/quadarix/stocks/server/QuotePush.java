// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.moquette.interception.messages.InterceptUnsubscribeMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttFixedHeader;
import io.netty.handler.codec.mqtt.MqttMessageType;
import io.netty.handler.codec.mqtt.MqttPublishMessage;
import io.netty.handler.codec.mqtt.MqttPublishVariableHeader;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement server for the app's own APIs: the MQTT quote push (the PUSH host). The broker is
 * Moquette, bound to 127.0.0.1. The app subscribes with a topic that is the JSON of its
 * MqttTickerSubscription ({"type":"quote","flag":...,"tickerIds":[...]}); every such topic gets,
 * at each minute of the session, one message per ticker whose payload is that ticker's quote JSON
 * (which names its tickerId), computed from the same data as the HTTP quotes.
 */
public class QuotePush {

    private final MarketData market;
    private final Server broker = new Server();
    /**
     * Topic filter to the number of clients subscribed to it.
     */
    private final Map<String, Integer> topics = new ConcurrentHashMap<>();

    public QuotePush(MarketData market) {
        this.market = market;
    }

    public void start(int port) throws IOException {
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", String.valueOf(port));
        p.setProperty("websocket_port", "disabled");
        p.setProperty("allow_anonymous", "true");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("telemetry_enabled", "false");
        p.setProperty("netty.epoll", "false");
        broker.startServer(new MemoryConfig(p), Collections.singletonList(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "quote-push";
            }

            @Override
            public void onSubscribe(InterceptSubscribeMessage msg) {
                topics.merge(msg.getTopicFilter(), 1, Integer::sum);
                if (ReplacementServer.verbose) {
                    System.out.println("quote push: subscribed " + msg.getTopicFilter());
                }
                // The subscriber sees the current quotes at once rather than at the next minute.
                publish(msg.getTopicFilter());
            }

            @Override
            public void onUnsubscribe(InterceptUnsubscribeMessage msg) {
                topics.computeIfPresent(msg.getTopicFilter(), (k, n) -> n <= 1 ? null : n - 1);
            }

            @Override
            public void onSessionLoopError(Throwable error) {
                System.err.println("quote push: " + error);
            }
        }));
    }

    public void stop() {
        broker.stopServer();
    }

    /**
     * Sends the current quotes on every subscribed topic.
     */
    public void publishAll() {
        for (String topic : new ArrayList<>(topics.keySet())) {
            publish(topic);
        }
    }

    private void publish(String topic) {
        for (String tickerId : tickerIds(topic)) {
            MarketData.Ticker t = market.get(tickerId);
            if (t == null) continue;
            byte[] payload = market.quote(t).toString().getBytes(StandardCharsets.UTF_8);
            MqttPublishMessage message = new MqttPublishMessage(
                    new MqttFixedHeader(MqttMessageType.PUBLISH, false, MqttQoS.AT_MOST_ONCE, false, 0),
                    new MqttPublishVariableHeader(topic, 0),
                    Unpooled.wrappedBuffer(payload));
            broker.internalPublish(message, "quote-push");
        }
    }

    /**
     * The tickers a subscription topic names: its tickerIds list or its tickerId. A topic that is
     * not such JSON names none.
     */
    static List<String> tickerIds(String topic) {
        List<String> ids = new ArrayList<>();
        try {
            JsonElement e = JsonParser.parseString(topic);
            if (!e.isJsonObject()) return ids;
            JsonObject o = e.getAsJsonObject();
            if (o.has("tickerIds") && o.get("tickerIds").isJsonArray()) {
                o.getAsJsonArray("tickerIds").forEach(id -> ids.add(id.getAsString()));
            } else if (o.has("tickerId")) {
                ids.add(o.get("tickerId").getAsString());
            }
        } catch (RuntimeException ignored) {
            // Not a ticker subscription.
        }
        return ids;
    }
}
