package org.quadarix.stocks.start;

import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.logging.AppSettings;

import org.quadarix.stocks.application.StocksApplication;
import org.quadarix.stocks.server.ReplacementServer;

import java.io.IOException;
import java.io.UncheckedIOException;

/** The manifest's application, pointed at the replacement server before its start reaches the network. */
public class ServedApplication extends StocksApplication {

    public static ReplacementServer server;

    @Override
    public void onCreate() {
        // The tests need no quote push, so the server starts without its MQTT broker.
        String mqttPort = System.setProperty("stocks.server.mqttPort", "0");
        try {
            server = ReplacementServer.start(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            if (mqttPort == null) {
                System.clearProperty("stocks.server.mqttPort");
            } else {
                System.setProperty("stocks.server.mqttPort", mqttPort);
            }
        }
        AppSettings.init(this);
        HostConfig.setOverrideHost(server.baseUrl());
        super.onCreate();
    }
}
