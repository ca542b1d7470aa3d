// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonObject;

import grpc.push.Message;
import grpc.push.MessageServiceGrpc;

import io.grpc.Context;
import io.grpc.Contexts;
import io.grpc.Metadata;
import io.grpc.Server;
import io.grpc.ServerCall;
import io.grpc.ServerCallHandler;
import io.grpc.ServerInterceptor;
import io.grpc.ServerInterceptors;
import io.grpc.Status;
import io.grpc.TlsServerCredentials;
import io.grpc.okhttp.OkHttpServerBuilder;
import io.grpc.stub.ServerCallStreamObserver;
import io.grpc.stub.StreamObserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;

/**
 * Replacement server for the app's own APIs: the order push of push.proto's MessageService (the
 * stream that SimulatedOrderPushManager and the broker order push managers open), over gRPC with
 * TLS on 127.0.0.1. A stream belongs to the user whose token its access_token header carries.
 * When one of that user's paper orders is placed, changed, filled or cancelled, the stream gets
 * the order's event (subscribe bit 1, OrderResponse) and the event of the account's position in
 * that ticker (bit 2, PositionResponse), as far as its subscribeType asks for them; each payload is
 * the JSON the app reads (AccountStateEvent, PositionInfo). A stream that opens first gets the
 * user's changes since its request's beginStamp, as the app stamps its subscribe before the stream
 * is open. The key and its certificate for 127.0.0.1 are made at each start with the JDK's
 * keytool; {@link #certificate()} is what a device has to trust.
 */
public class OrderPush {

    private static final Metadata.Key<String> ACCESS_TOKEN = Metadata.Key.of("access_token", Metadata.ASCII_STRING_MARSHALLER);
    private static final Context.Key<String> TOKEN = Context.key("access_token");

    /**
     * One open stream: its user, the events it asked for and where they go.
     */
    private static class Stream {
        final String userId;
        final int subscribeType;
        final StreamObserver<Message.SubscribeResponse> out;

        Stream(String userId, int subscribeType, StreamObserver<Message.SubscribeResponse> out) {
            this.userId = userId;
            this.subscribeType = subscribeType;
            this.out = out;
        }
    }

    /**
     * One change of a user's paper order: when, whose, and its order and position events.
     */
    private static class Change {
        final long time = System.currentTimeMillis();
        final String userId;
        final JsonObject order;
        final JsonObject position;

        Change(String userId, JsonObject order, JsonObject position) {
            this.userId = userId;
            this.order = order;
            this.position = position;
        }
    }

    private final UserApi users;
    private final List<Stream> streams = new CopyOnWriteArrayList<>();
    private final List<Change> changes = new CopyOnWriteArrayList<>();
    private Server server;
    private X509Certificate certificate;

    public OrderPush(UserApi users) {
        this.users = users;
    }

