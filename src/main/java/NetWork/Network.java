/*
 * A feed-forward network of Layer objects trained by backpropagation with momentum. Init numbers
 * layers from 0 (input) to Numol (output), initializes the output layer, then hidden layers from
 * last to first, then input, and finally calls Initimp on every neuron above layer 0. Run and
 * LearnP clear all neurons, load inputs into layer 0 and call innerC layer by layer in ascending
 * order, copying output values into result. Learn repeats LearnP over all training rows until
 * every row's error is within the threshold, stopL is set, or more than 3000 passes run.
 */
package NetWork;

import java.awt.event.ActionEvent;
import java.util.Random;

import javax.swing.AbstractAction;
import javax.swing.Timer;

public class Network {

	/**
	 * Next id to hand out; getID returns it and then increments, so ids run 0, 1, 2 in call order.
	 */
	public int ID = 0;

	int INeu;
	int[] HNeu;
	int OutNeu;

	/**
	 * Number of the output layer, equal to the hidden layer count plus one: 4 for three hidden
	 * layers, 1 for none.
	 */
	int Numol;
	int NumoHid;
	
	public float Out = 0;

	Layer Ilay;
	Layer[] Hlay;
	Layer Outlay;

	//Learning state
	public int iterations = 0;
	public int function = 1; //1= SIGM , 2= BINARY
	
	public int LearnProgress = 0;
	public boolean stopL = false;
	public boolean Leanring = false;
	public String Error = "Unknow";
	
	private AbstractAction A_Timer;
	private Timer timer1;
	
	public Random rnd;
	public Status status;

	public float[] result;

