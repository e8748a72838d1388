/*
 * Base class for the FMS data algorithms. Subclasses collect samples through setData and expose
 * the collected number through getResultValue. getResult formats that number and then calls reset,
 * so reading a result also starts a fresh collection. The persistencer set through setPersistencer
 * supplies the configuration values and is passed on to the coasting-mode detectors. It must be
 * set before any helper here is used.
 */
package de.obvitix.mobile.fms.algorithm;

import de.obvitix.mobile.fms.algorithm.base.CoastingModeFMS1DetectionAlgo;
import de.obvitix.mobile.fms.algorithm.base.CoastingModeFMS2DetectionAlgo;
import de.obvitix.mobile.fms.model.IExtendedPersistencer;
import de.obvitix.mobile.fms.model.IFmsData;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public abstract class AbstractFmsAlgorithm implements IFmsAlgorithm {
	private IExtendedPersistencer persistencer;

	
	abstract protected double getResultValue();
	
	/**
	 * Each call builds a new detector wired to the current persistencer, so the persistencer must
	 * be set before the detector is fetched.
	 */
	protected CoastingModeFMS1DetectionAlgo getCoastingModeFMS1DetectionAlgo() {
		CoastingModeFMS1DetectionAlgo algo = new CoastingModeFMS1DetectionAlgo();
		algo.setPersistencer(getPersistencer());
		return algo;		
	}
	
	protected CoastingModeFMS2DetectionAlgo getCoastingModeFMS2DetectionAlgo() {
		CoastingModeFMS2DetectionAlgo algo = new CoastingModeFMS2DetectionAlgo();
		algo.setPersistencer(getPersistencer());
		return algo;		
	}

	/**
	 * Adds the optional hidden bonus to the configured limit and treats a missing bonus as 0; for
	 * example, a limit of 80 with a bonus of 5 gives 85.
	 */
	protected double getHighSpeedLimit() {
		Double bonusSpeed = getPersistencer().loadDouble("ECO_DRIVING_MAX_HIGH_SPEED_LIMIT_HIDDEN_BONUS_SPEED");
		if (bonusSpeed == null) {
			bonusSpeed = Double.valueOf(0D);
		}
		return getPersistencer().loadDouble("ECO_DRIVING_MAX_HIGH_SPEED_LIMIT") + bonusSpeed;
	}
	
	/**
	 * The value is read before reset() clears it. US symbols keep '.' as the decimal separator, so
	 * callers can parse the text back with new Double.
	 */
	protected String getResult(String pnFormat) {	
		double result = getResultValue();
		reset();
		DecimalFormat df = new DecimalFormat(pnFormat, DecimalFormatSymbols.getInstance(Locale.US));
		return df.format(result);	
	}
	
	/**
	 * Values above pnMax are reported as 0 rather than clamped; with pnMax 200, a value of 250
	 * yields "0" for the pattern "0".
	 */
	protected String getResult(String pnFormat, double pnMax) {	
		double result = getResultValue();
		if (result > pnMax) {
			result = 0D;
		}
		reset();
		DecimalFormat df = new DecimalFormat(pnFormat, DecimalFormatSymbols.getInstance(Locale.US));
		return df.format(result);	
	}


	/**
	 * @return the persistencer
	 */
	protected IExtendedPersistencer getPersistencer() {
		return persistencer;
	}

	/* (non-Javadoc)
	 * @see de.obvitix.mobile.fms.algorithm.IFmsAlgorithm#setDataIsNotValid(de.obvitix.mobile.fms.model.IFmsData)
	 */
	@Override
	public void setDataIsNotValid(IFmsData pnResult) {		
	}

	/* (non-Javadoc)
	 * @see de.obvitix.mobile.fms.algorithm.IFmsAlgorithm#setPersistencer(de.obvitix.mobile.fms.model.IExtendedPersistencer)
	 */
	@Override
	public void setPersistencer(IExtendedPersistencer pnPersistencer) {
		this.persistencer = pnPersistencer;
	}	
}
