/*
 * Draws text in two ways: Draw2 through a Slick UnicodeFont built from bold Times New Roman with
 * ASCII glyphs plus code points 400 to 600, and Draw by texturing quads from the
 * Graphics/Charset.png strip. The constructor loads both, then set() maps each 32-pixel cell of
 * the strip to the character at the same index in Upper. Draw looks up each character of the text
 * in that list and emits one textured quad per match.
 */
package Core;

import java.awt.Color;
import java.awt.Font;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.lwjgl.opengl.GL11;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.UnicodeFont;
import org.newdawn.slick.font.effects.ColorEffect;
import org.newdawn.slick.opengl.Texture;
import org.newdawn.slick.opengl.TextureLoader;
import org.newdawn.slick.util.ResourceLoader;

public class TextWriter {

	//Objects
	UnicodeFont uFont;
	
	//Variables//
	Texture font;
	/**
	 * Edge length in pixels of one glyph cell; cells are read from the image's top row only.
	 */
	private final int Size = 32;
	private final int Charspace = 0;

	/**
	 * The character at index i is the glyph drawn in the i-th 32-pixel cell of the charset image.
	 */
	String Upper = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789:-;/><.___________________________________________________________";

	ArrayList<Charb> charlist;

	public TextWriter() {
		
		//UFont init//
		Font f = new Font("Times New Roman", Font.BOLD, 16);
		uFont = new UnicodeFont(f, 20 , false , false);
		uFont.addAsciiGlyphs();
		uFont.addGlyphs(400 , 600);
		uFont.getEffects().add(new ColorEffect(java.awt.Color.WHITE));
		try {
			uFont.loadGlyphs();
		} catch (SlickException e) {
			e.printStackTrace();
		}

		//Font Init//
		font = loadF("Charset");
		charlist = new ArrayList<Charb>();
		set();
	}

	/**
	 * Loads Graphics/<s>.png from the classpath as a texture, printing the trace and returning
	 * null if reading fails.
	 */
	private Texture loadF(String s) {
		try {
			return TextureLoader.getTexture("PNG" , ResourceLoader.getResourceAsStream("Graphics/" + s + ".png"));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	private void set() {
		// One entry per whole cell across the image; e.g. a 2048-pixel-wide image gives 64 cells,
		// mapped to the first 64 characters of Upper.
		for (int i = 0; i < font.getImageWidth() / Size; i++) {
			Charb charb = new Charb(i * Size, 0, Upper.charAt(i));
			charlist.add(charb);
		}
	}

	public void Draw2(String text , int x , int y , float sz) {
		uFont.drawString(x, y, text);
	}
	
	public void Draw(String text, int x, int y, float sz) {
		
		if (text == null) {
			return;
		}

		for (int i = 0; i < text.length(); i++) {

			// Linear search where the first matching cell wins; a character with no cell draws
			// nothing but still keeps its slot, because the position uses i.
			for (int j = 0; j < charlist.size(); j++) {
				if (charlist.get(j).chr == text.charAt(i)) {

					// Cell edges divided by image size give texture coordinates in 0..1; e.g. cell
					// x 64 in a 2048-wide image starts at 0.03125.
					float x0 = ((float) charlist.get(j).x) / font.getImageWidth();
					float x1 = (float) (charlist.get(j).x + Size) / font.getImageWidth();
					float y0 = ((float) charlist.get(j).y) / font.getImageHeight();
					float y1 = (float) (charlist.get(j).y + Size) / font.getImageHeight();

					GL11.glEnable(GL11.GL_BLEND);
					GL11.glEnable(GL11.GL_TEXTURE_2D);
					GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

					GL11.glColor4f(1, 1, 1, 1);

					font.bind();

					GL11.glBegin(GL11.GL_QUADS);
					GL11.glTexCoord2f(x1, y1);
					// Each glyph is a Size*sz square placed i*(Size*sz+Charspace) pixels right of
					// x; with sz 0.5 the third character (i 2) starts at x+32.
					GL11.glVertex2f(((i * (Size * sz + Charspace)) + x + Size * sz), y + Size * sz);
					GL11.glTexCoord2f(x0, y1);
					GL11.glVertex2f((i * (Size * sz + Charspace)) + x, y + Size * sz);
					GL11.glTexCoord2f(x0, y0);
					GL11.glVertex2f((i * (Size * sz + Charspace)) + x, y);
					GL11.glTexCoord2f(x1, y0);
					GL11.glVertex2f(((i * (Size * sz + Charspace)) + (x + Size * sz)), y);
					GL11.glEnd();
					break;
				}
			}
		}
	}
}
