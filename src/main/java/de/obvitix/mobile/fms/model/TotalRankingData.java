/*
 * Stores an overall ranking grade, derives a percentage from it and reports that the percentage is
 * not to be shown.
 */
package de.obvitix.mobile.fms.model;

import de.obvitix.mobile.base.utils.round.RoundHelper;

public class TotalRankingData extends RankingData
{
    private double grade;

    @Override
    public double getPercentage() {
        // Grade 1 maps to 0 and each further grade step adds 20, so grade 3.5 gives 50.
        return RoundHelper.round((getGrade() - 1) * 20, 1);
    }

    @Override
    public double getGrade() {
        return grade;
    }

    public void setGrade(double grade) {
        this.grade = grade;
    }

    @Override
    public boolean showPercentage() {
        return  false;
    }
}
