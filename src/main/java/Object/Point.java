/*
 * An entity with no behaviour beyond what the Entity constructor sets up.
 */
package Object;

import Abstract.Entity;

public class Point extends Entity{

	public Point(float x, float y, float widht, float height,float r,float g,float b) {
		super(x, y, widht, height, r, g, b);
	}

}
