/*
 * Tests Network on small nets built by Make. Make stores each net in the static Main.nw and sets
 * rnd to a Random seeded with 2 before Init. Layers are read by index: getL(0) is the input layer
 * and getL(getNumol()) the output layer. The checks cover layer shape, Run's output range, Learn
 * on the OR table, the 3001-pass cap, the stopL flag and one hand-computed weight update.
 */
package NetWork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Random;

import org.junit.Test;

import Core.Main;

public class NetworkTest {

	// Two inputs, one output: OR.
	private static final float[][] OR = { { 0, 0, 0 }, { 0, 1, 1 }, { 1, 0, 1 }, { 1, 1, 1 } };

	private static Network Make(int inputs, int[][] hidden, int outputs) {
		Main.nw = new Network();
		Main.nw.rnd = new Random(2);
		Main.nw.Init(inputs, hidden, outputs);
		return Main.nw;
	}

	/**
	 * Each neuron must be a Bias exactly when bias is true and it is the last one. With bias
	 * false, no neuron may be a Bias.
	 */
	private static void AssertBiasLast(Layer l, boolean bias) {
		for (int i = 0; i < l.sizenlist(); i++) {
			assertEquals(bias && i == l.sizenlist() - 1, l.getNRel(i) instanceof Bias);
		}
	}

	@Test
	public void initBuildsLayersWithATrailingBiasButTheOutput() {
		// With 4 inputs and three hidden layers of 10, the input layer holds 4+1=5 neurons and
		// each hidden layer 10+1=11. getNumol is 4, and the 2 outputs sit at index 4.
		Network nw = Make(4, new int[][] { { 10 }, { 10 }, { 10 } }, 2);
		assertEquals(4, nw.getNumol());
		assertEquals(5, nw.getL(0).sizenlist());
		AssertBiasLast(nw.getL(0), true);
		for (int j = 1; j < 4; j++) {
			assertEquals(11, nw.getL(j).sizenlist());
			AssertBiasLast(nw.getL(j), true);
		}
		assertSame(nw.Outlay, nw.getL(nw.getNumol()));
		assertEquals(2, nw.getL(4).sizenlist());
		AssertBiasLast(nw.getL(4), false);

		// new int[0][1] gives no hidden layers, so getNumol is 1 and the output layer follows the
		// input directly.
		nw = Make(2, new int[0][1], 1);
		assertEquals(1, nw.getNumol());
		assertSame(nw.Outlay, nw.getL(1));
		assertEquals(1, nw.getL(1).sizenlist());
		AssertBiasLast(nw.getL(0), true);
		AssertBiasLast(nw.getL(1), false);
	}

	@Test
	public void runGivesOneValuePerOutput() {
		Network nw = Make(4, new int[][] { { 10 }, { 10 }, { 10 } }, 2);
		nw.Run(new float[] { 0.1f, 0.9f, 0.5f, 0.3f });
		assertEquals(2, nw.result.length);
		for (float r : nw.result) {
			assertTrue(r > 0 && r < 1);
		}
		// function 2 is expected to give only 0 or 1; the default gives values strictly between
		// them.
		nw.function = 2;
		nw.Run(new float[] { 0.1f, 0.9f, 0.5f, 0.3f });
		for (float r : nw.result) {
			assertTrue(r == 0 || r == 1);
		}
	}

	@Test
	public void learnReachesErrThenRunPutsEachRowOnItsSide() {
		Network nw = Make(2, new int[][] { { 4 } }, 1);
		// The error target is 0.1. Fewer than 3001 passes means Learn stopped on the target.
		// LearnProgress is iterations/30 in integer division, so 1500 passes gives 50.
		nw.Learn(OR, 0.5f, 0.7f, 0.1f);
		assertTrue(nw.iterations < 3001);
		assertEquals(nw.iterations / 30, nw.LearnProgress);
		assertTrue(Float.parseFloat(nw.Error) <= 0.1f);
		assertFalse(nw.Leanring);
		for (float[] row : OR) {
			nw.Run(new float[] { row[0], row[1] });
			assertEquals(row[2] > 0.5f, nw.result[0] > 0.5f);
		}
	}

	@Test
	public void aPassMovesHiddenWeightsBiasIncludedByTheForwardPassGradient() {
		Network nw = Make(1, new int[][] { { 1 } }, 1);
		Neuron in = nw.getL(0).getNRel(0), bias = nw.getL(0).getNRel(1), h = nw.getL(1).getNRel(0), o = nw.getL(2).getNRel(0);
		nw.Run(new float[] { 1 });
		// act is the sigmoid of 1, about 0.731, used as a factor in both deltas below.
		float act = 1 / (1 + (float) Math.exp(-1));
		float out = o.getOutput(), hid = h.getOutput();
		// Target 0: the hidden delta takes the output delta back over the weight of the forward pass.
		float dh = act * hid * (1 - hid) * h.getW(o.getID()) * act * out * (1 - out) * (0 - out);
		// Read before training, so the asserts measure the change made by one pass.
		float inW = in.getW(h.getID()), biasW = bias.getW(h.getID());

		// stopL lets exactly one pass run, and the target -1 can never be reached.
		nw.stopL = true;
		nw.Learn(new float[][] { { 1, 0 } }, 0.5f, 0.7f, -1);
		// Rate 0.5 times dh times each sender's output: 1 for the input neuron and -1 for the bias
		// neuron.
		assertEquals(inW + 0.5f * dh * 1, in.getW(h.getID()), 1e-5);
		assertEquals(biasW + 0.5f * dh * -1, bias.getW(h.getID()), 1e-5);
	}

	@Test
	public void learnStopsAfter3001PassesOrAfterStopL() {
		Network nw = Make(2, new int[][] { { 4 } }, 1);
		// -1 is never reached, so the cap applies: 3001 passes, and 3001/30 gives 100.
		nw.Learn(OR, 0.5f, 0.7f, -1);
		assertEquals(3001, nw.iterations);
		assertEquals(100, nw.LearnProgress);

		nw.stopL = true;
		nw.Learn(OR, 0.5f, 0.7f, -1);
		assertEquals(1, nw.iterations);
		// Learn clears stopL itself, so the next call trains fully again.
		assertFalse(nw.stopL);
	}

	@Test
	public void randomizeChangesWeightsAndVahyPrintsEachConnection() {
		Network nw = Make(2, new int[][] { { 4 } }, 1);
		Neuron from = nw.getL(0).getNRel(0);
		int to = nw.getL(1).getNRel(0).getID();
		float before = from.getW(to);
		nw.Randomize();
		// A delta of 0 accepts any change to this one weight.
		assertNotEquals(before, from.getW(to), 0);

		PrintStream saved = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			nw.Vahy();
		} finally {
			// Restored in finally, so a failing Vahy cannot leave System.out captured for later
			// tests.
			System.setOut(saved);
		}
		String[] lines = out.toString().trim().split("\n");
		// Input and bias to four hidden, then four hidden and bias to the output.
		assertEquals(3 * 4 + 5 * 1, lines.length);
		// The first line printed is the first input neuron to the first hidden neuron, with its
		// current weight.
		assertTrue(lines[0].startsWith("Neuron id: " + from.getID() + ", To neuron id: " + to + ", Vaha: " + from.getW(to) + " "));
	}
}
