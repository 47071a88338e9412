/*
 * Neuron pinned to -1 in every state, so weights leaving it act as learned thresholds.
 */
package NetWork;

public class Bias extends Neuron {

	public Bias(int layerNum) {
		super(layerNum);
		bi = true;
		setInner(-1);
		setOutput(-1);
	}

	@Override
	public void setInner(float value) {
		inner = -1;
	}

	@Override
	public float getOutput() {
		return -1;
	}

	@Override
	public void innerC() {
		inner = -1;
	}

}
