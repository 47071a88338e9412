/*
 * Runs Core.Main in a child JVM and drives it from outside, as a user would. A daemon thread
 * copies the child's merged stdout and stderr, line by line, into a queue. The test thread
 * consumes that queue through Await: it waits for "Runned ", presses A with a Robot and expects
 * "Learned", then presses A again and expects "Runned " once more. It then asks the window to
 * close over X11 and expects exit code 0. Lines consumed by one wait are gone, so each wait only
 * scans output left after the previous match.
 */
package Core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.sun.jna.NativeLong;
import com.sun.jna.platform.unix.X11;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

public class MainTest {

	/**
	 * A blocking queue lets the reader thread add lines while Await waits for them with a timeout.
	 */
	private final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();

	/**
	 * The deadline is fixed once, so the whole wait is capped, not each poll; 60 seconds gives
	 * 60000 ms in all. Non-matching lines are dropped.
	 */
	private boolean Await(String text, int seconds) throws InterruptedException {
		long end = System.currentTimeMillis() + seconds * 1000L;
		String line;
		// poll returns null once the remaining time runs out, which ends the loop with false. A
		// child that has stopped printing leaves the queue empty until then.
		while ((line = lines.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
			if (line.startsWith(text)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * One press and release of A, with 300 ms pauses around the pointer move and the key.
	 */
	private void PressA(Robot robot) {
		// Main centres its window, so the middle of the screen is over it and its keys go there.
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		robot.mouseMove(screen.width / 2, screen.height / 2);
		robot.delay(300);
		robot.keyPress(KeyEvent.VK_A);
		robot.delay(300);
		robot.keyRelease(KeyEvent.VK_A);
	}

	/**
	 * Asks the program's window to close, as a window manager does when its close button is pressed.
	 */
	private void Close() {
		// Opens a separate display connection and walks only the direct children of the root
		// window. Each child whose name starts with the expected prefix gets a WM_PROTOCOLS client
		// message.
		X11 x = X11.INSTANCE;
		X11.Display d = x.XOpenDisplay(null);
		PointerByReference children = new PointerByReference();
		IntByReference count = new IntByReference();
		x.XQueryTree(d, x.XDefaultRootWindow(d), new X11.WindowByReference(), new X11.WindowByReference(), children, count);
		for (long id : children.getValue().getLongArray(0, count.getValue())) {
			X11.Window w = new X11.Window(id);
			PointerByReference name = new PointerByReference();
			// XFetchName returns zero for windows without a name; the check skips them before
			// getString reads the name.
			if (x.XFetchName(d, w, name) != 0 && name.getValue().getString(0).startsWith("MoGaNw")) {
				X11.XEvent e = new X11.XEvent();
				e.setType(X11.XClientMessageEvent.class);
				e.xclient.type = X11.ClientMessage;
				e.xclient.window = w;
				e.xclient.message_type = x.XInternAtom(d, "WM_PROTOCOLS", false);
				e.xclient.format = 32;
				// Selects the long view of the data union, so the atom written to l[0] is the part
				// sent.
				e.xclient.data.setType(NativeLong[].class);
				e.xclient.data.l[0] = new NativeLong(x.XInternAtom(d, "WM_DELETE_WINDOW", false).longValue());
				// An event mask of 0 delivers the event to the client that created the window.
				x.XSendEvent(d, w, 0, new NativeLong(0), e);
			}
		}
		// XCloseDisplay flushes the queued XSendEvent before closing the connection.
		x.XCloseDisplay(d);
	}

	@Test
	public void programRunsTogglesLearnModeWithAAndEndsWellOnClose() throws Exception {
		// Uses the java executable of the running JVM, so the child runs on the same runtime.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// Passing java.library.path on lets the child load the same native libraries. Merging
		// stderr means errors also reach the queue.
		final Process child = new ProcessBuilder(java, "-Djava.library.path=" + System.getProperty("java.library.path"), "-cp",
				System.getProperty("java.class.path"), "Core.Main").redirectErrorStream(true).start();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(child.getInputStream()))) {
				for (String line; (line = in.readLine()) != null;) {
					lines.add(line);
				}
			} catch (Exception e) {
			}
		});
		// Daemon, so a reader blocked in readLine cannot keep the test JVM alive.
		reader.setDaemon(true);
		reader.start();
		try {
			assertTrue("runs the network", Await("Runned ", 60));
			Robot robot = new Robot();
			PressA(robot);
			assertTrue("learn mode trains", Await("Learned", 120));
			PressA(robot);
			assertTrue("run mode again", Await("Runned ", 120));
			Close();
			// waitFor returns false if the child is still running after 30 seconds.
			assertTrue("ends on close", child.waitFor(30, TimeUnit.SECONDS));
			assertEquals(0, child.exitValue());
		} finally {
			// Kills the child even when an assertion above failed.
			child.destroyForcibly().waitFor();
		}
	}
}
