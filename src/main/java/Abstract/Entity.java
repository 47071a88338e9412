package Abstract;

import org.lwjgl.opengl.GL11;

/**
 * A box at a pixel position, drawn each tick as a filled rectangle of its colour.
 */
public abstract class Entity {

	protected float x;
	protected float y;
	protected float width;
	protected float height;

	private float r;
	private float g;
	private float b;

	public Entity(float x, float y, float width, float height, float r, float g, float b) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.r = r;
		this.g = g;
		this.b = b;
	}

	public void ExtendTick() {};

	public void Tick() {
		ExtendTick();

		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glColor3f(r, g, b);
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glVertex2f(x, y);
		GL11.glVertex2f(x + width, y);
		GL11.glVertex2f(x + width, y + height);
		GL11.glVertex2f(x, y + height);
		GL11.glEnd();
	}

	/**
	 * True when the box at (ox, oy) of the given size overlaps this one.
	 */
	public boolean intersects(float ox, float oy, float oheight, float owidth) {
		return ox < x + width && x < ox + owidth && oy < y + height && y < oy + oheight;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}
}
