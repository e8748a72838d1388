package de.obvitix.mobile.fms;

import static org.junit.Assert.assertEquals;

import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.fms.aggregation.EcoFmsAggregator;
import de.obvitix.mobile.fms.aggregation.IAggregatedEcoFmsCluster;
import de.obvitix.mobile.fms.algorithm.group.GroupedValuesTools;
import de.obvitix.mobile.fms.model.CachedPersistencer;
import de.obvitix.mobile.fms.model.DefaultEcoCluster;
import de.obvitix.mobile.fms.model.DefaultTellTaleStateDurationsEntry;
import de.obvitix.mobile.fms.model.FMSVersion;
import de.obvitix.mobile.fms.model.ICustomer;
import de.obvitix.mobile.fms.model.IDriver;
import de.obvitix.mobile.fms.model.IEcoCluster;
import de.obvitix.mobile.fms.model.IEcoClusterFactory;
import de.obvitix.mobile.fms.model.IFmsData;
import de.obvitix.mobile.fms.model.IGps;
import de.obvitix.mobile.fms.model.IPersistencer;
import de.obvitix.mobile.fms.model.IRequiredEcoFmsInfos;
import de.obvitix.mobile.fms.model.ITellTaleStateDurationsEntry;
import de.obvitix.mobile.fms.model.IVehicle;
import de.obvitix.mobile.fms.model.grade.IEcoTotalRankingWeighting;
import de.obvitix.mobile.fms.processing.EcoProcessingLogic;

import java.io.Serializable;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/**
 * FMS samples every 10 s: 150 s at 72 km/h, then 50 s standing, repeated. Clusters close after 5
 * minutes; the aggregator sums them and the calculator grades the sum.
 */
public class EcoDrivingTest {

    static final long T0 = 1_700_000_000_000L;

    final Map<String, Object> stored = new HashMap<>();
    final IPersistencer persistencer = new IPersistencer() {
        public void save(String key, String value) { stored.put(key, value); }
        public String load(String key, String defaultValue) { return stored.containsKey(key) ? (String) stored.get(key) : defaultValue; }
        public IEcoTotalRankingWeighting getEcoTotalRankingWeighting() { return null; }
        public <T extends Serializable> void saveObject(String key, T value) { stored.put(key, value); }
        @SuppressWarnings("unchecked")
        public <T extends Serializable> T loadObject(String key) { return (T) stored.get(key); }
    };
    final IRequiredEcoFmsInfos infos = new IRequiredEcoFmsInfos() {
        public IVehicle getVehicle() { return null; }
        public IDriver getDriver() { return null; }
        public ICustomer getCustomer() { return null; }
        public IGps getGps() { return () -> null; }
        public IEcoClusterFactory getEcoClusterFactory() {
            return new IEcoClusterFactory() {
                public IEcoCluster create() { return new DefaultEcoCluster(new CachedPersistencer(persistencer)); }
                public ITellTaleStateDurationsEntry createTellTaleStateDurationsEntry() { return new DefaultTellTaleStateDurationsEntry(); }
            };
        }
    };

    EcoProcessingLogic logic;
    EcoFmsAggregator aggregator;
    final List<IEcoCluster> clusters = new ArrayList<>();
    double odometer = 1000, fuel = 500;

    static IFmsData sample(long time, double speed, double odometer, double fuel) {
        Map<String, Object> values = new HashMap<>();
        values.put("getTimestampOfFmsData", new Date(time));
        values.put("getDeviceTimeOfDataReceiving", new Date(time));
        values.put("getVehicleSpeed", speed);
        values.put("getEngineSpeed", speed > 0 ? 1300d : 600d);
        values.put("getAcceleratorPosition", 20d);
        values.put("getTotalDistance", odometer);
        values.put("getTotalFuelConsumption", fuel);
        values.put("getFuelLevel", 50d);
        values.put("getFMSVersion", FMSVersion.FMS3);
        return (IFmsData) Proxy.newProxyInstance(IFmsData.class.getClassLoader(), new Class<?>[] {IFmsData.class}, (proxy, method, args) -> {
            if (values.containsKey(method.getName())) return values.get(method.getName());
            Class<?> type = method.getReturnType();
            if (type == double.class || type == Double.class) return 0d;
            if (type == int.class) return 0;
            if (type == boolean.class) return false;
            return null;
        });
    }

    void drive(int fromSample, int toSample) {
        for (int i = fromSample; i <= toSample; i++) {
            double speed = i % 20 < 15 ? 72 : 0;
            odometer += speed / 360;
            fuel += speed > 0 ? 0.05 : 0.005;
            logic.setData(sample(T0 + i * 10_000L, speed, odometer, fuel));
        }
    }

    @Before
    public void setUp() {
        logic = new EcoProcessingLogic(infos, persistencer, 5 * 60_000L);
        logic.register(clusters::add);
        aggregator = new EcoFmsAggregator(() -> new DefaultEcoCluster(new CachedPersistencer(persistencer)), persistencer);
        logic.registerAggregator(aggregator);
    }

