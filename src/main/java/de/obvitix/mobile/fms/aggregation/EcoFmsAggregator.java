/*
 * Keeps one running aggregate of eco-driving data, extended by each IEcoCluster passed to
 * process(). A fixed list of per-property aggregation objects folds each eco cluster into the open
 * IAggregatedEcoFmsCluster. Start values are copied once when an aggregate opens, and end values
 * are overwritten on every call. The constructor reloads the open aggregate from the persistencer,
 * which is then rewritten under the same key after every process() and reset() call, and
 * registered listeners receive clones of it. reset() closes the open aggregate, so the next
 * process() call builds a fresh one from the factory; process() and reset() are synchronized on
 * the instance.
 */
package de.obvitix.mobile.fms.aggregation;

import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.fms.aggregation.algorithm.DoubleSumAggregationAlgorithm;
import de.obvitix.mobile.fms.aggregation.algorithm.DurationSumAggregationAlgorithm;
import de.obvitix.mobile.fms.aggregation.algorithm.FMSVersionAggregationAlgorithm;
import de.obvitix.mobile.fms.aggregation.algorithm.GroupedValueAggregationAlgorithm;
import de.obvitix.mobile.fms.aggregation.algorithm.IAggregationAlgorithm;
import de.obvitix.mobile.fms.aggregation.algorithm.IntegerAverageAggregationAlgorithm;
import de.obvitix.mobile.fms.aggregation.algorithm.IntegerMaxAggregationAlgorithm;
import de.obvitix.mobile.fms.aggregation.algorithm.IntegerSumAggregationAlgorithm;
import de.obvitix.mobile.fms.model.FMSVersion;
import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IPersistencer;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds at most one open aggregate at a time, in currentAggregatedCluster. A closed aggregate is
 * not kept: finishCurrentCluster hands a clone of it to the listeners and then drops the
 * reference.
 */
