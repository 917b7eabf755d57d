package com.meltanex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

/** The content host for tests: serves stubs/content on 127.0.0.1:80, where stubs/hosts sends content-host.example. */
class ContentHost extends ExternalResource {

    /** Catalogue replies wait for this, so that they reach the main looper while the test idles it. */
    final CountDownLatch release = new CountDownLatch(1);
    /** Replies that stand in for a file: a body, or null for 404. */
    final Map<String, String> replies = new HashMap<String, String>();
    private HttpServer server;

    @Override
    protected void before() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        // A pooled executor lets a catalogue reply held on the latch leave picture requests
        // unblocked.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File file = new File("stubs/content" + path);
            try {
                // Only catalogue requests wait; they go out anyway after 10 seconds.
                if (path.endsWith(".json"))
                    release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set; the reply is still sent.
                Thread.currentThread().interrupt();
            }
            // A key in replies wins over the file, so a null value gives 404 even for a file that
            // exists.
            byte[] body = replies.containsKey(path)
                    ? (replies.get(path) == null ? null : replies.get(path).getBytes("UTF-8"))
                    : (file.isFile() ? Files.readAllBytes(file.toPath()) : null);
            if (body == null) {
                // A length of -1 sends no body.
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    @Override
    protected void after() {
        // Stops at once without waiting for open exchanges.
        server.stop(0);
    }

    /** Runs the main looper until done holds; loopj keeps its handler only weakly, so results are taken at once. */
    static void idleUntil(BooleanSupplier done) {
        // Same 10 seconds as the latch wait, so a held reply is released before this times out.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each pass runs the tasks now queued on the main looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lists and grids make their rows only when measured and laid out. */
    static void layout(View view) {
        // A fixed 480 by 800 screen, so the same rows are laid out in every run.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** Whether the view shows the served picture, told by its solid colour. */
    static boolean shows(ImageView view, String picture) {
        // A drawable that is not a bitmap, such as none yet, counts as not shown.
        return view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0)
                == BitmapFactory.decodeFile("stubs/content/pictures/" + picture).getPixel(0, 0);
    }
}
