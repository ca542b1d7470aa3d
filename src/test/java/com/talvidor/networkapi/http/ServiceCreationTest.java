/*
 * Stresses one shared factory's createDnsService from two threads at once and requires both
 * threads to receive the very same service object. Each of 500 rounds releases two tasks together
 * through a barrier and compares their results by identity.
 */
package com.talvidor.networkapi.http;

import static org.junit.Assert.assertSame;

import com.talvidor.library.tradenetwork.TradeApiClientAlt;
import com.talvidor.library.tradenetwork.tradeapi.CommonTradeApiInterfaceKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The trade page's loads build their models' services on two IO threads at once (the assets and the open order
 * count), from one shared factory.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class ServiceCreationTest {

    @After
    public void stopTheServer() {
        ServedApplication.server.stop();
    }

    @Test
    public void twoThreadsCreatingAServiceAtOnceGetTheSameOne() throws Exception {
        ApiFactoryBase factory = TradeApiClientAlt.fallbackToHttp1();
        ExecutorService threads = Executors.newFixedThreadPool(2);
        try {
            for (int i = 0; i < 500; i++) {
                // Each round uses a base URL no earlier round used, so each round makes the first
                // request for that URL.
                String baseUrl = "http://127.0.0.1:1/" + i + "/";
                // The two-party barrier holds each task until both are running, so the two calls
                // overlap as closely as possible.
                CyclicBarrier together = new CyclicBarrier(2);
                Callable<Object> create = () -> {
                    together.await();
                    return factory.createDnsService(CommonTradeApiInterfaceKt.class, baseUrl);
                };
                Future<Object> first = threads.submit(create);
                Future<Object> second = threads.submit(create);
                // get rethrows a task's failure wrapped in an ExecutionException, and the finally
                // block shuts the pool down even when a round fails.
                assertSame(first.get(), second.get());
            }
        } finally {
            threads.shutdownNow();
        }
    }
}
