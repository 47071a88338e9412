/*
 * Keeps a layer's neurons in creation order. Init adds NNeu regular neurons and, except on the
 * output layer (number equal to Main.nw's Numol), one trailing Bias counted into NNeu. getNids
 * returns regular-neuron ids only, getNidsA every id.
 */
package NetWork;

import Core.Main;

import java.util.ArrayList;

public class Layer {

	int NNeu;
	int LNum;
	
	ArrayList<Neuron> nlist;

	public Layer(int neuronCount, int layerNum) {
		NNeu = neuronCount;
		LNum = layerNum;

		nlist = new ArrayList<Neuron>();
	}

	public void Init() {

		for (int i = 0; i < NNeu; i++) {
			Neuron n = new Neuron(LNum);
			nlist.add(n);
		}
		
		if(LNum != Main.nw.getNumol()) {
		Bias b = new Bias(LNum);
		nlist.add(b);
		NNeu++;
		}
	}

	/**
	 * An index past the end gives null rather than throwing.
	 */
	public Neuron getNRel(int i) {
		if (i < nlist.size()) {
			return nlist.get(i);
		}
		return null;
	}
	
	public int[] getNids() {
		
		int NNeuI =  0;
		
		if(LNum == Main.nw.Numol) {
			NNeuI = NNeu;	
		}else {
			NNeuI = NNeu - 1;
		}
		
		int off = 0;
		
		if(NNeuI<= 0) {
			NNeuI = 1;
		}
		int[] ret = new int[NNeuI];
		
		for (int i = 0; i < NNeuI; i++) {
			if(nlist.get(i).bi) {
				off++;				
			}else {
			ret[i - off] = nlist.get(i).getID();
			}
		}
		return ret;
	}
	
	public int sizenlist() {
		return nlist.size();
	}
	
	public int[] getNidsA() {
		int[] ret = new int[NNeu];
		
		for (int i = 0; i < NNeu; i++) {
			ret[i] =nlist.get(i).getID();
		}
		return ret;
	}
}
