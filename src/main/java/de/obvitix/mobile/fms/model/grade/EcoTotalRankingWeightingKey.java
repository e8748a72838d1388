package de.obvitix.mobile.fms.model.grade;

/**
 * Keys for weighting the single channels of the total ranking
 */
public enum EcoTotalRankingWeightingKey
{
    /**
     * Each constant names one ranking channel whose weight getWeightingFactor supplies.
     */
    EngineRuntimeAtStanding,
    DrivingInSpeedLimit,
    DrivingInEngineSpeedLimit,
    HeavyBraking,
    AvoidableStops,
    CoastingMode,
    PreventiveDriving,
    BreakingDistance,
    CruiseControlUsage
}