    @Test
    public void samplesAreCutIntoClusters() {
        drive(0, 66);

        assertEquals(2, clusters.size());
        IEcoCluster first = clusters.get(0);
        assertEquals(new Date(T0), first.getStartTime());
        assertEquals(new Date(T0 + 300_000), first.getEndTime());
        assertEquals(5.0, first.getTotalDistance(), 0.001);
        assertEquals(new Duration(0, 4, 10), first.getDrivingTime());
        assertEquals(1, (int) first.getStopCount());
        assertEquals(1300, (int) first.getMaxEngineSpeed());
        assertEquals(new Date(T0 + 300_000), clusters.get(1).getStartTime());
    }

    @Test
    public void clustersAreAggregatedWithoutChangingThePublishedOnes() {
        drive(0, 66);

        IAggregatedEcoFmsCluster sum = aggregator.getCluster();
        assertEquals(9.0, sum.getTotalDistance(), 0.001);
        assertEquals(new Date(T0), sum.getStartTime());
        assertEquals(new Duration(0, 7, 30), sum.getDrivingTime());
        assertEquals(new Duration(0, 4, 10), clusters.get(0).getDrivingTime());
    }

    @Test
    public void publishedAggregateKeepsItsOwnFigures() {
        List<IAggregatedEcoFmsCluster> published = new ArrayList<>();
        aggregator.register(published::add);
        drive(0, 66);

        assertEquals(5.0, published.get(0).getTotalDistance(), 0.001);
    }

    @Test
    public void aggregateIsGraded() {
        drive(0, 66);

        IAggregatedEcoFmsCluster sum = aggregator.getCluster();
        assertEquals(25.8, sum.getAverageFuelConsumption(), 0.001);
        assertEquals(72.0, sum.getAverageSpeed(), 0.001);
        // no cruise control and only avoidable stops give grade 6; the seven other grades are 1
        assertEquals(6.0, sum.getCruiseControlUsagePercentage().getGrade(), 0.001);
        assertEquals(6.0, sum.getAvoidableStopsPercentage().getGrade(), 0.001);
        assertEquals(2.1, sum.getEcoDrivingRanking().getGrade(), 0.001);
    }

    @Test
    public void aggregateStartedAfterAResetKeepsCollecting() {
        drive(0, 30);
        aggregator.reset();
        drive(31, 90);

        assertEquals(3, clusters.size());
        Duration expected = clusters.get(1).getDrivingTime().addDurationToNewInstance(clusters.get(2).getDrivingTime());
        assertEquals(expected, aggregator.getCluster().getDrivingTime());
        assertEquals(clusters.get(1).getStartTime(), aggregator.getCluster().getStartTime());
    }

    @Test
    public void aggregateKeepsBandsALaterClusterLacks() {
        drive(0, 66);
        // new engine speed bands arrive and the service restarts
        stored.put("ECO_DRIVING_GROUP_ENGINE_SPEED_THRESHOLDS", "1200");
        setUp();
        drive(67, 100);

        String bands = aggregator.getCluster().getGroupedEngineSpeed();
        assertEquals(new Duration(0, 7, 30), GroupedValuesTools.getValueOrDefault(bands).get("1000,1500"));
    }

    @Test
    public void accelerationBandsCountSamplesCloserThanTheMinimumDelay() {
        // steady 72 km/h with a sample every 200 ms, below the 500 ms acceleration delay
        for (int i = 0; i <= 300; i++) {
            logic.setData(sample(T0 + i * 200L, 72, odometer += 0.004, fuel += 0.001));
        }
        logic.finishCurrentCluster(null);

        // counted from the first acceleration, 600 ms after the start, in whole seconds
        Duration steady = GroupedValuesTools.getValueOrDefault(clusters.get(0).getGroupedAcceleration()).get("0,5");
        assertEquals(new Duration(0, 0, 59), steady);
    }

    @Test
    public void brakingOverAClusterEndIsCountedInFull() {
        // 80 km/h, then braking by 1 km/h a second from 290 s to 320 s, across the cluster end at 300 s
        for (int i = 0; i <= 330; i++) {
            double speed = i < 290 ? 80 : i < 320 ? 369 - i : 60;
            IFmsData data = sample(T0 + i * 1000L, speed, odometer += speed / 3600, fuel += 0.01);
            boolean brake = i >= 290 && i < 320;
            logic.setData((IFmsData) Proxy.newProxyInstance(IFmsData.class.getClassLoader(), new Class<?>[] {IFmsData.class},
                    (proxy, method, args) -> method.getName().equals("isBrakePressed") ? (Object) brake : method.invoke(data, args)));
        }
        logic.finishCurrentCluster(null);

        assertEquals(new Duration(0, 0, 10), clusters.get(0).getImprovedPreventiveDrivingBreakingTime());
        assertEquals(new Duration(0, 0, 20), clusters.get(1).getImprovedPreventiveDrivingBreakingTime());
    }
}
