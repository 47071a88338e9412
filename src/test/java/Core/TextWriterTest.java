/*
 * Checks TextWriter by drawing on the display TestDisplay opens and reading pixels back. After
 * glClear with the default black clear colour, any non-black pixel counts as drawn.
 */
package Core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.lwjgl.opengl.GL11;
import org.newdawn.slick.opengl.TextureLoader;

public class TextWriterTest extends TestDisplay {

	/**
	 * Returns at the first pixel in [x0, x0+w) by [y0, y0+h) whose RGB sum is above zero. Each
	 * pixel costs one glReadPixels call.
	 */
	private static boolean Lit(int x0, int y0, int w, int h) {
		for (int x = x0; x < x0 + w; x++) {
			for (int y = y0; y < y0 + h; y++) {
				int[] rgb = Pixel(x, y);
				if (rgb[0] + rgb[1] + rgb[2] > 0) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void draw2PutsTextWhereItDrawsAndDrawOfNullDrawsNothing() {
		TextWriter writer = new TextWriter();
		// An empty charlist would leave nothing to draw, so the later checks would not test
		// anything.
		assertTrue("Charset loaded", writer.charlist.size() > 0);

		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
		writer.Draw(null, 100, 100, 1);
		assertFalse(Lit(90, 90, 140, 50));

		writer.Draw2("Hello", 100, 100, 1);
		assertTrue(Lit(100, 100, 80, 30));
		assertFalse(Lit(400, 400, 80, 30));
	}

	@Test
	public void drawPutsTheCharacterOfTheLastCell() throws Exception {
		TextWriter writer = new TextWriter();
		// An opaque white strip of the same size in place of the blank placeholder.
		BufferedImage strip = new BufferedImage(writer.font.getImageWidth(), writer.font.getImageHeight(), BufferedImage.TYPE_INT_RGB);
		strip.getGraphics().fillRect(0, 0, strip.getWidth(), strip.getHeight());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(strip, "png", png);
		// With an all-white texture, whatever cell the character maps to draws lit pixels.
		writer.font = TextureLoader.getTexture("PNG", new ByteArrayInputStream(png.toByteArray()));

		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
		// Draws the last entry of charlist, so the cell lookup must reach the end of the list.
		writer.Draw(String.valueOf(writer.charlist.get(writer.charlist.size() - 1).chr), 100, 100, 1);
		assertTrue(Lit(100, 100, 32, 32));
	}
}
