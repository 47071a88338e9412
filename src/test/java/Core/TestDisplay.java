package Core;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;

/**
 * Base of the tests that draw: opens the LWJGL display with the projection Main sets, and closes it
 * after the class.
 */
public abstract class TestDisplay {

	@BeforeClass
	public static void Open() throws Exception {
		Display.setDisplayMode(new DisplayMode(Main.Game_Widht, Main.Game_Height));
		Display.create();
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glLoadIdentity();
		GL11.glOrtho(0, Main.Game_Widht, Main.Game_Height, 0, 1, -1);
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
	}

	@AfterClass
	public static void Close() {
		Display.destroy();
	}

	/**
	 * RGB of the pixel at (x, y) with the top-left origin Main uses.
	 */
	public static int[] Pixel(int x, int y) {
		java.nio.ByteBuffer buf = org.lwjgl.BufferUtils.createByteBuffer(3);
		GL11.glReadPixels(x, Main.Game_Height - 1 - y, 1, 1, GL11.GL_RGB, GL11.GL_UNSIGNED_BYTE, buf);
		return new int[] { buf.get(0) & 0xff, buf.get(1) & 0xff, buf.get(2) & 0xff };
	}
}