    public void start(int port) throws IOException {
        char[] password = UUID.randomUUID().toString().toCharArray();
        KeyStore keys;
        try {
            keys = makeKey(password);
            certificate = (X509Certificate) keys.getCertificate("push");
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            server = OkHttpServerBuilder.forPort(new InetSocketAddress(InetAddress.getLoopbackAddress(), port),
                            TlsServerCredentials.newBuilder().keyManager(keyManagers.getKeyManagers()).build())
                    .addService(ServerInterceptors.intercept(new Service(), new TokenReader()))
                    .build()
                    .start();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public void stop() {
        if (server != null) {
            server.shutdownNow();
            try {
                server.awaitTermination(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * The self-signed certificate of the server's key, for 127.0.0.1.
     */
    public X509Certificate certificate() {
        return certificate;
    }

    /**
     * Sends the change of one of the user's paper orders on each of the user's streams.
     */
    public void orderChanged(String userId, String accountId, String orderId, String tickerId, String status) {
        JsonObject order = new JsonObject();
        order.addProperty("secAccountId", Long.parseLong(accountId));
        order.addProperty("orderId", orderId);
        order.addProperty("tickerId", tickerId);
        order.addProperty("status", status);
        JsonObject position = new JsonObject();
        position.addProperty("secAccountId", Long.parseLong(accountId));
        position.addProperty("tickerId", tickerId);
        position.addProperty("positionId", tickerId);
        Change change = new Change(userId, order, position);
        changes.add(change);
        for (Stream stream : streams) {
            send(stream, change);
        }
    }

    private void send(Stream stream, Change change) {
        if (!stream.userId.equals(change.userId)) return;
        send(stream, 1, Message.EventType.OrderResponse, change.order);
        send(stream, 2, Message.EventType.PositionResponse, change.position);
    }

    private void send(Stream stream, int bit, Message.EventType type, JsonObject payload) {
        if ((stream.subscribeType & bit) == 0) return;
        Message.SubscribeResponse event = Message.SubscribeResponse.newBuilder()
                .setSubscribeType(bit)
                .setEventType(type)
                .setPayload(payload.toString())
                // The clients take the server time from it in nanoseconds.
                .setEpoch(TimeUnit.MILLISECONDS.toNanos(System.currentTimeMillis()))
                .build();
        try {
            synchronized (stream) {
                stream.out.onNext(event);
            }
            if (ReplacementServer.verbose) {
                System.out.println("push: " + type + " " + payload + " to user " + stream.userId);
            }
        } catch (RuntimeException e) {
            // The stream closed meanwhile.
            streams.remove(stream);
        }
    }

    private class Service extends MessageServiceGrpc.MessageServiceImplBase {
        @Override
        public void subscribe(Message.SubscribeRequest request, StreamObserver<Message.SubscribeResponse> out) {
            String token = TOKEN.get();
            String userId = token == null ? null : users.userIdOf(token);
            if (userId == null) {
                out.onError(Status.UNAUTHENTICATED.withDescription("please sign in again").asRuntimeException());
                return;
            }
            Stream stream = new Stream(userId, request.getSubscribeType(), out);
            ((ServerCallStreamObserver<Message.SubscribeResponse>) out).setOnCancelHandler(() -> streams.remove(stream));
            streams.add(stream);
            for (Change change : changes) {
                if (change.time >= request.getBeginStamp()) send(stream, change);
            }
            if (ReplacementServer.verbose) {
                System.out.println("push: stream opened for user " + userId + " (subscribeType " + request.getSubscribeType() + ")");
            }
        }
    }

    /**
     * Hands the access_token header of a call to the service.
     */
    private static class TokenReader implements ServerInterceptor {
        @Override
        public <Q, R> ServerCall.Listener<Q> interceptCall(ServerCall<Q, R> call, Metadata headers, ServerCallHandler<Q, R> next) {
            return Contexts.interceptCall(Context.current().withValue(TOKEN, headers.get(ACCESS_TOKEN)), call, headers, next);
        }
    }

    /**
     * A new EC key with a self-signed certificate for 127.0.0.1 (a CA certificate, as a device's
     * user installs one), made by the JDK's keytool in a folder that is removed at once.
     */
    private static KeyStore makeKey(char[] password) throws IOException, GeneralSecurityException {
        Path dir = Files.createTempDirectory("order-push");
        File file = dir.resolve("push.p12").toFile();
        try {
            Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-alias", "push", "-keyalg", "EC", "-groupname", "secp256r1",
                    "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-ext", "bc:c", "-validity", "30",
                    "-keystore", file.getPath(), "-storetype", "PKCS12", "-storepass", new String(password))
                    .redirectErrorStream(true)
                    .start();
            String output = new String(keytool.getInputStream().readAllBytes());
            if (keytool.waitFor() != 0) throw new IOException("keytool: " + output);
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(file.toPath())) {
                keys.load(in, password);
            }
            return keys;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        } finally {
            file.delete();
            Files.deleteIfExists(dir);
        }
    }
}
