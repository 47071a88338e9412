package Core;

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

public class MainTest {

	private final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();

	private boolean Await(String text, int seconds) throws InterruptedException {
		long end = System.currentTimeMillis() + seconds * 1000L;
		String line;
		while ((line = lines.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
			if (line.startsWith(text)) {
				return true;
			}
		}
		return false;
	}

	private void PressA(Robot robot) {
		// Main centres its window, so the middle of the screen is over it and its keys go there.
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		robot.mouseMove(screen.width / 2, screen.height / 2);
		robot.delay(300);
		robot.keyPress(KeyEvent.VK_A);
		robot.delay(300);
		robot.keyRelease(KeyEvent.VK_A);
	}

	@Test
	public void programRunsAndTogglesLearnModeWithA() throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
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
		reader.setDaemon(true);
		reader.start();
		try {
			assertTrue("runs the network", Await("Runned ", 60));
			Robot robot = new Robot();
			PressA(robot);
			assertTrue("learn mode trains", Await("Learned", 120));
			PressA(robot);
			assertTrue("run mode again", Await("Runned ", 120));
		} finally {
			child.destroyForcibly().waitFor();
		}
	}
}
