package com.telmelia.mkc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Test helper: runs the stand-in for the school's API (stubs/server.py) on a free port of
 * 127.0.0.1 and sends the app's https://HOST/PATH requests to it as http://ADDRESS/HOST/PATH.
 * With -Dstub.address=HOST:PORT it uses a stand-in already running there instead.
 */
public final class StubApi {
    private static final String ROUTED = "stub.routed";

    private StubApi() {
    }

    /** Once per JVM: static fields are per Robolectric sandbox, so a system property guards it. */
    public static synchronized void start() throws IOException {
        if (System.getProperty(ROUTED) != null) {
            return;
        }
        String address = System.getProperty("stub.address");
        if (address == null) {
            Process server = new ProcessBuilder("python3", "stubs/server.py", "0").redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
            String line = out.readLine();
            if (line == null || !line.startsWith("listening on ")) {
                throw new IOException("stubs/server.py did not start: " + line);
            }
            address = line.substring("listening on ".length());
            Thread drain = new Thread(() -> out.lines().forEach(System.err::println));
            drain.setDaemon(true);
            drain.start();
        }
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                return new URL("http://" + System.getProperty(ROUTED) + "/" + url.getHost() + url.getFile()).openConnection();
            }
        });
        System.setProperty(ROUTED, address);
    }

    /** Takes the app's requests in the stand-in's place and answers none; closing drops them unanswered. */
    public static final class Held implements AutoCloseable {
        private final String address = System.getProperty(ROUTED);
        private final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        private final List<Socket> taken = new CopyOnWriteArrayList<>();

        private Held() throws IOException {
            System.setProperty(ROUTED, "127.0.0.1:" + server.getLocalPort());
            Thread accept = new Thread(() -> {
                try {
                    while (true) {
                        taken.add(server.accept());
                    }
                } catch (IOException closed) {
                    // closed
                }
            });
            accept.setDaemon(true);
            accept.start();
        }

        /** How many requests it holds. */
        public int taken() {
            return taken.size();
        }

        /** Drops the requests it holds and refuses any more, as a server that is down. */
        public void drop() throws IOException {
            server.close();
            for (Socket request : taken) {
                request.close();
            }
        }

        @Override
        public void close() throws IOException {
            System.setProperty(ROUTED, address);
            drop();
        }
    }

    public static Held held() throws IOException {
        return new Held();
    }

    /** Runs the main looper for a second, for answers still on their way. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Runs the main looper, where Volley answers, until done holds; fails after 10 seconds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
