/*
 * An entity that moves every tick. ExtendTick first runs the ExExtendTick hook that subclasses may
 * override, then shifts position by direction times speed and clamps it inside the game area.
 */
package Object;

import Abstract.Entity;

import Core.Main;

public class Moveable extends Entity{

	float Mspeed = 3;//移动速度
	
	float xdirect = 0;//水平方向
	float ydirect = 0;//垂直方向
	
	protected boolean active = true;
	
	public Moveable(float x, float y, float width, float height, int r, int g, int b) {
		super(x, y, width, height, r, g, b);
	}
	
	public void ExExtendTick() {};
	
	@Override
	public void ExtendTick() {
		ExExtendTick();
		move();
	}

	public float getXdirect() {
		return xdirect;
	}

	public float getYdirect() {
		return ydirect;
	}
	
	public void setXdirect(float dr){
		this.xdirect = dr;
	}
	
	public void setYdirect(float f) {
		this.ydirect = f;
	}

	/**
	 * With xdirect 1 and Mspeed 3, x grows by 3; it is then clamped to 0 or to Game_Widht minus
	 * width.
	 */
	private void move() {
		x +=xdirect * Mspeed;
		y +=ydirect * Mspeed;
		if(x<0) {
			x = 0;
		}
		else if(x+width>Main.Game_Widht) {
			x = Main.Game_Widht - width;
		}
		if(y<0) {
			y = 0;
		}
		else if(y+height>Main.Game_Height) {
			y = Main.Game_Height - height;
		}
	}
	
	public boolean getState() {
		return active;
	}
	
}
