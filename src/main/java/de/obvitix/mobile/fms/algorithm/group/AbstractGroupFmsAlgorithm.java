/*
 * Splits one measurement into value buckets built from a semicolon-separated threshold list, runs
 * one bucket algorithm per range, and joins their results into one "min,max,result;" string.
 * Subclasses supply thresholds, number format, sample filter and bucket algorithm. The
 * persistencer must be set before the first getResult, reset or setData, because those build the
 * buckets lazily from persisted thresholds.
 */
package de.obvitix.mobile.fms.algorithm.group;

import de.obvitix.mobile.fms.algorithm.AbstractFmsAlgorithm;
import de.obvitix.mobile.fms.model.IFmsData;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class AbstractGroupFmsAlgorithm extends AbstractFmsAlgorithm {
	
	private List<GroupFmsAlgorithmDefinition> algos = null;
	
	private List<Double> getThresholds() {
		// Commas are read as decimal points and unparsable tokens are printed and skipped, so
		// "10;20,5;x" yields [10.0, 20.5] and an empty string yields no thresholds.
		String[] thresholdStrings = getThresholdsString().split(";");
		List<Double> thresholds = new ArrayList<Double>();
		for (String thresholdString : thresholdStrings) {
			try {
				thresholds.add(new Double(thresholdString.replace(",", ".")));
			} catch (Exception e) {
				System.out.print("Token " + thresholdString + " konnte nicht geparst werden."); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return thresholds;
	}
	
	/**
	 * The default of null keeps every bucket in the result string.
	 */
	protected List<String> FilterOnValues(){
		return null;
	};
	
	protected abstract String getThresholdsString();
	
	protected abstract String getThresholdFormat();
	
	private String thresholdToString(double threshold) {
		if (threshold == Double.POSITIVE_INFINITY) {
			return "max"; //$NON-NLS-1$
		} else if (threshold == Double.NEGATIVE_INFINITY) {
			return "min"; //$NON-NLS-1$
		} else {
			return new DecimalFormat(getThresholdFormat(), new DecimalFormatSymbols(Locale.US)).format(threshold).replace(",", "."); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
	
	/**
	 * Built once and cached: thresholds [10, 20] give buckets (-inf,10), (10,20) and (20,+inf),
	 * each with a fresh algorithm and this persistencer; no thresholds give a single bucket
	 * spanning everything.
	 */
	protected List<GroupFmsAlgorithmDefinition> getGroupedAlgos() {
		if (algos == null) {
			algos = new ArrayList<GroupFmsAlgorithmDefinition>();
			double min = Double.NEGATIVE_INFINITY;
			for (double threshold : getThresholds()) {
				algos.add(new GroupFmsAlgorithmDefinition(this.getAlgorithm(), min, threshold));
				min = threshold;
			}
			// Und dann noch Max
			algos.add(new GroupFmsAlgorithmDefinition(this.getAlgorithm(), min, Double.POSITIVE_INFINITY));
			for (GroupFmsAlgorithmDefinition algo : algos) {
				algo.algo.setPersistencer(getPersistencer());
			}
		}
		return algos;
	}

	@Override
	public String getResult() {
		// For the buckets above, the string reads "min,10,a;10,20,b;20,max,c;", with a trailing
		// semicolon.
		StringBuilder res = new StringBuilder();
		for (GroupFmsAlgorithmDefinition algo : getGroupedAlgos()) {
			String nativeRes = algo.algo.getResult();
			if (FilterOnValues() != null && FilterOnValues().contains(nativeRes))
				continue;
			res.append(thresholdToString(algo.minValue));
			res.append(",");
			res.append(thresholdToString(algo.maxValue));
			res.append(",");
			res.append(nativeRes);
			res.append(";");
		}
		return res.toString();
	}

	@Override
	public void reset() {
		for (GroupFmsAlgorithmDefinition algo : getGroupedAlgos()) {
			algo.algo.reset();
		}
	}

	@Override
	public void setData(IFmsData data) {
		for (GroupFmsAlgorithmDefinition algo : getGroupedAlgos()) {
			// A sample the subclass rejects is still handed on, marked invalid, so every bucket
			// sees every sample.
			if (shouldFmsDataUsedForAggregation(data))
				algo.algo.setData(data);
			else
				algo.algo.setDataIsNotValid(data);
		}
	}

	protected abstract boolean shouldFmsDataUsedForAggregation(IFmsData data);
	protected abstract IGroupableFmsAlgorithm getAlgorithm();
	
	@Override
	protected double getResultValue() {
		return 0;
	}
}
