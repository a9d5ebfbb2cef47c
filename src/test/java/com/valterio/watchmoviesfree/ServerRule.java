package com.valterio.watchmoviesfree;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import stubserver.CatalogueServer;

/**
 * Starts the stand-in catalogue server on a free port and points the app's requests at it
 * (the "watchmoviesfree.server" setting); waitFor lets background loads and the main looper run.
 */
public class ServerRule extends ExternalResource {

	private HttpServer server;

	@Override
	protected void before() throws Throwable {
		start();
	}

	/** Lets the loads that a test started end first, so that none of them outlives the test. */
	@Override
	protected void after() {
		drain();
		System.clearProperty("watchmoviesfree.server");
		server.stop(0);
	}

	/**
	 * Starts the server on a free port and points the app's requests at it; after a stop, as if
	 * the network came back.
	 */
	public void start() throws IOException {
		server = CatalogueServer.start(0);
		System.setProperty("watchmoviesfree.server", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	/** Stops the server, as if the network were gone. */
	public void stop() {
		server.stop(0);
	}

	/** Waits until the background tasks started so far have ended. */
	public static void drain() {
		AtomicBoolean drained = new AtomicBoolean();
		AsyncTask.SERIAL_EXECUTOR.execute(() -> drained.set(true));
		waitFor(drained::get);
	}

	/** Holds back the background tasks started from now on until the returned latch is counted down. */
	public static CountDownLatch holdTasks() {
		CountDownLatch release = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				release.await();
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		});
		return release;
	}

	/** Runs the main looper until the condition holds (background threads go on meanwhile). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