	public Network() {
		
		rnd = new Random();
		
		//Timers Init//
		A_Timer = new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent arg0) {
				if(Leanring) {
					status = Status.Leanring;
				}else {
					status = Status.Iddle;
				}
			

			}

		};
		// setDelay changes only the gap between firings; the first firing still waits the
		// constructor's 1000 ms.
		timer1 = new Timer(1000, A_Timer);
		timer1.setDelay(300);
		timer1.start();
	}

	public void Init(int inputCount, int[][] hiddenLayers, int outputCount) {

		result = new float[outputCount];
		
		Numol = 1;

		INeu = inputCount;
		HNeu = new int[hiddenLayers.length];

		for (int k2 = 0; k2 < hiddenLayers.length; k2++) {
			HNeu[k2] = hiddenLayers[k2][0];
		}

		OutNeu = outputCount;

		//Layers init
		Ilay = new Layer(INeu, 0);

		if (HNeu.length > 0) {

			Hlay = new Layer[HNeu.length];

			// With the increment below, hidden layers get numbers 1..n and the output layer n+1.
			Numol += HNeu.length - 1;

			int NL = 1;
			for (int k2 = 0; k2 < hiddenLayers.length; k2++) {
				Hlay[k2] = new Layer(HNeu[k2], NL);
				NL++;
			}

			Numol++;

			Outlay = new Layer(OutNeu, NL);

		} else {
			Outlay = new Layer(OutNeu, 1);
		}

		Outlay.Init();

		if (HNeu.length > 0) {
			for (int k2 = Hlay.length - 1; k2 >= 0; k2--) {
				Hlay[k2].Init();
			}
		}
		Ilay.Init();

		Initimp();
	}

	public int getNumol() {return Numol;}
	
	/**
	 * Layer 0 is input, Numol is output and 1..Numol-1 are hidden; any other number gives null.
	 * E.g. with Numol 4, d 2 returns Hlay[1].
	 */
	public Layer getL(int d) {

		if (d == 0) { //0 = Input//
			return Ilay;
		}

		if (Hlay == null && d == 1) {
			return Outlay;
		}

		if (Hlay != null) {
			if (d == Numol) { //oposite = output//
				return Outlay;
			}
			if (d > 0 && d <= Numol) { //middle layers
				return Hlay[d - 1];
			}
		}
		return null;
	}

	private void Initimp() {

		// Layer 0 is skipped, so only hidden and output neurons, biases included, get Initimp.
		for (int j = 1; j < Numol + 1; j++) {

			for (int j2 = 0; j2 < getL(j).sizenlist(); j2++) {
				getL(j).getNRel(j2).Initimp();
			}
		}
	}

	private void Clear() {
		for (int j = 0; j < Numol + 1; j++) {

			for (int j2 = 0; j2 < getL(j).sizenlist(); j2++) {
				getL(j).getNRel(j2).setInner(0);
				getL(j).getNRel(j2).setOutput(0);
			}
		}
	}

	public void Run(float[] input) {
		Clear();
		Input(input);

		// Ascending order means innerC on a layer runs only after every neuron in lower layers has
		// run.
		for (int j = 0; j < Numol + 1; j++) {
			for (int j2 = 0; j2 < getL(j).sizenlist(); j2++) {
				getL(j).getNRel(j2).innerC();
			}
		}

		OutText();
	}

	public void Learn(float[][] tre, float lr, float mom, float Err) {

		Leanring = true;
		
		// One error per training row, overwritten each pass; the pass succeeds only when every
		// entry is at or below Err.
		float[] er = new float[tre.length];

		iterations = 0;

		LearnProgress = 0;

		int finished = 0;

		while (finished < 1) {
			iterations++;


			if (stopL) {
				stopL = false;
				finished++;
			}

			float[] ip = new float[INeu];
			float[] up = new float[OutNeu];

			for (int m = 0; m < tre.length; m++) {
				// Each row holds INeu inputs followed by OutNeu targets; with 4 and 2, columns 0-3
				// are inputs and 4-5 targets.
				for (int i = 0; i < (ip.length + up.length); i++) {
					if (i < ip.length) {
						ip[i] = tre[m][i];
					} else {
						up[i - ip.length] = tre[m][i];
					}
				}

				er[m] = LearnP(ip, up, lr, mom);
			}

			boolean learned = true;
			for (int i = 0; i < er.length; i++) {
				if (er[i] > Err) {
					learned = false;
					break;
				}
			}

			if (learned) {
				finished++;
			}

			//Learn vars//
			if (iterations % 500 == 0) {
				// Integer division: 1500 passes read 50 and the 3000-pass cap reaches 100.
				LearnProgress = iterations / 30;

				float e = 0;

				for (int i = 0; i < er.length; i++) {
					e += Abs(er[i]);
				}

				e /= er.length;

				// Mean absolute row error, truncated to four decimals by RoundD.
				Error = String.valueOf(RoundD(e));
			}
			if (iterations > 3000) {
				break;
			}
		}
		LearnProgress = iterations / 30;

		
		float e = 0;
		
		for(int i = 0; i< er.length; i++) {
			e+=Abs(er[i]);
		}
		
		e /= er.length;
		
		Error =  String.valueOf(RoundD(e));
		Leanring = false;
		
	}

	public void Vahy() {
		for (int j = 0; j < Numol + 1; j++) {

			for (int j2 = 0; j2 < getL(j).sizenlist(); j2++) {

				for (int i = 0; i < getL(j).getNRel(j2).getNW(); i++) {
					Neuron n = getL(j + 1).getNRel(i);

					System.out.println("Neuron id: " + getL(j).getNRel(j2).getID() + ", To neuron id: " + n.getID() + ", Vaha: " + getL(j).getNRel(j2).getW(n.getID()) + " , Vrstva: " + getL(j).getNRel(j2).LNum
							+ " To: " + (getL(j).getNRel(j2).LNum + 1));

				}
			}
		}
	}

	private float LearnP(float[] input, float[] corect, float lr, float mom) {
		Clear();
		Input(input);

		for (int j = 0; j < Numol + 1; j++) {
			for (int j2 = 0; j2 < getL(j).sizenlist(); j2++) {
				getL(j).getNRel(j2).innerC();
			}
		}

		// Runs from the output layer down to layer 1, so deltas of layer j exist before layer j-1
		// sums them.
		for (int j = Numol; j > 0; j--) {

			for (int j2 = getL(j).sizenlist() - 1; j2 >= 0; j2--) {

				//For layer stuff//
				if (j == Numol && j != 0) {
					//Output
					Neuron n = getL(j).getNRel(j2);
					// Error times the sigmoid slope out*(1-out), scaled by ActFce(1), a constant
					// of about 0.731 under the sigmoid.
					float delta = ActFce(1) * n.getOutput() * (1 - n.getOutput()) * (corect[j2] - n.getOutput());

					getL(j).getNRel(j2).setDelta(delta);

					//weights calc.
					for (int k = 0; k < getL(j - 1).sizenlist(); k++) { 
						
						// Each weight is stored on the sending neuron, keyed by the receiving
						// neuron's id, so n.in[k] is looked up as the sender.
						float twh = getNebid(n.in[k]).getW(n.id);
						// New step is lr*delta*senderOutput plus mom times the previous step; e.g.
						// lr 0.5, delta 0.1, output 0.8, previous 0.02 gives 0.04+0.014 = 0.054.
						float deltaw = lr * delta * getNebid(n.in[k]).getOutput() + mom * getNebid(n.in[k]).getDeltaw(n.getID());
						getNebid(n.in[k]).setDeltaw(n.getID(), deltaw);
						float wh = twh + deltaw;
						
						getNebid(n.in[k]).setW(n.getID(), wh);
					}
				} else if (j != 0) {
					//Hidden
					Neuron n = getL(j).getNRel(j2);
					// Bias neurons get no delta, but their outgoing weights are still updated as
					// senders into the layer above.
					if (!n.bi) {
						float hl = 0;

						// Sums downstream delta times weight over this neuron's outgoing weights, as
						// they were in the forward pass: the step just taken on each is taken off.
						// Column 1 of w holds the target neuron id.
						for (int k = 0; k < n.w.length; k++) { //calculate hl

							hl += getNebid((int) n.w[k][1]).getDelta() * (n.getW((int) n.w[k][1]) - n.getDeltaw((int) n.w[k][1]));

						}

						float delta = ActFce(1) * n.getOutput() * (1 - n.getOutput()) * hl;

						getL(j).getNRel(j2).setDelta(delta);

						//weights calc.
						for (int k = 0; k < getL(j - 1).sizenlist(); k++) {
							float twh = getNebid(n.in[k]).getW(n.getID());
							float deltaw = lr * delta * getNebid(n.in[k]).getOutput() + mom * getL(j - 1).getNRel(k).getDeltaw(n.getID());
							getL(j - 1).getNRel(k).setDeltaw(n.getID(), deltaw);
							float wh = twh + deltaw;
							getNebid(n.in[k]).setW(n.getID(), wh);

						}

					}
				}
			}
		}

		// A second forward pass with the updated weights yields the returned error, so it reflects
		// the row after this step.
		Clear();
		Input(input);

		for (int gg = 0; gg < Numol + 1; gg++) {
			for (int j2 = 0; j2 < getL(gg).sizenlist(); j2++) {
				getL(gg).getNRel(j2).innerC();
			}
		}

		OutText();

		float Err = 0;

		// Sum of absolute output errors; e.g. targets 1, 0 against outputs 0.9, 0.2 give 0.3.
		for (int j = 0; j < corect.length; j++) {
			Err += Abs(corect[j] - result[j]);
		}

		return Err;
	}

	/**
	 * Code 1 is the logistic sigmoid and 2 a step at 0; any other code returns 0, which makes
	 * every delta 0.
	 */
	private float ActFce(float x) {
		
		if (function == 1) {
		return 1 / (1 + (float) Math.pow(Math.E, -x));
		}else
			
		if (function == 2) {
			if(x >= 0) {
				return 1;
			}else {
				return 0;
		}
	}
		return 0;
	}

	private void Input(float[] values) {
		for (int j = 0; j < values.length; j++) {
			Ilay.getNRel(j).setInner(values[j]);
		}
	}

	/**
	 * Truncates toward zero at four decimals: 0.123456 becomes 0.1234.
	 */
	private float RoundD(float output) {

		float show = output * 10000;
		show = (int) show;
		show /= 10000;

		return show;
	}

	/**
	 * The output layer has no bias, so its size equals outputCount and matches result.
	 */
	public void OutText() {
		for (int j2 = getL(Numol).sizenlist() - 1; j2 >= 0; j2--) {
			result[j2] = getL(Numol).getNRel(j2).output;
		}
	}

	public int getID() {
		ID++;
		return (ID - 1);
	}
	
	/**
	 * Linear search over all layers for id i, null if absent; LearnP calls it for every weight it
	 * reads or writes.
	 */
	public Neuron getNebid(int i) {
		for (int j = 0; j < Numol + 1; j++) {

			for (int j2 = 0; j2 < getL(j).sizenlist(); j2++) {
                   if(getL(j).getNRel(j2).getID() == i) {
                	   return getL(j).getNRel(j2);
                   }
			}
		}
		return null;
	}
	
	public void Randomize() {
		for (int j = 0; j < Numol + 1; j++) {
			for (int j2 = 0; j2 < getL(j).sizenlist(); j2++) {
				getL(j).getNRel(j2).RndW();
			}
		}
	}
	
	public static float Abs(float f) {
		if (f < 0) {
			f *= -1;
		}
		return f;
	}
	
}
