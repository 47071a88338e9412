package Core;

/**
 * One character of the Charset strip: the top-left pixel of its cell and the character it draws.
 */
public class Charb {

	int x;
	int y;
	char chr;

	public Charb(int x, int y, char chr) {
		this.x = x;
		this.y = y;
		this.chr = chr;
	}
}
