/*
 * Opens an 848x848 LWJGL window, builds the shared Network and Tface, and runs a 30 fps loop that
 * polls input and ticks the scene until the window is closed. Two Swing timers run beside the
 * loop. Every 10 ms one calls tface.LearnD while learn mode is on, and every 200 ms the other
 * calls Tface.Run while it is off. Both skip their call while nw.Leanring is set. The network is
 * sized 4 inputs, three hidden layers of 10 and 2 outputs.
 */
package Core;

import Norrolix.Tface;

import NetWork.Network;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Timer;

import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;

public class Main {

	//Gloval variables//
	public static int Game_Widht = 848;
	public static int Game_Height = 848;
	public static int Time = 0;

	//Objects//
	Tface tface;
	static InputC input;
	public static Network nw;
	public static Timer timer1;
	public static AbstractAction A_Timer1;
	public static Timer timer2;
	public static AbstractAction A_Timer2;

	public static boolean learn = false;

	Main() {

		//Display 
		try {
			Display.setDisplayMode(new DisplayMode(Game_Widht, Game_Height));
			Display.setTitle("MoGaNw 0.0.0:0000 Indevelop, Samplesoft©");
			Display.create();
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glLoadIdentity();
		// Maps x 0..848 left to right and y 0..848 top to bottom, so the game objects' pixel
		// coordinates are drawn as they are.
		GL11.glOrtho(0, Game_Widht, Game_Height, 0, 1, -1);
		GL11.glMatrixMode(GL11.GL_MODELVIEW);

		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

		//Obejt init
		nw = new Network();
		tface = new Tface();

		input = new InputC();

		//Timers Init//
		A_Timer1 = new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Runs on the Swing event thread; a new sample is learned only while learn mode is
				// on and no Learn pass is in progress.
				if (!nw.Leanring && learn) {
					tface.LearnD();
				}
			}

		};
		timer1 = new Timer(10, A_Timer1);
		timer1.setDelay(10);
		timer1.start();

		A_Timer2 = new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent arg0) {
				if (!nw.Leanring && !learn) {
					Tface.Run();
				}
			}

		};
		timer2 = new Timer(200, A_Timer2);
		timer2.setDelay(200);
		timer2.start();

		//Network Init//
		int[][] hiddenLayers = new int[3][1];
		hiddenLayers[0][0] = 10;
		hiddenLayers[1][0] = 10;
		hiddenLayers[2][0] = 10;
		nw.Init(4, hiddenLayers, 2);

		//Loop//
		while (!Display.isCloseRequested()) {
			GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
			input.Cont();
			tface.Tick();
			if (Time + 1 >= Long.MAX_VALUE) {
				Time = 0;
			}

			Time++;

			// Every 100 frames, about every 3.3 s at the 30 fps sync, a garbage collection is
			// requested.
			if (Time % 100 == 0) {
				System.gc();
			}

			Display.update();
			Display.sync(30);
		}
		Display.destroy();
		System.exit(0);
	}

	public static float AbsF(float value) {
		if (value < 0) {
			value *= -1f;
		}
		return value;
	}

	public static void main(String[] args) {
		new Main();
	}
}
