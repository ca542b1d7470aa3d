/*
 * Checks that resuming a partial download against a server that answers with a full 200 response
 * replaces the partial bytes instead of appending to them. A loopback HTTP server from the JDK
 * serves a ten-byte body for every request. A temp file is seeded with the first four bytes, and
 * the download task is started and awaited through a latch. The final file must equal the body
 * exactly; an appended result would be fourteen bytes, 0123 followed by 0123456789.
 */
package com.talvidor.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.talvidor.core.framework.download.DownloadTask;
import com.talvidor.core.framework.download.entity.DownloadRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A download resumed against a server that ignores the Range header and sends the whole file (200) ends with that file once. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

    @Test
    public void aResumeAnsweredWithTheWholeFileDoesNotAppendIt() throws Exception {
        byte[] body = "0123456789".getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, which is read back later through getAddress; a
        // backlog of 0 takes the default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/file.bin", exchange -> {
            // The handler always sends a 200 with the full length, whatever Range header the task
            // sends.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            // An earlier run stopped after the first four bytes.
            File file = File.createTempFile("download", ".bin");
            Files.write(file.toPath(), "0123".getBytes(StandardCharsets.UTF_8));
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/file.bin";
            // The task reports back through its callbacks. The latch counts down on either error
            // or completion, so a failed download shows up as a content mismatch rather than a
            // timeout.
            CountDownLatch done = new CountDownLatch(1);
            new DownloadTask(new DownloadRecord(url, file.getPath(), null), new DownloadTask.DownloadCallback() {
                @Override
                public void onProgress(DownloadRecord source) {
                }

                @Override
                public void onError(DownloadRecord source, int errorCode) {
                    done.countDown();
                }

                @Override
                public void onComplete(DownloadRecord source) {
                    done.countDown();
                }
            }).start();

            // Waits at most ten seconds; a false result means neither callback arrived.
            assertTrue(done.await(10, TimeUnit.SECONDS));
            assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        } finally {
            // Stops the server with no delay, and runs even when an assertion above has failed.
            server.stop(0);
        }
    }
}
