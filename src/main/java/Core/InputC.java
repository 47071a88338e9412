/*
 * Toggles Main.learn once each time the A key is released after being held, with keyWasDown as
 * edge state.
 */
package Core;

import org.lwjgl.input.Keyboard;

public class InputC {

	boolean keyWasDown = false;

	public void Cont() {
		if (Keyboard.isKeyDown(Keyboard.KEY_A) && !keyWasDown) {
			keyWasDown = true;
		} else if (!Keyboard.isKeyDown(Keyboard.KEY_A) && keyWasDown) {
			keyWasDown = false;
			Main.learn = !Main.learn;
		}
	}
}
