/*
 * Drives a chase scene in which the network steers a Moveable toward a Point. Tick moves both
 * objects and moves the point to a random spot when they meet. LearnD builds a sample from both
 * centres divided by the window height, with the target direction mapped to 0..1. Learn stores it
 * in a five-row ring buffer, re-randomizes the scene and trains Main.nw on a SwingWorker. Run
 * feeds the current centres to the network and maps its two outputs back to -1..1 as the mover's
 * direction.
 */
package Norrolix;

import Core.Main;

import Object.Moveable;
import Object.Point;

import java.util.Random;

import javax.swing.SwingWorker;

public class Tface {

	public static int ID = 0;
	public static Random rnd;
	public static Moveable Pl;
	public static Point p;
	public int te = -1;
	private float[] dr;
	/**
	 * Five training rows of four inputs then two targets, matching the 4-input, 2-output network.
	 */
	final float[][] tre = new float[5][6];

	public Tface() {
		rnd = new Random();
		// Positions are drawn from 20..819 on each axis.
		p = new Point(rnd.nextInt(800) + 20, rnd.nextInt(800) + 20, 5, 5, 1, 1, 1);
		Pl = new Moveable(rnd.nextInt(800) + 20, rnd.nextInt(800) + 20, 20, 20, 0, 1, 0);
		dr = new float[2];
	}

	public void Tick() {
		Pl.Tick();
		p.Tick();

		if (p.intersects(Pl.getX(), Pl.getY(), Pl.getHeight(), Pl.getWidth())) {
			p.setX(rnd.nextInt(800) + 20);
			p.setY(rnd.nextInt(800) + 20);
		}
	}

	public static int GetNewid() {
		ID++;
		return (ID - 1);
	}

	public void Learn(float x1, float y1, float x2, float y2, float dx, float dy) {
		p.setX(rnd.nextInt(800) + 20);
		p.setY(rnd.nextInt(800) + 20);
		Pl.setX(rnd.nextInt(800) + 20);
		Pl.setY(rnd.nextInt(800) + 20);

		Pl.setYdirect(0);
		Pl.setXdirect(0);

		// On the first sample every row is filled with it, so training never reads all-zero rows.
		if (te == -1) {

			for (int i = 0; i < tre.length; i++) {
				tre[i][0] = x1;
				tre[i][1] = y1;
				tre[i][2] = x2;
				tre[i][3] = y2;
				tre[i][4] = dx;
				tre[i][5] = dy;
			}
		}

		// te cycles over every row, so each new sample replaces the oldest.
		te++;
		if (te == tre.length) {
			te = 0;
		}

		tre[te][0] = x1;
		tre[te][1] = y1;
		tre[te][2] = x2;
		tre[te][3] = y2;
		tre[te][4] = dx;
		tre[te][5] = dy;

		new SwingWorker<Object, Object>() {

			@Override
			protected Object doInBackground() throws Exception {

				// Learning rate 0.5, momentum 0.7, per-row error target 0.15; runs off the Swing
				// thread while Main's timers wait on nw.Leanring.
				Main.nw.Learn(tre, 0.5f, 0.7f, 0.15f);
				return null;
			}

			@Override
			protected void done() {
				System.out.println("Learned");
			}

		}.execute();
	}

	/**
	 * Scales the offset so the larger component becomes ±1 and the other keeps its ratio; e.g.
	 * offset (30, -10) gives (1, -0.333), and equal points give (0, 0).
	 */
	public float[] getDirect(float x1, float y1, float x2, float y2) {
		float[] ret = new float[2];

		float x = x2 - x1;
		float y = y2 - y1;

		if ((Abs(x) > Abs(y)) && (x != 0)) {
			y = y / Abs(x);
			x = x / Abs(x);
		} else if ((y != 0)) {
			x = x / Abs(y);
			y = y / Abs(y);
		} else {
			x = 0;
			y = 0;
		}

		ret[0] = x;
		ret[1] = y;

		return ret;
	}

	public static float Abs(float f) {
		if (f < 0) {
			f *= -1;
		}
		return f;
	}

	private static float Normalize(float value) {
		// Divides by 848, so a coordinate of 424 becomes 0.5.
		return (value / Main.Game_Height);
	}

	public void LearnD() {

		float[] drr = getDirect(Pl.getX() + Pl.getWidth() / 2, Pl.getY() + Pl.getHeight() / 2, p.getX() + p.getWidth() / 2, p.getY() + p.getHeight() / 2);
		// Directions in -1..1 become (d+1)/2 to fit the sigmoid's 0..1 range; e.g. -1 becomes 0
		// and 0.5 becomes 0.75.
		Learn(Normalize(Pl.getX() + Pl.getWidth() / 2), Normalize(Pl.getY() + Pl.getHeight() / 2), Normalize(p.getX() + p.getWidth() / 2), Normalize(p.getY() + p.getHeight() / 2), (drr[0] + 1) / 2, (drr[1] + 1) / 2);
	}

	public static void Run() {

		float[] g = new float[4];
		g[0] = Normalize(Pl.getX() + Pl.getWidth() / 2);
		g[1] = Normalize(Pl.getY() + Pl.getHeight() / 2);
		g[2] = Normalize(p.getX() + p.getWidth() / 2);
		g[3] = Normalize(p.getY() + p.getHeight() / 2);

		Main.nw.Run(g);

		float[] gg = Main.nw.result;

		// Undoes the (d+1)/2 mapping from LearnD: an output of 0.75 gives direction 0.5.
		Pl.setXdirect(gg[0] * 2 - 1);
		Pl.setYdirect(gg[1] * 2 - 1);

		System.out.println("Runned " + (gg[0] * 2 - 1) + " , " + (gg[1] * 2 - 1));

	}
}
