/*
 * Keeps a process-wide registry that maps each ticker id to weakly held message listeners and to
 * the topic it is subscribed under. Subscribe and unsubscribe calls become MQTT subscribe and
 * unsubscribe requests grouped by topic type. The static initializer registers one callback with
 * the push client. That callback rebuilds the subscription list from the topic map, fans incoming
 * messages out to the live listeners of the message's ticker id, passes connection state to
 * MqttFloatManager and records connect timing metrics. Both maps and the cleanup timestamp are
 * read and changed under a single lock, and changes to the topic map are followed by
 * MqttFloatManager.updateTopics.
 */
package com.talvidor.commonmodule.utils;

import android.text.TextUtils;

import com.talvidor.networkapi.logging.ListUtils;
import com.talvidor.kit.MqttFloatManager;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.networkapi.metrics.MetricsReporter;
import com.talvidor.networkapi.metrics.RequestMetrics;
import com.talvidor.networkapi.mqttpush.client.MqttClient;
import com.talvidor.networkapi.mqttpush.listener.MqttMessageListener;
import com.talvidor.networkapi.mqttpush.client.MqttPushClient;
import com.talvidor.networkapi.mqttpush.model.MqttSubscription;
import com.talvidor.networkapi.mqttpush.model.MqttTickerSubscription;
import com.talvidor.networkapi.mqttpush.model.MqttTopic;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MqttPushManager {
    /**
     * Holds the metrics record of the connect attempt in progress. A result code of 0 starts it
     * and codes 1 or 2 finish it, so only one attempt is tracked at a time and a new start
     * replaces an unfinished record.
     */
    private static RequestMetrics currentConnect;
    /**
     * Guards listenersByTicker, subscriptionsByTicker and lastCleanupTime. Java monitors are
     * reentrant, so putSubscription and cleanupListeners can take it again while their caller
     * already holds it.
     */
    private static final Object lock = new Object();
    // k：tickerId  - v：Listeners
    private static final Map<Integer, Set<WeakReference<MqttMessageListener>>> listenersByTicker = new HashMap<>();
    // k：tickerId  - v：Topic
    private static final Map<Integer, MqttTopic> subscriptionsByTicker = new HashMap<>();
    // 记录上次listener清理时间，为避免频繁清理，设置时间阈值1分钟
    private static long lastCleanupTime = 0L;

    private static final MqttPushClient.Callback pushListener = new MqttPushClient.Callback() {

        @Override
        public List<String> getSubscriptionJsons() {
            // Rebuilt from subscriptionsByTicker on each request, so the client always gets the
            // topics mapped at that moment.
            return buildSubscriptionJsonList();
        }

        @Override
        public void onMessage(MqttPushClient.MqttMessage message, byte[] payLoad) {
            // Delivery and cleanup both run under the lock, so listeners are called with the lock
            // held, on the callback's thread.
            synchronized (lock) {
                // A result of -1 skips both delivery and the cleanup pass.
                int tickerId = NumberUtils.parseInt(message.tickerId, -1);
                if (tickerId != -1) {
                    Set<WeakReference<MqttMessageListener>> setWeakReferences = listenersByTicker.get(tickerId);
                    if (!CollectionUtils.isEmpty(setWeakReferences)) {
                        for (WeakReference<MqttMessageListener> listenerWeak : setWeakReferences) {
                            // Cleared references are skipped here rather than removed;
                            // cleanupListeners removes them later.
                            MqttMessageListener listener = listenerWeak.get();
                            if (listener != null) {
                                listener.onMessageReceived(message.type, payLoad, message.flag);
                            }
                        }
                    }
                    // 在收到消息后触发清理
                    cleanupListeners(false);
                }
            }
        }

        @Override
        public void onStateChanged(boolean connected, String reason) {
            MqttFloatManager.getInstance().updateState(connected, reason);
        }

        @Override
        public void onConnectResult(String ip, int resultCode, String failMessage) {
            if (!CollectionUtils.isEmpty(ip)) {
                // The scheme prefix is dropped so that the api value stored at the start matches
                // the ip passed with the finish report.
                ip = ip.replace("ssl://", "");
            }
            Logger2.error("AAAAAAA","ip   :"+ip +" code: " +resultCode+"  failMessage: "+failMessage);
            // Code 0 opens a timing record; codes 1 and 2 close it as status 200 or 503 and report
            // it; any other code is ignored.
            if (resultCode==0){
                currentConnect = new RequestMetrics();
                currentConnect.path = "/quotes/push/connect";
                currentConnect.url = ip + currentConnect.path;
                currentConnect.api = ip;
                currentConnect.connectStartTime = System.currentTimeMillis();
            } else if (resultCode ==1 || resultCode ==2){
                // A finish is reported only when a record is open and its api equals this ip.
                // Example: a start for host A followed by a finish for host B leaves A's record
                // open and reports nothing.
                if (currentConnect!=null && TextUtils.equals(currentConnect.api,ip)){
                    currentConnect.code = resultCode ==1?200:503;
                    currentConnect.failMessage = failMessage;
                    currentConnect.connectEndTime = System.currentTimeMillis();
                    MetricsReporter.getInstance().notifyListener(currentConnect.asTotalBundle());
                    // Cleared so that a second finish for the same host is not reported twice.
                    currentConnect=null;
                }
            }

        }
    };

    static {
        MqttPushClient.getInstance().registerCallback(pushListener);
    }

    /**
     * Groups tickers by topic.getTicker(). Each distinct value becomes one MqttTickerSubscription
     * whose type and flag come from the first topic met for that value, and whose tickerIds list
     * every id mapped to such a topic. Example: ids 5 and 7 whose topics share a getTicker() value
     * give one JSON string carrying 5 and 7. Group order follows HashMap iteration and is not
     * fixed.
     */
    private static List<String> buildSubscriptionJsonList() {
        List<String> result = new ArrayList<>();
        Map<String, MqttTickerSubscription> subscriptionMap = new HashMap<>();
        synchronized (lock) {
            for (Integer tickerId : subscriptionsByTicker.keySet()) {
                if (tickerId == null) continue;
                MqttTopic topic = subscriptionsByTicker.get(tickerId);
                if (topic == null) continue;
                MqttTickerSubscription tickerSubscription = subscriptionMap.get(topic.getTicker());
                if (tickerSubscription == null) {
                    tickerSubscription = new MqttTickerSubscription(topic.getType());
                    if (!CollectionUtils.isEmpty(topic.getFlag())) {
                        tickerSubscription.flag = topic.getFlag();
                    }
                    subscriptionMap.put(topic.getTicker(), tickerSubscription);
                }
                if (tickerSubscription.tickerIds == null) {
                    tickerSubscription.tickerIds = new ArrayList<>();
                }
                tickerSubscription.tickerIds.add(tickerId);
            }
            for (MqttTickerSubscription subscription : subscriptionMap.values()) {
                result.add(subscription.toJsonString());
            }
            return result;
        }
    }

    /**
     * Takes no lock itself; every caller here already holds lock. WeakReference compares by
     * identity, so adding the same listener twice stores two entries, and unsubscribeTickers later
     * removes both because it compares referents.
     */
    private static void addListener(Integer tickerId, MqttMessageListener listener) {
        Set<WeakReference<MqttMessageListener>> listeners = listenersByTicker.get(tickerId);
        if (listeners == null) {
            listeners = new HashSet<>();
            listenersByTicker.put(tickerId, listeners);
        }
        listeners.add(new WeakReference<>(listener));
    }

    private static void putSubscription(Integer tickerId, MqttTopic topic) {
        synchronized (lock) {
            subscriptionsByTicker.put(tickerId, topic);
        }
    }

    /**
     * Writes the listener and the topic for each non-null id. A topic already mapped for an id is
     * overwritten, which is how a resubscribe replaces the old topic.
     */
    private static void registerTickers(List<Integer> tickerIds, MqttTopic topic, MqttMessageListener listener) {
        if (CollectionUtils.isEmpty(tickerIds)) return;
        for (int i = 0; i < tickerIds.size(); i++) {
            Integer tickerId = tickerIds.get(i);
            if (tickerId == null) continue;
            addListener(tickerId, listener);
            putSubscription(tickerId, topic);
        }
    }

    /**
     * Sorts each requested id by the topic already mapped for it. With no topic mapped, the id
     * gets a fresh subscribe. If the existing topic is kept, only the listener is added. If the
     * new topic replaces it, the old subscription is dropped and a new one is sent. MQTT requests
     * go out under the lock; then MqttFloatManager is updated and an immediate cleanup runs before
     * the handle is returned.
     */
    public static MqttSubscription subscribeTickers(MqttTopic topic, String flag, List<Integer> tickerIds, MqttMessageListener listener) {
        try {
            // 复制一份 tickerIds
            tickerIds = new ArrayList<>(tickerIds);
        } catch (Exception e) {
            Logger2.error("subscribeMultipleTicker",e);
        }
        synchronized (lock) {
            List<Integer> needSubscribeTickers = new ArrayList<>();
            List<Integer> needReSubscribeTickers = new ArrayList<>();
            if(!CollectionUtils.isEmpty(tickerIds)){
                tickerIds = new ArrayList<>(tickerIds);
                for (int i = 0; i < tickerIds.size(); i++) {
                    Integer tickerId = tickerIds.get(i);
                    if (tickerId == null) continue;
                    MqttTopic existTopic = subscriptionsByTicker.get(tickerId);
                    if (existTopic == null) {
                        needSubscribeTickers.add(tickerId);
                    } else {
                        // Same getTicker() value: the mapped topic is kept and only the listener
                        // is added.
                        if (TextUtils.equals(existTopic.getTicker(), topic.getTicker())) {
                            // 相同主题的情况下，添加新的监听器即可，不需要重订阅
                            addListener(tickerId, listener);
                            continue;
                        }
                        // Same type: a resubscribe happens only when the new topic has a non-empty
                        // flag and the existing one has an empty flag. Every other flag pairing
                        // keeps the existing topic and adds the listener.
                        if (TextUtils.equals(existTopic.getType(), topic.getType())) {
                            if (CollectionUtils.isEmpty(topic.getFlag())) {
                                // 如果是相同type但是topic.getFlag()为空（代表整个类型），也可只添加监听器
                                addListener(tickerId, listener);
                            }else if (CollectionUtils.isEmpty(existTopic.getFlag())){
                                needReSubscribeTickers.add(tickerId);
                            } else {
                                addListener(tickerId, listener);
                            }
                        } else {
                            // Different types are decided by getPriority(), and only a strictly
                            // higher priority on the new topic replaces the existing one. Example:
                            // existing 1 against new 2 resubscribes; 2 against 2, or 2 against 1,
                            // only adds the listener.
                            if (existTopic.getPriority() > topic.getPriority()) {
                                // 不同type，已有topic优先级更高，只需添加监听器即可;
                                addListener(tickerId, listener);
                            } else if (existTopic.getPriority() < topic.getPriority()) {
                                // 不同type，新topic优先级更高，需要重订阅
                                needReSubscribeTickers.add(tickerId);
                            } else {
                                // 其他情况，优先级一样的topic，不需要重订阅，只添加监听器
                                addListener(tickerId, listener);
                            }
                        }
                    }
                }
            }
            // Fresh ids are entered in both maps and then sent as one subscription carrying the
            // new topic's type and flag.
            if (!CollectionUtils.isEmpty(needSubscribeTickers)) {
                MqttTickerSubscription tickerSubscription = new MqttTickerSubscription(topic.getType());
                if (!CollectionUtils.isEmpty(topic.getFlag())) {
                    tickerSubscription.flag = topic.getFlag();
                }
                tickerSubscription.tickerIds.addAll(needSubscribeTickers);
                registerTickers(needSubscribeTickers, topic, listener);
                MqttClient.getInstance().subscribe(tickerSubscription);
            }

            // Each replaced id gets its own unsubscribe under the old topic's type, and its topic
            // entry is removed. Its existing listeners stay in listenersByTicker and keep
            // receiving messages after the new subscribe.
            if (!CollectionUtils.isEmpty(needReSubscribeTickers)) {
                for (int i = 0; i < needReSubscribeTickers.size(); i++) {
                    Integer tickerId = needReSubscribeTickers.get(i);
                    if (tickerId == null) continue;
                    MqttTopic existTopic = subscriptionsByTicker.get(tickerId);
                    if (existTopic != null) {
                        MqttTickerSubscription tickerSubscription = new MqttTickerSubscription(existTopic.getType());
                        tickerSubscription.tickerIds.add(tickerId);
                        subscriptionsByTicker.remove(tickerId);
                        MqttClient.getInstance().unsubscribe(tickerSubscription);
                    }
                }
                // All replaced ids are then subscribed together under the new topic, which
                // registerTickers maps to them along with this listener.
                MqttTickerSubscription tickerSubscription = new MqttTickerSubscription(topic.getType());
                if (!CollectionUtils.isEmpty(topic.getFlag())) {
                    tickerSubscription.flag = topic.getFlag();
                }
                tickerSubscription.tickerIds.addAll(needReSubscribeTickers);
                registerTickers(needReSubscribeTickers, topic, listener);
                MqttClient.getInstance().subscribe(tickerSubscription);
            }
        }
        // The handle lists every requested id, including ones that only gained a listener, and
        // holds the listener weakly. Passing it to unsubscribe removes this listener from all of
        // them.
        MqttTickerSubscription subscription =new MqttTickerSubscription(topic.getType());
        subscription.tickerIds.addAll(tickerIds);
        subscription.mListenerWeak=new WeakReference<>(listener);
        MqttFloatManager.getInstance().updateTopics(subscriptionsByTicker);
        // Forced past the one-minute throttle, so listeners collected since the last pass are
        // swept now and tickers left without listeners are unsubscribed.
        cleanupListeners(true);
        return subscription;
    }

    public static MqttSubscription subscribeTickers(MqttTopic topic, List<Integer> tickerIds, MqttMessageListener listener) {
        return subscribeTickers(topic,"",tickerIds,listener);
    }

    public static MqttSubscription subscribeTicker(MqttTopic topic, String tickerIdStr, MqttMessageListener listener) {
        return subscribeTicker(topic,tickerIdStr,listener,null);
    }

    /**
     * Wraps the topic with the given flag through new MqttTopic(topic, flag) before subscribing.
     * An id string that is not an integer leaves the list empty, so nothing is subscribed and the
     * returned handle has no ids, which unsubscribe then ignores.
     */
    public static MqttSubscription subscribeTicker(MqttTopic topic, String tickerIdStr, MqttMessageListener listener,String flag) {
        MqttTopic topic1 = new MqttTopic(topic,flag);

        ArrayList<Integer> tickerIds = new ArrayList<>();
        try {
            tickerIds.add(Integer.parseInt(tickerIdStr));
        } catch (NumberFormatException e) {
            Logger2.warn("NumberFormat", "Parsing failed! " + tickerIdStr + " can not be an integer");
        }
        return subscribeTickers(topic1,tickerIds,listener);
    }

    /**
     * Parses the single id the same way but passes topic unchanged and hands flag to the
     * four-argument subscribeTickers.
     */
    public static MqttSubscription subscribeTicker(MqttTopic topic,String flag,String tickerIdStr, MqttMessageListener listener) {

        ArrayList<Integer> tickerIds = new ArrayList<>();
        try {
            tickerIds.add(Integer.parseInt(tickerIdStr));
        } catch (NumberFormatException e) {
            Logger2.warn("NumberFormat", "Parsing failed! " + tickerIdStr + " can not be an integer");
        }
        return subscribeTickers(topic,flag,tickerIds,listener);
    }

    public static void unsubscribeTickerStrings(List<String> tickerIdStrs, MqttMessageListener listener) {
        // Nothing happens when ListUtils.toIntegerList yields an empty list.
        ArrayList<Integer> tickerIds = ListUtils.toIntegerList(tickerIdStrs);
        if (!CollectionUtils.isEmpty(tickerIds)) {
            unsubscribeTickers(tickerIds, listener);
        }
    }

    /**
     * Removal happens only for an MqttTickerSubscription with ids and a still-live listener. If
     * the listener has already been collected, nothing is removed here and its entries wait for
     * cleanupListeners.
     */
    public static void unsubscribe(MqttSubscription subscription) {
        if (subscription instanceof MqttTickerSubscription) {
            ArrayList<Integer> tickerIds = ((MqttTickerSubscription) subscription).tickerIds;
            if (!CollectionUtils.isEmpty(tickerIds)) {
                if(subscription.mListenerWeak!=null){
                    MqttMessageListener mListen=subscription.mListenerWeak.get();
                    if(mListen!=null){
                        unsubscribeTickers(tickerIds,mListen);
                    }
                }

            }
        }
    }

    /**
     * For each id, drops the given listener along with any cleared references. Once an id has no
     * listeners left, both of its map entries are removed and it is queued for an unsubscribe
     * under its topic's type, one request per type. Example: ids 5 and 7 under type A and 9 under
     * type B, none with other listeners, give two requests: A with 5 and 7, and B with 9.
     */
    private static void unsubscribeTickers(List<Integer> tickerIds, MqttMessageListener listener) {
        synchronized (lock) {
            if (!CollectionUtils.isEmpty(tickerIds)) {
                Map<String, List<Integer>> needUnsubscribeTickersMap = new HashMap<>();
                // 清理Map
                for (Integer tickerId : tickerIds) {
                    if (tickerId == null) continue;
                    Set<WeakReference<MqttMessageListener>> listeners = listenersByTicker.get(tickerId);
                    if (!CollectionUtils.isEmpty(listeners)) {
                        Iterator<WeakReference<MqttMessageListener>> iterator = listeners.iterator();
                        while (iterator.hasNext()) {
                            WeakReference<MqttMessageListener> ref = iterator.next();
                            // Only live references to other listeners are kept; null references,
                            // cleared ones and those pointing to this listener are removed.
                            if (ref != null && ref.get() != null && ref.get() != listener) {
                                continue;
                            }
                            iterator.remove();
                        }
                    }
                    if (CollectionUtils.isEmpty(listeners)) {
                        // listeners为空，则意味着不需要再监听此tickId了；
                        // 同时清理 subscriptions Map中对应的key；便于下一次重新添加mListeners时重新监听该tickerId
                        MqttTopic topic = subscriptionsByTicker.remove(tickerId);
                        // 从listenersByTicker Map中移除key tickerId,方便下次需要添加mListeners时，判断该tickId有没有被unsubscribe
                        listenersByTicker.remove(tickerId);
                        if (topic != null) {
                            List<Integer> tickerList = needUnsubscribeTickersMap.get(topic.getType());
                            if (tickerList == null) {
                                tickerList = new ArrayList<>();
                                needUnsubscribeTickersMap.put(topic.getType(),tickerList);
                            }
                            tickerList.add(tickerId);
                        }
                    }
                }

                if (!CollectionUtils.isEmpty(needUnsubscribeTickersMap)) {
                    for (String type : needUnsubscribeTickersMap.keySet()) {
                        // Ids whose topic type is empty were already removed from both maps above
                        // but get no unsubscribe request.
                        if (!CollectionUtils.isEmpty(type) && !CollectionUtils.isEmpty(needUnsubscribeTickersMap.get(type))) {
                            MqttTickerSubscription subscription = new MqttTickerSubscription(type);
                            subscription.tickerIds.addAll(needUnsubscribeTickersMap.get(type));
                            MqttClient.getInstance().unsubscribe(subscription);
                        }
                    }
                }
            }
            // Runs on every call, even when tickerIds is empty.
            MqttFloatManager.getInstance().updateTopics(subscriptionsByTicker);
        }
    }

    /**
     * 清理已被回收的listener，并取消对应的订阅
     * @param immediately 为true时不受时间间隔限制
     */
    private static void cleanupListeners(boolean immediately) {

        synchronized (lock) {
            if (CollectionUtils.isEmpty(listenersByTicker))
                return;

            // Example: if the last pass ran at t, a call at t + 30 s returns here and one at t +
            // 61 s runs the sweep. lastCleanupTime starts at 0, so the first call always passes.
            if (System.currentTimeMillis() - lastCleanupTime < 60 * 1000 && !immediately) {
                // 如果上次清理的时间过去小于1分钟，就不需要清理。
                return;
            }
            // Stamped before the sweep, so the throttle counts from the start of this pass.
            lastCleanupTime = System.currentTimeMillis();

            Map<String, List<Integer>> needUnsubscribeTickersMap = new HashMap<>();

            for (Iterator<Integer> tickIdIterator = listenersByTicker.keySet().iterator(); tickIdIterator.hasNext(); ) {
                Integer tickerId = tickIdIterator.next();
                if (tickerId == null) continue;

                Set<WeakReference<MqttMessageListener>> listeners = listenersByTicker.get(tickerId);

                if (!CollectionUtils.isEmpty(listeners)) {

                    Iterator<WeakReference<MqttMessageListener>> iterator = listeners.iterator();
                    while (iterator.hasNext()) {
                        WeakReference<MqttMessageListener> ref = iterator.next();
                        if (ref == null || ref.get() == null) {
                            iterator.remove();
                        }
                    }
                }

                if (CollectionUtils.isEmpty(listeners)) {

                    // listeners为空，则意味着不需要再监听此tickId了；
                    //清理 subscriptions Map中对应的key；
                    // 方便下一次重新添加mListeners时重新监听该tickerId
                    MqttTopic topic = subscriptionsByTicker.remove(tickerId);

                    // Removal must go through the key-set iterator while iterating
                    // listenersByTicker. A direct map remove would make the next iterator step
                    // throw ConcurrentModificationException.
                    tickIdIterator.remove();

                    // 不需要监听此tickId，所对应主题也需要命令取消订阅。
                    // 整理需要取消订阅的新列表
                    if (topic != null) {
                        List<Integer> tickerList = needUnsubscribeTickersMap.get(topic.getType());
                        if (tickerList == null) {
                            tickerList = new ArrayList<>();
                            needUnsubscribeTickersMap.put(topic.getType(),tickerList);
                        }
                        tickerList.add(tickerId);
                    }
                }
            }

            if (!CollectionUtils.isEmpty(needUnsubscribeTickersMap)) {
                for (String type : needUnsubscribeTickersMap.keySet()) {
                    if (!CollectionUtils.isEmpty(type) && !CollectionUtils.isEmpty(needUnsubscribeTickersMap.get(type))) {
                        MqttTickerSubscription subscription = new MqttTickerSubscription(type);
                        subscription.tickerIds.addAll(needUnsubscribeTickersMap.get(type));
                        MqttClient.getInstance().unsubscribe(subscription);
                    }
                }
                // Reported only when something was queued for unsubscribe, unlike
                // unsubscribeTickers, which reports on every call.
                MqttFloatManager.getInstance().updateTopics(subscriptionsByTicker);
            }
        }
    }

    /**
     * Empties both maps and asks MqttClient to clear its own state; lastCleanupTime and any open
     * connect record are left as they are.
     */
    public static void clearAll() {
        synchronized (lock) {
            listenersByTicker.clear();
            subscriptionsByTicker.clear();
            MqttClient.getInstance().clear();
            MqttFloatManager.getInstance().updateTopics(subscriptionsByTicker);
        }
    }
}
