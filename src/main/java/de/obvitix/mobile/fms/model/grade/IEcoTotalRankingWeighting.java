package de.obvitix.mobile.fms.model.grade;

/**
 * An interface for getting the eco total score weight-factor
 */
public interface IEcoTotalRankingWeighting
{
    /**
     * Returns the integer weight used for the given channel in the total score.
     */
    int getWeightingFactor( EcoTotalRankingWeightingKey weighting );
}
