/*
 * Checks one Moveable Tick on the test display: the box moves by its direction times Mspeed and is
 * clamped so the 20-pixel box stays between 0 and Game_Widht-20 across, and 0 and Game_Height-20
 * down.
 */
package Object;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import Core.Main;
import Core.TestDisplay;

public class MoveableTest extends TestDisplay {

	@Test
	public void tickMovesByDirectionAndStopsAtTheEdges() {
		Moveable m = new Moveable(100, 100, 20, 20, 0, 1, 0);
		m.setXdirect(1);
		m.setYdirect(-0.5f);
		m.Tick();
		assertEquals(100 + m.Mspeed, m.getX(), 1e-4);
		assertEquals(100 - 0.5f * m.Mspeed, m.getY(), 1e-4);

		// One pixel short of each edge, the step would cross it, so the expected position is the
		// clamp.
		m.setX(Main.Game_Widht - 21);
		m.setY(1);
		m.setYdirect(-1);
		m.Tick();
		assertEquals(Main.Game_Widht - 20, m.getX(), 1e-4);
		assertEquals(0, m.getY(), 1e-4);

		m.setX(1);
		m.setY(Main.Game_Height - 21);
		m.setXdirect(-1);
		m.setYdirect(1);
		m.Tick();
		assertEquals(0, m.getX(), 1e-4);
		assertEquals(Main.Game_Height - 20, m.getY(), 1e-4);
	}
}
