/*
 * Tests Tface on the test display. Before each test, a new 4-input, two-output network seeded with
 * 1 goes into Main.nw, and System.out is captured so printed lines can be read. Tface's Pl, p and
 * rnd are static, so each test sets the positions and seeds it relies on. Training ends outside
 * the calling thread, so tests wait on the "Learned" lines and the Leanring flag before reading
 * results.
 */
package Norrolix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.lwjgl.opengl.GL11;

import Core.Main;
import Core.TestDisplay;
import NetWork.Network;

public class TfaceTest extends TestDisplay {

	private Tface tface;
	private PrintStream saved;
	private ByteArrayOutputStream out;

	@Before
	public void setUp() {
		Main.nw = new Network();
		Main.nw.rnd = new Random(1);
		Main.nw.Init(4, new int[][] { { 10 }, { 10 }, { 10 } }, 2);
		tface = new Tface();
		saved = System.out;
		out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
	}

	@After
	public void tearDown() {
		System.setOut(saved);
	}

	private void AwaitLearned(int count) throws InterruptedException {
		long end = System.currentTimeMillis() + 60000;
		// split with -1 keeps trailing empty pieces, so the piece count minus one counts every
		// match. For example, "aLearnedbLearned" gives 3 pieces, so 2 matches. Also waiting for
		// Leanring to be false keeps the next call from overlapping a training run.
		while (out.toString().split("Learned", -1).length - 1 < count || Main.nw.Leanring) {
			assertTrue("trained in the background", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	private static void Place(float plX, float plY, float pX, float pY) {
		Tface.Pl.setX(plX);
		Tface.Pl.setY(plY);
		Tface.p.setX(pX);
		Tface.p.setY(pY);
	}

	/**
	 * Six equal inputs of 0.1*s; Sample(2) is all 0.2.
	 */
	private static float[] Sample(int s) {
		return new float[] { 0.1f * s, 0.1f * s, 0.1f * s, 0.1f * s, 0.1f * s, 0.1f * s };
	}

	private void Learn(int s) {
		float[] v = Sample(s);
		tface.Learn(v[0], v[1], v[2], v[3], v[4], v[5]);
	}

	@Test
	public void tickMovesThePointOnlyWhenThePlayerOverlapsIt() {
		// The player and the point do not overlap here, so the point must stay put. The two pixels
		// read back are inside each box.
		Place(100, 100, 300, 300);
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
		tface.Tick();
		assertEquals(300, Tface.p.getX(), 0);
		assertEquals(300, Tface.p.getY(), 0);
		assertArrayEquals("green player", new int[] { 0, 255, 0 }, Pixel(110, 110));
		assertArrayEquals("white point", new int[] { 255, 255, 255 }, Pixel(302, 302));

		// The same seed predicts the new point: x then y, each nextInt(800)+20, so each lies in 20
		// to 819.
		Tface.rnd = new Random(3);
		Random same = new Random(3);
		// At (118, 105) the point overlaps the player at (100, 100).
		Place(100, 100, 118, 105);
		tface.Tick();
		assertEquals(same.nextInt(800) + 20, Tface.p.getX(), 0);
		assertEquals(same.nextInt(800) + 20, Tface.p.getY(), 0);
	}

	@Test
	public void learnFillsTheRingInTurnScattersAndTrains() throws Exception {
		Tface.rnd = new Random(5);
		Random same = new Random(5);
		Tface.Pl.setXdirect(1);
		Tface.Pl.setYdirect(1);
		Learn(1);
		// After the first sample, every row of tre holds it. rnd is then drawn for the point's x
		// and y, then the player's, in that order.
		for (float[] row : tface.tre) {
			assertArrayEquals(Sample(1), row, 0);
		}
		assertEquals(same.nextInt(800) + 20, Tface.p.getX(), 0);
		assertEquals(same.nextInt(800) + 20, Tface.p.getY(), 0);
		assertEquals(same.nextInt(800) + 20, Tface.Pl.getX(), 0);
		assertEquals(same.nextInt(800) + 20, Tface.Pl.getY(), 0);
		assertEquals(0, Tface.Pl.getXdirect(), 0);
		assertEquals(0, Tface.Pl.getYdirect(), 0);
		AwaitLearned(1);
		assertNotEquals("Unknow", Main.nw.Error);

		for (int s = 2; s <= 6; s++) {
			Learn(s);
			AwaitLearned(s);
		}
		// Row 0 holding sample 6 means writes wrap after five rows. Samples 2 to 5 land in rows 1
		// to 4.
		assertArrayEquals(Sample(6), tface.tre[0], 0);
		for (int i = 1; i < tface.tre.length; i++) {
			assertArrayEquals(Sample(i + 1), tface.tre[i], 0);
		}
	}

	@Test
	public void learnDStoresNormalisedCentresAndMappedDirection() throws Exception {
		Place(100, 200, 400, 50);
		tface.LearnD();
		// Centres are divided by 848: the player's is its corner plus 10, the point's its corner
		// plus 2.5. The direction (292.5, -157.5) scales to (1, -0.538), and each component maps
		// by (d+1)/2 to 1 and about 0.231.
		float[] expected = { 110 / 848f, 210 / 848f, 402.5f / 848, 52.5f / 848, 1, (1 - 157.5f / 292.5f) / 2 };
		assertArrayEquals(expected, tface.tre[0], 1e-6f);
		AwaitLearned(1);
	}

	@Test
	public void getDirectScalesTheLargerComponentToOne() {
		// The difference is divided by its larger absolute component: (30, -10) gives (1, -1/3).
		// Equal points give (0, 0) rather than a division by zero.
		assertArrayEquals(new float[] { 1, -1 / 3f }, tface.getDirect(0, 0, 30, -10), 1e-6f);
		assertArrayEquals(new float[] { 0.25f, -1 }, tface.getDirect(0, 0, 10, -40), 1e-6f);
		assertArrayEquals(new float[] { 0, 0 }, tface.getDirect(5, 5, 5, 5), 0);
	}

	@Test
	public void runSteersThePlayerByTheNetworkOutput() {
		Place(100, 100, 400, 300);
		Tface.Run();
		Main.nw.Run(new float[] { 110 / 848f, 110 / 848f, 402.5f / 848, 302.5f / 848 });
		// Outputs in [0, 1] map to directions in [-1, 1] by r*2-1.
		float dx = Main.nw.result[0] * 2 - 1;
		float dy = Main.nw.result[1] * 2 - 1;
		assertEquals(dx, Tface.Pl.getXdirect(), 0);
		assertEquals(dy, Tface.Pl.getYdirect(), 0);
		assertTrue(out.toString().contains("Runned " + dx + " , " + dy));
	}

	@Test
	public void runAfterLearningOneDirectionSteersThatWay() throws Exception {
		for (int i = 0; i < 5; i++) {
			// The player and point centres share y 410 with the point to the left, so every
			// example targets (-1, 0), stored as (0, 0.5).
			Place(600 - 50 * i, 400, 100, 407.5f);
			tface.LearnD();
			AwaitLearned(i + 1);
		}
		// A level pair not used in training; the net must steer mostly left.
		Place(600, 200, 300, 207.5f);
		Tface.Run();
		assertTrue(Tface.Pl.getXdirect() < -0.5f);
		assertTrue(Math.abs(Tface.Pl.getYdirect()) < 0.5f);
	}
}
