/*
 * Models one neuron of a layered network held in Main.nw. Each neuron keeps weights toward the
 * next layer, keyed by target id. Initimp must run before innerC, which reads each input neuron's
 * weight toward this id.
 */
package NetWork;

import Core.Main;

public class Neuron {

	int LNum;
	int id;
	float inner;
	float output;
	float delta;
	/**
	 * Each row holds a weight in column 0 and the target neuron id, stored as float, in column 1.
	 */
	float w[][];
	float deltaw[][];
	
	int in[];
	
	boolean bi = false;
	
	
	public Neuron(int layer) {
		id = Main.nw.getID();
		LNum = layer;
		if(Main.nw.getL(LNum+1)!=null) {
			int n[] = Main.nw.getL(LNum+1).getNids();
			if(n.length>0) {
				w = new float[n.length][2];
				deltaw = new float[n.length][2];
				for(int i=0;i<n.length;i++) {
					deltaw[i][0] = 0;
					deltaw[i][1] = n[i];
					// nextFloat()*2-1 puts each starting weight in [-1, 1).
					w[i][0] = Main.nw.rnd.nextFloat()*2-1;
					w[i][1] = n[i];
				}
			}
		}
	}
	
	public int getNW() {
		if(w==null) return 0;
		return w.length;
	}
	
	/**
	 * Linear search by target id; an id with no row yields the fixed sentinel rather than an
	 * exception.
	 */
	public float getW(int i) {
		for(int j=0;j<w.length;j++) {
			if(w[j][1]==i) {
				return w[j][0];
			}
		}
		return 9.999999E06F;
	}
	
	public void setW(int i,float wh) {
		for(int j=0;j<w.length;j++) {
			if(w[j][1]==i) {
				w[j][0] = wh;
				return;
			}
		}
		return;
	}
	
	public float getDeltaw(int i) {
		for(int j=0;j<deltaw.length;j++) {
			if(deltaw[j][1]==i) {
				return deltaw[j][0];
			}
		}
		return 9.999999E06F;
	}
	
	public void RndW() {
		if(w==null)return;
		for(int i=0;i<w.length;i++) {
			w[i][0] = Main.nw.rnd.nextFloat()*2-1;
			deltaw[i][0] = 0;
		}
	}
	
	public void setDeltaw(int i,float wh) {
		for(int j=0;j<deltaw.length;j++) {
			if(deltaw[j][1]==i) {
				deltaw[j][0] = wh;
				return;
			}
		}
		return;
	}
	
	public void Initimp() {
		if(!bi) {
			in = Main.nw.getL(this.LNum - 1).getNidsA();
		}
	}
	
	public int getID() {
		return id;
	}

	public float getDelta() {
		return delta;
	}

	public void setDelta(float delta) {
		this.delta = delta;
	}

	public float getInnner() {
		return inner;
	}

	public void setInner(float f) {
		this.inner = f;
		setOutput(f);
	}
	
	/**
	 * Layer 0 keeps the value from setInner. Function 1 gives a sigmoid, so inner 0 gives 0.5;
	 * function 2 gives a step, so inner 0 gives 1. Any other setting leaves output unchanged.
	 */
	public void innerC() {
		if(LNum==0)return;
		inner=0;
		for(int i=0;i<in.length;i++) {
			inner += Main.nw.getNebid(in[i]).getW(id)*Main.nw.getNebid(in[i]).getOutput();
		}
		//sigmoid
		if(Main.nw.function == 1) {
			output = 1/(1+(float) Math.pow(Math.E, -inner));
		}
		else if(Main.nw.function == 2) {
			if(inner>=0) {
				output = 1;
			}
			else {
				output = 0;
			}
		}
	}

	public float getOutput() {
		return output;
	}

	public void setOutput(float i) {
		this.output = i;
	}
	
}
