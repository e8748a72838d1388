package de.obvitix.mobile.fms.model;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Enthält die Füllstandswerte für einen bestimmten Bereich der Ecoauswertung.
 * 
 * @see IEcoCluster
 */
public class RankingData implements Serializable
{

	/**
	 * Fixed so that already serialized instances still deserialize after the class changes.
	 */
	private static final long serialVersionUID = 7612154846008415451L;

	/** Liste der Füllstände */
	private double[] ecoGradeKeys;
	
	/** Gibt den prozentualen Anteil an */
	private double percentage;

	/**
	 * Gibt an, wie der Bereich im Gesamtranking gewichtet werden soll. 1 ist
	 * die Normalgewichtung.
	 */
	private int weightFactor;

	/** Default constructor für rankingDate ohne Werte */
	public RankingData()
	{
		
	}

	/** Ermittelt die Note, anhand der Füllstandswerte */
	public double getGrade()
	{
		// Grades run from 1 to 6 and need at least five keys, because indices 0 to 4 are read.
		// After the default constructor the keys are null until setGradeKeys runs. Key order sets
		// the direction. With ascending keys 10;20;50;70;90, a percentage of 55 gives 4 and 95
		// gives 6. With descending keys 90;70;50;20;10, 55 gives 3 and 95 gives 1.
		double grade = 0;
		// Equal first and last keys fall into the ascending branch. A percentage exactly on a key
		// counts as past it in both branches: ascending 90 gives 6, descending 10 gives 5.
		if (getEcoGradeKeys()[0] > getEcoGradeKeys()[4])
		{
			if (getPercentage() < getEcoGradeKeys()[4])
				grade = 6;
			else if (getPercentage() < getEcoGradeKeys()[3])
				grade = 5;
			else if (getPercentage() < getEcoGradeKeys()[2])
				grade = 4;
			else if (getPercentage() < getEcoGradeKeys()[1])
				grade = 3;
			else if (getPercentage() < getEcoGradeKeys()[0])
				grade = 2;
			else
				grade = 1;
		}
		else
		{
			if (getPercentage() >= getEcoGradeKeys()[4])
				grade = 6;
			else if (getPercentage() >= getEcoGradeKeys()[3])
				grade = 5;
			else if (getPercentage() >= getEcoGradeKeys()[2])
				grade = 4;
			else if (getPercentage() >= getEcoGradeKeys()[1])
				grade = 3;
			else if (getPercentage() >= getEcoGradeKeys()[0])
				grade = 2;
			else
				grade = 1;
		}
		return grade;
	}

	/**
	 * Berechnet den Schwellenwert 1 auf dem Balken. Entspricht der selben wie
	 * in getThreshold2()
	 */
	public double getThreshold1()
	{
		// Without keys, or with fewer than four, the bar falls back to 33. Otherwise the threshold
		// is key [1].
		if (getEcoGradeKeys() == null)
			return 33;

		if (getEcoGradeKeys().length >= 4)
			return getEcoGradeKeys()[1];

		return 33;
	}

	/**
	 * Berechnet den Schwellenwert 2 auf dem Balken. Entspricht der selben wie
	 * in getThreshold1()
	 */
	public double getThreshold2()
	{
		// Same fallback rule as getThreshold1, using 66 and key [3].
		if (getEcoGradeKeys() == null)
			return 66;

		if (getEcoGradeKeys().length >= 4)
			return getEcoGradeKeys()[3];

		return 66;
	}

	/** Setzt die Füllstände */
	public void setGradeKeys(String gradeKeys)
	{
		// Keys must be whole numbers because Integer.parseInt is used, so "10.5" fails. A null
		// string throws before the new array is made and leaves the old keys in place. A bad token
		// leaves the new array with the earlier keys parsed and the rest 0. Errors only go to
		// System.err and nothing is thrown.
		try
		{
			String[] values = gradeKeys.split(";");

			ecoGradeKeys = new double[values.length];
			for (int i = 0; i < values.length; i++)
				ecoGradeKeys[i] = Integer.parseInt(values[i]);
		}
		catch (Exception ex)
		{
			System.err.println("Ranking Data konnte nicht geparst werden");
		}
	}

	@Override
	public String toString()
	{
		// This calls getGrade, so it needs the same five keys.
		return "Ranking: " + getPercentage() + "%; Grade: " + getGrade() + "; GradeKeys"
				+ Arrays.toString(getEcoGradeKeys());
	}

	public boolean showPercentage()
	{
		return true;
	}

	/**
	 * Erzeugt einen neuen Füllstand mit den gegebenen Daten
	 * 
	 * @param percentage
	 *            Gibt an wie viele Prozent von der Fahrzeit wo gewesen ist.
	 * @param gradeKeys
	 *            Gibt durch ";" getrennte prozentwerte ab wann man wie viele
	 *            Prozent von der Skala gewinnt. Bsp: 10;20;50;70;90
	 * @param weightFactor
	 *            Gibt an, wie der Bereich im Gesamtranking gewichtet werden
	 *            soll. 1 ist die Normalgewichtung.
	 */

	public RankingData(double percentage, String gradeKeys, int weightFactor)
	{
		// setGradeKeys never throws, so percentage and weightFactor are set even when the key
		// string is bad.
		setPercentage(percentage);
		setGradeKeys(gradeKeys);
		this.weightFactor = weightFactor;
	}

	public double[] getEcoGradeKeys()
	{
		return ecoGradeKeys;
	}

	public double getPercentage()
	{
		return percentage;
	}

	public int getWeightFactor()
	{
		return weightFactor;
	}

	public void setPercentage(double percentage)
	{
		this.percentage = percentage;
	}

	public void setWeightFactor(int weightFactor)
	{
		this.weightFactor = weightFactor;
	}
}