public class EcoFmsAggregator
implements IEcoFmsAggregator
{
  /**
   * Supplies new aggregates; create() is called once per new aggregate in setNewCluster. Its
   * result must not be null, because setStartValues writes into it right away without a check.
   */
  private final IAggregatedEcofmsClusterFactory clusterFactory;

  /**
   * Backing store for the open aggregate, always addressed with the key
   * ECO_DRIVING_AGGREGATED_CLUSTER. load() reads that key once in the constructor, and save()
   * overwrites it after each process() and reset(), with null when no aggregate is open.
   */
  private final IPersistencer persistencer;

  /**
   * The aggregate being filled, or null when none is open. It is null after reset(), after a
   * constructor load that returned null, and for a moment inside process() between
   * finishCurrentCluster and setNewCluster. aggregate() and setEndValues() do nothing while it is
   * null.
   */
  private IAggregatedEcoFmsCluster currentAggregatedCluster;

  /**
   * Listeners are kept in registration order. Only register() adds to this list, and it skips
   * entries that are already present by equals, so each listener is called at most once per
   * notification.
   */
  private final List<IAggregatedEcoFmsClusterListener> listeners = new ArrayList<>();

  /**
   * Set by reset() and cleared in startNewCluster() on the next process() call, whichever of its
   * first two branches runs. Because it starts false, a freshly built aggregator keeps extending
   * an aggregate that load() restored instead of opening a new one.
   */
  private boolean reset = false;

  /**
   * Filled once by initAggregationAlgos() in the constructor and only read afterwards. aggregate()
   * applies the entries in insertion order. The wildcard type lets Integer, Double, Duration,
   * String and FMSVersion entries share one list and one loop.
   */
  private final List<IAggregationAlgorithm<?>> aggregationAlgos = new ArrayList<>();

  /**
   * Aggregates distanceOverRecommendedCruiseControlSpeed with the same three accessors the
   * anonymous entries use. As a static nested class it holds no reference to an aggregator
   * instance, whereas the anonymous entries, created in an instance method, hold one. It is added
   * as the last list entry.
   */
  private static class MyDoubleSumAggregationAlgorithm
  extends DoubleSumAggregationAlgorithm {
    /**
     * Running value, read from the open aggregate; the base class pairs it with getNewValue and
     * stores the result through setAggregatedValue.
     */
    @Override
    public Double getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
      return cluster.getDistanceOverRecommendedCruiseControlSpeed();
    }

    @Override
    public Double getNewValue(IEcoCluster cluster) {
      return cluster.getDistanceOverRecommendedCruiseControlSpeed();
    }

    @Override
    public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Double value) {
      cluster.setDistanceOverRecommendedCruiseControlSpeed(value);
    }
  }

  /**
   * Same accessor pattern for drivingTimeOverRecommendedCruiseControlSpeed, typed as Duration. It
   * is added second to last, right before the Double entry above.
   */
  private static class MyDurationSumAggregationAlgorithm extends DurationSumAggregationAlgorithm {
    @Override
    public Duration getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
      return cluster.getDrivingTimeOverRecommendedCruiseControlSpeed();
    }

    @Override
    public Duration getNewValue(IEcoCluster cluster) {
      return cluster.getDrivingTimeOverRecommendedCruiseControlSpeed();
    }

    @Override
    public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Duration duration) {
      cluster.setDrivingTimeOverRecommendedCruiseControlSpeed(duration);
    }
  }

  /**
   * The only IntegerMaxAggregationAlgorithm in the list and its first entry, covering
   * maxEngineSpeed. This class only names the property; the choice between the running and the new
   * value belongs to the base class.
   */
  private static class MyIntegerMaxAggregationAlgorithm extends IntegerMaxAggregationAlgorithm {
    @Override
    public Integer getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
      return cluster.getMaxEngineSpeed();
    }

    @Override
    public Integer getNewValue(IEcoCluster cluster) {
      return cluster.getMaxEngineSpeed();
    }

    @Override
    public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Integer value) {
      cluster.setMaxEngineSpeed(value);
    }
  }

  /**
   * load() runs before initAggregationAlgos(). Neither step uses the other's result, and no eco
   * cluster is aggregated during construction, so a restored aggregate is only extended once
   * process() is called.
   */
  public EcoFmsAggregator(IAggregatedEcofmsClusterFactory clusterFactory, IPersistencer persistencer) {
    this.clusterFactory = clusterFactory;
    this.persistencer = persistencer;

    load();

    initAggregationAlgos();
  }

  /**
   * Folds one eco cluster into the open aggregate. The end values are overwritten first; then
   * every entry reads the aggregate's running value and the eco cluster's new value and writes the
   * combined result back. With no open aggregate it returns before touching anything, which is how
   * process() skips folding on a call that must first open an aggregate.
   */
  private void aggregate(IEcoCluster ecoCluster) {
    if (this.currentAggregatedCluster == null) {
      return;
    }

    setEndValues(ecoCluster);

    // Each entry runs once per call and only on currentAggregatedCluster. The combining rule for a
    // property lives in the entry's base class; the entry itself supplies only the getter and
    // setter pair.
    for (IAggregationAlgorithm<?> algo : aggregationAlgos)
      algo.aggregate(this.currentAggregatedCluster, ecoCluster);
  }

  /**
   * Closes the open aggregate. Because of the null check, calling reset() twice in a row hands the
   * closed aggregate to listeners only once; the second call just saves and reports null.
   */
  private void finishCurrentCluster() {
    if (this.currentAggregatedCluster == null)
      return;
    // Listeners are notified before the field is cleared, since notifyListeners needs the object
    // to call getClonedAggregatedCluster() on.
    notifyListeners(this.currentAggregatedCluster);
    this.currentAggregatedCluster = null;
  }

  /**
   * Builds the list in a fixed order: the max entry, then the anonymous IntegerSum, DoubleSum,
   * DurationSum, IntegerAverage, GroupedValue and FMSVersion entries, and finally the two named
   * nested classes. Every anonymous entry overrides getAggregatedValue for the running aggregate,
   * getNewValue for the incoming eco cluster and setAggregatedValue for the stored result, and
   * reads the same-named property on both sides.
   */
  private void initAggregationAlgos() {
    this.aggregationAlgos.add(new MyIntegerMaxAggregationAlgorithm());

    // brakeCount from the eco cluster and the running brakeCount are passed to
    // IntegerSumAggregationAlgorithm, and the result replaces the running count through
    // setBrakeCount.
    this.aggregationAlgos.add(new IntegerSumAggregationAlgorithm()
        {
          @Override
          public Integer getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getBrakeCount();
          }

          @Override
          public Integer getNewValue(IEcoCluster cluster) {
            return cluster.getBrakeCount();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Integer value) {
            cluster.setBrakeCount(value);
          }
        });

    // Same pattern for heavyBrakeCount. It is a separate entry from brakeCount, so neither count
    // is derived from the other in this class.
    this.aggregationAlgos.add(new IntegerSumAggregationAlgorithm()
        {
          @Override
          public Integer getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getHeavyBrakeCount();
          }

          @Override
          public Integer getNewValue(IEcoCluster cluster) {
            return cluster.getHeavyBrakeCount();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Integer value) {
            cluster.setHeavyBrakeCount(value);
          }
        });

    // brakeDistance is a Double property combined by DoubleSumAggregationAlgorithm; the brake
    // count and brake duration entries elsewhere in the list are handled independently of it.
    this.aggregationAlgos.add(new DoubleSumAggregationAlgorithm()
        {
          @Override
          public Double getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getBrakeDistance();
          }

          @Override
          public Double getNewValue(IEcoCluster cluster) {
            return cluster.getBrakeDistance();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Double value) {
            cluster.setBrakeDistance(value);
          }
        });

    // Total distance is aggregated on its own. The partial distances further down (coasting,
    // cruise control, speed limits) are separate entries, and this class enforces no relation
    // between them and the total.
    this.aggregationAlgos.add(new DoubleSumAggregationAlgorithm()
        {
          @Override
          public Double getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getDistance();
          }

          @Override
          public Double getNewValue(IEcoCluster cluster) {
            return cluster.getDistance();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Double value) {
            cluster.setDistance(value);
          }
        });

    // This coasting-mode distance and the next two variants (Fms2, and Fms2 including cruise
    // control) are three independent Double properties, each read and written under its own name.
    this.aggregationAlgos.add(new DoubleSumAggregationAlgorithm()
        {
          @Override
          public Double getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getDistanceInCoastingMode();
          }

          @Override
          public Double getNewValue(IEcoCluster cluster) {
            return cluster.getDistanceInCoastingMode();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Double value) {
            cluster.setDistanceInCoastingMode(value);
          }
        });

    this.aggregationAlgos.add(new DoubleSumAggregationAlgorithm()
        {
          @Override
          public Double getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getDistanceInCoastingModeFms2();
          }

          @Override
          public Double getNewValue(IEcoCluster cluster) {
            return cluster.getDistanceInCoastingModeFms2();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Double value) {
            cluster.setDistanceInCoastingModeFms2(value);
          }
        });

    this.aggregationAlgos.add(new DoubleSumAggregationAlgorithm()
        {
          @Override
          public Double getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getDistanceInCoastingModeFms2IncludeCruiseControl();
          }

          @Override
          public Double getNewValue(IEcoCluster cluster) {
            return cluster.getDistanceInCoastingModeFms2IncludeCruiseControl();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Double value) {
            cluster.setDistanceInCoastingModeFms2IncludeCruiseControl(value);
          }
        });

    // Besides the value accessors, this entry gives the base class a Long counter for both the
    // running aggregate and the incoming eco cluster, plus a setter for the running one. How
    // averageEngineSpeed and averageEngineSpeedCounter are combined is decided in
    // IntegerAverageAggregationAlgorithm.
    this.aggregationAlgos.add(new IntegerAverageAggregationAlgorithm()
        {
          @Override
          public Long getAggregatedValueCounter(IAggregatedEcoFmsCluster cluster) {
            return cluster.getAverageEngineSpeedCounter();
          }

          @Override
          public Long getNewValueCounter(IEcoCluster cluster) {
            return cluster.getAverageEngineSpeedCounter();
          }

          @Override
          public void setAggregatedValueCounter(IAggregatedEcoFmsCluster cluster, Long counter) {
            cluster.setAverageEngineSpeedCounter(counter);
          }

          // The average itself is an Integer, while its counter above is a Long. Both are read
          // from the same-named properties on the aggregate and on the eco cluster.
          @Override
          public Integer getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getAverageEngineSpeed();
          }

          @Override
          public Integer getNewValue(IEcoCluster cluster) {
            return cluster.getAverageEngineSpeed();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Integer value) {
            cluster.setAverageEngineSpeed(value);
          }
        });

    // Fuel at standing, fuel at standing without PTO and fuel with PTO follow as three separate
    // Double entries; none of them is computed from another here.
    this.aggregationAlgos.add(new DoubleSumAggregationAlgorithm()
        {
          @Override
          public Double getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getFuelConsumptionAtStanding();
          }

          @Override
          public Double getNewValue(IEcoCluster cluster) {
            return cluster.getFuelConsumptionAtStanding();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Double value) {
            cluster.setFuelConsumptionAtStanding(value);
          }
        });

    this.aggregationAlgos.add(new DoubleSumAggregationAlgorithm()
        {
          @Override
          public Double getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getFuelConsumptionAtStandingWithoutPto();
          }

          @Override
          public Double getNewValue(IEcoCluster cluster) {
            return cluster.getFuelConsumptionAtStandingWithoutPto();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Double value) {
            cluster.setFuelConsumptionAtStandingWithoutPto(value);
          }
        });

    this.aggregationAlgos.add(new DoubleSumAggregationAlgorithm()
        {
          @Override
          public Double getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getFuelConsumptionWithPto();
          }

          @Override
          public Double getNewValue(IEcoCluster cluster) {
            return cluster.getFuelConsumptionWithPto();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Double value) {
            cluster.setFuelConsumptionWithPto(value);
          }
        });

    // Refuelled diesel, and AdBlue in the next entry, are handled by DoubleSumAggregationAlgorithm
    // in the same way as the distance properties.
    this.aggregationAlgos.add(new DoubleSumAggregationAlgorithm()
        {
          @Override
          public Double getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getRefuelDiesel();
          }

          @Override
          public Double getNewValue(IEcoCluster cluster) {
            return cluster.getRefuelDiesel();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Double value) {
            cluster.setRefuelDiesel(value);
          }
        });

    this.aggregationAlgos.add(new DoubleSumAggregationAlgorithm()
        {
          @Override
          public Double getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getRefuelAdBlue();
          }

          @Override
          public Double getNewValue(IEcoCluster cluster) {
            return cluster.getRefuelAdBlue();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Double value) {
            cluster.setRefuelAdBlue(value);
          }
        });

    // First of the Duration entries. Duration is this codebase's own type from
    // base.utils.datetime, and combining two Durations is left to DurationSumAggregationAlgorithm.
    this.aggregationAlgos.add(new DurationSumAggregationAlgorithm()
        {
          @Override
          public Duration getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getEngineRuntime();
          }

          @Override
          public Duration getNewValue(IEcoCluster cluster) {
            return cluster.getEngineRuntime();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Duration duration) {
            cluster.setEngineRuntime(duration);
          }
        });

    this.aggregationAlgos.add(new DurationSumAggregationAlgorithm()
        {
          @Override
          public Duration getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getEngineRuntimeAtStanding();
          }

          @Override
          public Duration getNewValue(IEcoCluster cluster) {
            return cluster.getEngineRuntimeAtStanding();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Duration duration) {
            cluster.setEngineRuntimeAtStanding(duration);
          }
        });

    this.aggregationAlgos.add(new DurationSumAggregationAlgorithm()
        {
          @Override
          public Duration getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getEngineRuntimeWithAuxiliaryDriveSystem();
          }

          @Override
          public Duration getNewValue(IEcoCluster cluster) {
            return cluster.getEngineRuntimeWithAuxiliaryDriveSystem();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Duration duration) {
            cluster.setEngineRuntimeWithAuxiliaryDriveSystem(duration);
          }
        });

    this.aggregationAlgos.add(new DurationSumAggregationAlgorithm()
        {
          @Override
          public Duration getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getEngineRuntimeWithCruiseControl();
          }

          @Override
          public Duration getNewValue(IEcoCluster cluster) {
            return cluster.getEngineRuntimeWithCruiseControl();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Duration duration) {
            cluster.setEngineRuntimeWithCruiseControl(duration);
          }
        });

    this.aggregationAlgos.add(new DurationSumAggregationAlgorithm()
        {
          @Override
          public Duration getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getBrakeDuration();
          }

          @Override
          public Duration getNewValue(IEcoCluster cluster) {
            return cluster.getBrakeDuration();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Duration duration) {
            cluster.setBrakeDuration(duration);
          }
        });

    this.aggregationAlgos.add(new DurationSumAggregationAlgorithm()
        {
          @Override
          public Duration getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getDurationInCoastingMode();
          }

          @Override
          public Duration getNewValue(IEcoCluster cluster) {
            return cluster.getDurationInCoastingMode();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Duration duration) {
            cluster.setDurationInCoastingMode(duration);
          }
        });

    this.aggregationAlgos.add(new DurationSumAggregationAlgorithm()
        {
          @Override
          public Duration getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getDurationInCoastingModeFms2IncludeCruiseControl();
          }

          @Override
          public Duration getNewValue(IEcoCluster cluster) {
            return cluster.getDurationInCoastingModeFms2IncludeCruiseControl();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Duration duration) {
            cluster.setDurationInCoastingModeFms2IncludeCruiseControl(duration);
          }
        });

    this.aggregationAlgos.add(new DurationSumAggregationAlgorithm()
        {
          @Override
          public Duration getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getDurationInSpeedLimit();
          }

          @Override
          public Duration getNewValue(IEcoCluster cluster) {
            return cluster.getDurationInSpeedLimit();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Duration duration) {
            cluster.setDurationInSpeedLimit(duration);
          }
        });

    this.aggregationAlgos.add(new DurationSumAggregationAlgorithm()
        {
          @Override
          public Duration getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getDurationInEngineSpeedLimit();
          }

          @Override
          public Duration getNewValue(IEcoCluster cluster) {
            return cluster.getDurationInEngineSpeedLimit();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Duration duration) {
            cluster.setDurationInEngineSpeedLimit(duration);
          }
        });

    // Total driving time, kept apart from the driving times with and without cruise control
    // further down, just as total distance is kept apart from its partial distances.
    this.aggregationAlgos.add(new DurationSumAggregationAlgorithm()
        {
          @Override
          public Duration getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getDrivingTime();
          }

          @Override
          public Duration getNewValue(IEcoCluster cluster) {
            return cluster.getDrivingTime();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Duration duration) {
            cluster.setDrivingTime(duration);
          }
        });

    this.aggregationAlgos.add(new DurationSumAggregationAlgorithm()
        {
          @Override
          public Duration getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getDurationWithHeavyBreaking();
          }

          @Override
          public Duration getNewValue(IEcoCluster cluster) {
            return cluster.getDurationWithHeavyBreaking();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Duration duration) {
            cluster.setDurationWithHeavyBreaking(duration);
          }
        });

    // stopCount is an Integer entry; the nullStopCount entry that follows is a separate property
    // with the same base class.
    this.aggregationAlgos.add(new IntegerSumAggregationAlgorithm()
        {
          @Override
          public Integer getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getStopCount();
          }

          @Override
          public Integer getNewValue(IEcoCluster cluster) {
            return cluster.getStopCount();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Integer value) {
            cluster.setStopCount(value);
          }
        });

    this.aggregationAlgos.add(new IntegerSumAggregationAlgorithm()
        {
          @Override
          public Integer getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getNullStopCount();
          }

          @Override
          public Integer getNewValue(IEcoCluster cluster) {
            return cluster.getNullStopCount();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Integer value) {
            cluster.setNullStopCount(value);
          }
        });

    // Distance with cruise control, and without it in the next entry, are separate properties;
    // nothing here checks that together they match the total distance.
    this.aggregationAlgos.add(new DoubleSumAggregationAlgorithm()
        {
          @Override
          public Double getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getDistanceWithCruiseControl();
          }

          @Override
          public Double getNewValue(IEcoCluster cluster) {
            return cluster.getDistanceWithCruiseControl();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Double value) {
            cluster.setDistanceWithCruiseControl(value);
          }
        });

    this.aggregationAlgos.add(new DoubleSumAggregationAlgorithm()
        {
          @Override
          public Double getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getDistanceWithoutCruiseControl();
          }

          @Override
          public Double getNewValue(IEcoCluster cluster) {
            return cluster.getDistanceWithoutCruiseControl();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Double value) {
            cluster.setDistanceWithoutCruiseControl(value);
          }
        });

    this.aggregationAlgos.add(new DurationSumAggregationAlgorithm()
        {
          @Override
          public Duration getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getDurationInExtremeEngineSpeedLimit();
          }

          @Override
          public Duration getNewValue(IEcoCluster cluster) {
            return cluster.getDurationInExtremeEngineSpeedLimit();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Duration duration) {
            cluster.setDurationInExtremeEngineSpeedLimit(duration);
          }
        });

    this.aggregationAlgos.add(new DurationSumAggregationAlgorithm()
        {
          @Override
          public Duration getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getDurationInExtremeSpeedLimit();
          }

          @Override
          public Duration getNewValue(IEcoCluster cluster) {
            return cluster.getDurationInExtremeSpeedLimit();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Duration duration) {
            cluster.setDurationInExtremeSpeedLimit(duration);
          }
        });

    this.aggregationAlgos.add(new DoubleSumAggregationAlgorithm()
        {
          @Override
          public Double getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getFuelConsumptionWithCruiseControl();
          }

          @Override
          public Double getNewValue(IEcoCluster cluster) {
            return cluster.getFuelConsumptionWithCruiseControl();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Double value) {
            cluster.setFuelConsumptionWithCruiseControl(value);
          }
        });

    this.aggregationAlgos.add(new DoubleSumAggregationAlgorithm()
        {
          @Override
          public Double getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getFuelConsumptionWithoutCruiseControl();
          }

          @Override
          public Double getNewValue(IEcoCluster cluster) {
            return cluster.getFuelConsumptionWithoutCruiseControl();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Double value) {
            cluster.setFuelConsumptionWithoutCruiseControl(value);
          }
        });

    // Grouped values are carried as Strings, and this entry only reads and writes them; merging
    // two grouped strings is up to GroupedValueAggregationAlgorithm. This entry and the next three
    // cover engine speed, vehicle speed, acceleration and accelerator pedal position.
    this.aggregationAlgos.add(new GroupedValueAggregationAlgorithm()
        {
          @Override
          public String getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getGroupedEngineSpeed();
          }

          @Override
          public String getNewValue(IEcoCluster cluster) {
            return cluster.getGroupedEngineSpeed();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, String value) {
            cluster.setGroupedEngineSpeed(value);
          }
        });

    this.aggregationAlgos.add(new GroupedValueAggregationAlgorithm()
        {
          @Override
          public String getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getGroupedVehicleSpeed();
          }

          @Override
          public String getNewValue(IEcoCluster cluster) {
            return cluster.getGroupedVehicleSpeed();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, String value) {
            cluster.setGroupedVehicleSpeed(value);
          }
        });

    this.aggregationAlgos.add(new GroupedValueAggregationAlgorithm()
        {
          @Override
          public String getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getGroupedAcceleration();
          }

          @Override
          public String getNewValue(IEcoCluster cluster) {
            return cluster.getGroupedAcceleration();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, String value) {
            cluster.setGroupedAcceleration(value);
          }
        });

    this.aggregationAlgos.add(new GroupedValueAggregationAlgorithm()
        {
          @Override
          public String getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getGroupedAcceleratorPedalPosition();
          }

          @Override
          public String getNewValue(IEcoCluster cluster) {
            return cluster.getGroupedAcceleratorPedalPosition();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, String value) {
            cluster.setGroupedAcceleratorPedalPosition(value);
          }
        });

    this.aggregationAlgos.add(new DurationSumAggregationAlgorithm()
        {
          @Override
          public Duration getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getKickdownTime();
          }

          @Override
          public Duration getNewValue(IEcoCluster cluster) {
            return cluster.getKickdownTime();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Duration duration) {
            cluster.setKickdownTime(duration);
          }
        });

    this.aggregationAlgos.add(new DoubleSumAggregationAlgorithm()
        {
          @Override
          public Double getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getDistanceInExtremeHighEngineSpeed();
          }

          @Override
          public Double getNewValue(IEcoCluster cluster) {
            return cluster.getDistanceInExtremeHighEngineSpeed();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Double value) {
            cluster.setDistanceInExtremeHighEngineSpeed(value);
          }
        });

    this.aggregationAlgos.add(new DoubleSumAggregationAlgorithm()
        {
          @Override
          public Double getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getDistanceInExtremeHighVehicleSpeed();
          }

          @Override
          public Double getNewValue(IEcoCluster cluster) {
            return cluster.getDistanceInExtremeHighVehicleSpeed();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Double value) {
            cluster.setDistanceInExtremeHighVehicleSpeed(value);
          }
        });

    this.aggregationAlgos.add(new DoubleSumAggregationAlgorithm()
        {
          @Override
          public Double getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getDistanceInEngineSpeedLimit();
          }

          @Override
          public Double getNewValue(IEcoCluster cluster) {
            return cluster.getDistanceInEngineSpeedLimit();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Double value) {
            cluster.setDistanceInEngineSpeedLimit(value);
          }
        });

    this.aggregationAlgos.add(new DoubleSumAggregationAlgorithm()
        {
          @Override
          public Double getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getDistanceInSpeedLimit();
          }

          @Override
          public Double getNewValue(IEcoCluster cluster) {
            return cluster.getDistanceInSpeedLimit();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Double value) {
            cluster.setDistanceInSpeedLimit(value);
          }
        });

    this.aggregationAlgos.add(new DurationSumAggregationAlgorithm()
        {
          @Override
          public Duration getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getPreventiveDrivingTotalTime();
          }

          @Override
          public Duration getNewValue(IEcoCluster cluster) {
            return cluster.getPreventiveDrivingTotalTime();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Duration duration) {
            cluster.setPreventiveDrivingTotalTime(duration);
          }
        });

    this.aggregationAlgos.add(new DurationSumAggregationAlgorithm()
        {
          @Override
          public Duration getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getPreventiveDrivingBreakingTime();
          }

          @Override
          public Duration getNewValue(IEcoCluster cluster) {
            return cluster.getPreventiveDrivingBreakingTime();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Duration duration) {
            cluster.setPreventiveDrivingBreakingTime(duration);
          }
        });

    this.aggregationAlgos.add(new DurationSumAggregationAlgorithm()
        {
          @Override
          public Duration getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getImprovedPreventiveDrivingTotalTime();
          }

          @Override
          public Duration getNewValue(IEcoCluster cluster) {
            return cluster.getImprovedPreventiveDrivingTotalTime();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Duration duration) {
            cluster.setImprovedPreventiveDrivingTotalTime(duration);
          }
        });

    this.aggregationAlgos.add(new DurationSumAggregationAlgorithm()
        {
          @Override
          public Duration getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getImprovedPreventiveDrivingBreakingTime();
          }

          @Override
          public Duration getNewValue(IEcoCluster cluster) {
            return cluster.getImprovedPreventiveDrivingBreakingTime();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Duration duration) {
            cluster.setImprovedPreventiveDrivingBreakingTime(duration);
          }
        });

    // The only FMSVersion entry. Combining the eco cluster's version with the aggregate's is left
    // to FMSVersionAggregationAlgorithm, like every other property.
    this.aggregationAlgos.add(new FMSVersionAggregationAlgorithm()
        {
          @Override
          public FMSVersion getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getFmsVersion();
          }

          @Override
          public FMSVersion getNewValue(IEcoCluster cluster) {
            return cluster.getFmsVersion();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, FMSVersion version) {
            cluster.setFmsVersion(version);
          }
        });

    this.aggregationAlgos.add(new DurationSumAggregationAlgorithm()
        {
          @Override
          public Duration getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getDrivingTimeWithCruiseControl();
          }

          @Override
          public Duration getNewValue(IEcoCluster cluster) {
            return cluster.getDrivingTimeWithCruiseControl();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Duration duration) {
            cluster.setDrivingTimeWithCruiseControl(duration);
          }
        });

    this.aggregationAlgos.add(new DurationSumAggregationAlgorithm()
        {
          @Override
          public Duration getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getDrivingTimeWithoutCruiseControl();
          }

          @Override
          public Duration getNewValue(IEcoCluster cluster) {
            return cluster.getDrivingTimeWithoutCruiseControl();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Duration duration) {
            cluster.setDrivingTimeWithoutCruiseControl(duration);
          }
        });

    this.aggregationAlgos.add(new DurationSumAggregationAlgorithm()
        {
          @Override
          public Duration getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getDurationInEngineSpeedLimitFms2();
          }

          @Override
          public Duration getNewValue(IEcoCluster cluster) {
            return cluster.getDurationInEngineSpeedLimitFms2();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Duration duration) {
            cluster.setDurationInEngineSpeedLimitFms2(duration);
          }
        });

    this.aggregationAlgos.add(new DurationSumAggregationAlgorithm()
        {
          @Override
          public Duration getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getDurationInSpeedLimitFms2();
          }

          @Override
          public Duration getNewValue(IEcoCluster cluster) {
            return cluster.getDurationInSpeedLimitFms2();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Duration duration) {
            cluster.setDurationInSpeedLimitFms2(duration);
          }
        });

    // The Fms2 speed-limit and engine-speed-limit distances are their own Double properties,
    // aggregated next to the plain variants added earlier in the list.
    this.aggregationAlgos.add(new DoubleSumAggregationAlgorithm()
        {
          @Override
          public Double getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getDistanceInSpeedLimitFms2();
          }

          @Override
          public Double getNewValue(IEcoCluster cluster) {
            return cluster.getDistanceInSpeedLimitFms2();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Double value) {
            cluster.setDistanceInSpeedLimitFms2(value);
          }
        });

    this.aggregationAlgos.add(new DoubleSumAggregationAlgorithm()
        {
          @Override
          public Double getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getDistanceInEngineSpeedLimitFms2();
          }

          @Override
          public Double getNewValue(IEcoCluster cluster) {
            return cluster.getDistanceInEngineSpeedLimitFms2();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Double value) {
            cluster.setDistanceInEngineSpeedLimitFms2(value);
          }
        });

    this.aggregationAlgos.add(new DoubleSumAggregationAlgorithm()
        {
          @Override
          public Double getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getDistanceWithRecommendedCruiseControlSpeed();
          }

          @Override
          public Double getNewValue(IEcoCluster cluster) {
            return cluster.getDistanceWithRecommendedCruiseControlSpeed();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Double value) {
            cluster.setDistanceWithRecommendedCruiseControlSpeed(value);
          }
        });

    this.aggregationAlgos.add(new DoubleSumAggregationAlgorithm()
        {
          @Override
          public Double getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getDistanceWithoutRecommendedCruiseControlSpeed();
          }

          @Override
          public Double getNewValue(IEcoCluster cluster) {
            return cluster.getDistanceWithoutRecommendedCruiseControlSpeed();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Double value) {
            cluster.setDistanceWithoutRecommendedCruiseControlSpeed(value);
          }
        });

    // Driving time with recommended cruise control speed, and without it in the next entry. The
    // over-recommended variant is handled by MyDurationSumAggregationAlgorithm at the end of the
    // list.
    this.aggregationAlgos.add(new DurationSumAggregationAlgorithm()
        {
          @Override
          public Duration getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getDrivingTimeWithRecommendedCruiseControlSpeed();
          }

          @Override
          public Duration getNewValue(IEcoCluster cluster) {
            return cluster.getDrivingTimeWithRecommendedCruiseControlSpeed();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Duration duration) {
            cluster.setDrivingTimeWithRecommendedCruiseControlSpeed(duration);
          }
        });

    this.aggregationAlgos.add(new DurationSumAggregationAlgorithm()
        {
          @Override
          public Duration getAggregatedValue(IAggregatedEcoFmsCluster cluster) {
            return cluster.getDrivingTimeWithoutRecommendedCruiseControlSpeed();
          }

          @Override
          public Duration getNewValue(IEcoCluster cluster) {
            return cluster.getDrivingTimeWithoutRecommendedCruiseControlSpeed();
          }

          @Override
          public void setAggregatedValue(IAggregatedEcoFmsCluster cluster, Duration duration) {
            cluster.setDrivingTimeWithoutRecommendedCruiseControlSpeed(duration);
          }
        });

    // The two named nested classes are appended after every anonymous entry, so their properties
    // are written last on each aggregate() call.
    this.aggregationAlgos.add(new MyDurationSumAggregationAlgorithm());
    this.aggregationAlgos.add(new MyDoubleSumAggregationAlgorithm());
  }

  /**
   * Restores what save() wrote under the same key, so after a restart the open aggregate continues
   * to grow. A stored object of another type fails the cast with ClassCastException; a null result
   * leaves no aggregate open, and the first process() call then creates one.
   */
  private void load() {
    this.currentAggregatedCluster = (IAggregatedEcoFmsCluster)this.persistencer
      .loadObject("ECO_DRIVING_AGGREGATED_CLUSTER");
  }

  /**
   * Listeners are called in registration order. A non-null cluster is passed as
   * getClonedAggregatedCluster() rather than the field itself; null is passed on unchanged.
   */
  private void notifyListeners(IAggregatedEcoFmsCluster cluster) {
    for (IAggregatedEcoFmsClusterListener listener : this.listeners) {
      if (cluster != null) {
        listener.process(cluster.getClonedAggregatedCluster());
      } else {
        listener.process(null);
      }
    }
  }

  /**
   * Writes the open aggregate, or null when none is open, under the persistence key, and prints it
   * to standard output through its toString. It runs at the end of both process() and reset(), so
   * the stored entry follows the field after each of those calls.
   */
  private void save() {
    System.out.println("Save current Cluster " + this.currentAggregatedCluster);
    this.persistencer.saveObject("ECO_DRIVING_AGGREGATED_CLUSTER", this.currentAggregatedCluster);
  }

  /**
   * Overwrites the seven end properties (time, latitude, longitude, odometer, total fuel, fuel
   * level, engine hours) with the eco cluster's values. Example: eco clusters ending at 08:15 and
   * then at 08:30 leave endTime at 08:30, while startTime keeps the start of the cluster that
   * opened the aggregate.
   */
  private void setEndValues(IEcoCluster ecoCluster) {
    if (this.currentAggregatedCluster != null) {
      this.currentAggregatedCluster.setEndTime(ecoCluster.getEndTime());
      this.currentAggregatedCluster.setEndLatitude(ecoCluster.getEndLatitude());
      this.currentAggregatedCluster.setEndLongitude(ecoCluster.getEndLongitude());
      this.currentAggregatedCluster.setEndOdometer(ecoCluster.getEndOdometer());
      this.currentAggregatedCluster.setEndTotalFuel(ecoCluster.getEndTotalFuel());
      this.currentAggregatedCluster.setEndFuelLevel(ecoCluster.getEndFuelLevel());
      this.currentAggregatedCluster.setEndEngingeHours(ecoCluster.getEndEngingeHours());
    }
  }

  /**
   * Opens a fresh aggregate. The factory supplies the object, and setStartValues copies the
   * identifying and start properties from the eco cluster that triggered it. Measured properties
   * are not touched here; process() fills them by calling aggregate() right after.
   */
  private void setNewCluster(IEcoCluster ecoCluster) {
    this.currentAggregatedCluster = this.clusterFactory.create();
    setStartValues(ecoCluster);
  }

  /**
   * First the eco cluster is folded into the open aggregate. If a new aggregate must start, the
   * old one goes to listeners, a new one replaces it, and the same eco cluster is folded in. Trace
   * of the first call with nothing loaded: aggregate() returns early, setEndValues() does nothing,
   * startNewCluster() returns true, finishCurrentCluster() does nothing, and the new aggregate
   * gets start values and then this cluster's values and end values.
   */
  @Override
  public synchronized void process(IEcoCluster ecoCluster) {
    aggregate(ecoCluster);
    setEndValues(ecoCluster);

    // True only when no aggregate is open or a reset is pending. In the usual case the eco cluster
    // was already added above and this block is skipped.
    if (startNewCluster(ecoCluster)) {
      finishCurrentCluster();
      setNewCluster(ecoCluster);
      aggregate(ecoCluster);
    }

    save();
    // Here the open aggregate is set whenever the factory returns an object, because either the
    // existing one was kept or setNewCluster just created one. Listeners therefore get a clone of
    // the running state, and a closed aggregate reached them earlier through finishCurrentCluster.
    notifyListeners(this.currentAggregatedCluster);
  }

  /**
   * Duplicate registrations are ignored through contains, which compares with equals. A listener
   * registered now is first called on the next process() or reset().
   */
  @Override
  public void register(IAggregatedEcoFmsClusterListener listener) {
    if (!this.listeners.contains(listener))
      this.listeners.add(listener);
  }

  /**
   * Listeners see a clone of the closed aggregate, if one was open, followed by null, and the
   * persisted entry becomes null. The next process() call finds the field null and opens a new
   * aggregate through the first branch of startNewCluster, which also clears the flag set here.
   */
  @Override
  public synchronized void reset() {
    this.reset = true;
    finishCurrentCluster();
    save();
    notifyListeners(null);
  }

  /**
   * Copies start time, customer, vehicle and driver identity, start position, odometer, total
   * fuel, fuel level and engine hours, plus the eco protocol version. Although public, it writes
   * into currentAggregatedCluster without a null check, so an aggregate must be open; within this
   * class it runs only from setNewCluster, right after one is created.
   */
  public void setStartValues(IEcoCluster ecoCluster) {
    this.currentAggregatedCluster.setStartTime(ecoCluster.getStartTime());
    this.currentAggregatedCluster.setCustomerID(ecoCluster.getCustomerID());
    this.currentAggregatedCluster.setVehiclePIN(ecoCluster.getVehiclePIN());
    this.currentAggregatedCluster.setDriverPIN(ecoCluster.getDriverPIN());
    this.currentAggregatedCluster.setDriverCardNumber(ecoCluster.getDriverCardNumber());
    this.currentAggregatedCluster.setStartLatitude(ecoCluster.getStartLatitude());
    this.currentAggregatedCluster.setStartLongitude(ecoCluster.getStartLongitude());
    this.currentAggregatedCluster.setStartOdometer(ecoCluster.getStartOdometer());
    this.currentAggregatedCluster.setStartTotalFuel(ecoCluster.getStartTotalFuel());
    this.currentAggregatedCluster.setStartFuelLevel(ecoCluster.getStartFuelLevel());
    this.currentAggregatedCluster.setStartEngineHours(ecoCluster.getStartEngineHours());

    // The protocol version comes from the eco cluster that opened the aggregate; nothing in this
    // class sets it again for later eco clusters in the same aggregate.
    this.currentAggregatedCluster.setEcoProtocolVersion(ecoCluster.getEcoProtocolVersion());
  }

  /**
   * Removes the listener if present. Since register() never adds a duplicate, this single remove
   * ends all further notifications to that listener.
   */
  @Override
  public void unRegister(IAggregatedEcoFmsClusterListener listener) {
    if (this.listeners.contains(listener))
      this.listeners.remove(listener);
  }

  /**
   * Decides whether the incoming eco cluster begins a new aggregate. A set reset flag is consumed
   * exactly once, also when no aggregate is open (reset() has already closed it).
   */
  private boolean startNewCluster(IEcoCluster ecoCluster) {
    if (this.currentAggregatedCluster == null) {
      this.reset = false;
      return true;
    }

    if (this.reset) {
      this.reset = false;
      return true;
    }

    // Otherwise the open aggregate keeps growing; no time, distance, driver or vehicle change is
    // checked here, so only reset() or a missing aggregate starts a new one.
    return false;
  }

  /**
   * Returns the field itself, unlike notifyListeners, which passes getClonedAggregatedCluster(). Null when
   * no aggregate is open.
   */
  @Override
  public IAggregatedEcoFmsCluster getCluster() {
    return this.currentAggregatedCluster;
  }
}
