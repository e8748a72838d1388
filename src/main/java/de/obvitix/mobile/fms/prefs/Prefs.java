/*
 * Holds the string keys under which eco-driving settings are looked up, plus a shared table of
 * their default values. Each key constant is a String, and the static defaults map binds every
 * declared key to a default string. Readers therefore receive text and must parse it themselves
 * into numbers, booleans, semicolon-separated lists or, for the ranking weighting, an XML
 * fragment. The map is filled once, during class initialization, by the instance initializer of an
 * anonymous HashMap subclass. It is public, static and mutable, so an entry changed through it is
 * seen by every reader of the class.
 */
package de.obvitix.mobile.fms.prefs;

import java.util.HashMap;

/**
 * Has no instance state and no methods; everything is static, so the class is used only through
 * its constants and the defaults map.
 */
public class Prefs {

    //----------------------ECO Driving section --------------------------
    public static final String ECO_DRIVING_HIGH_SPEED_LIMIT = "ECO_DRIVING_MAX_HIGH_SPEED_LIMIT";
    public static final String ECO_DRIVING_HIGH_ENGINE_SPEED_LIMIT = "ECO_DRIVING_MAX_HIGH_ENGINE_SPEED_LIMIT";

    /**
     * Key strings are used exactly as written. Changing a value's spelling changes the map key, so
     * the default and any lookup using the old text would no longer match.
     */
    public static final String ECO_DRIVING_ACCELERATION_MIN_REQUIRDED_DELAY = "ECO_DRIVING_ACCELERATION_MIN_REQUIRDED_DELAY";

    /**
     * Each ECO_GRADE key defaults to a list of five semicolon-separated numbers, filled in further
     * down. Some of these lists ascend and some descend.
     */
    public static final String ECO_GRADE_BREAKING_DISTANCE_KEY = "ECO_GRADE_BREAKING_DISTANCE_KEY";
    public static final String ECO_GRADE_COASTING_KEY = "ECO_GRADE_COASTING_KEY";
    public static final String ECO_GRADE_CRUISE_CONTROL_USAGE_KEY = "ECO_GRADE_CRUISE_CONTROL_USAGE_KEY";
    public static final String ECO_GRADE_ENGINE_LIMIT_KEY = "ECO_GRADE_ENGINE_LIMIT_KEY";
    public static final String ECO_GRADE_ENGINE_LIMIT_FMS2_KEY = "ECO_GRADE_ENGINE_LIMIT_FMS2_KEY";
    public static final String ECO_GRADE_ENGINE_STAND_KEY = "ECO_GRADE_ENGINE_STAND_KEY";
    public static final String ECO_GRADE_HEAVY_BRAKE_KEY = "ECO_GRADE_HEAVY_BRAKE_KEY";
    public static final String ECO_GRADE_NULL_STOP_KEY = "ECO_GRADE_NULL_STOP_KEY";
    public static final String ECO_GRADE_SPEED_LIMIT_KEY = "ECO_GRADE_SPEED_LIMIT_KEY";
    public static final String ECO_GRADE_SPEED_LIMIT_FMS2_KEY = "ECO_GRADE_SPEED_LIMIT_FMS2_KEY";
    public static final String ECO_GRADE_PREVENTIVE_DRIVING_KEY = "ECO_GRADE_PREVENTIVE_DRIVING_KEY";
    public static final String ECO_GRADE_IMPROVED_PREVENTIVE_DRIVING_KEY = "ECO_GRADE_IMPROVED_PREVENTIVE_DRIVING_KEY";

    public static final String ECO_GRADE_CRUISE_CONTROL_MIN_PERCENTAGE_IN_RECOMMENDED_SPEED = "ECO_GRADE_CRUISE_CONTROL_MIN_PERCENTAGE_IN_RECOMMENDED_SPEED";

    /**
     * The group threshold keys default to ascending semicolon-separated lists of different
     * lengths. Vehicle speed has seven entries, engine speed and retarder usage have six, and
     * acceleration and accelerator pedal position have five.
     */
    public static final String ECO_DRIVING_GROUP_VEHICLE_SPEED_THRESHOLDS = "ECO_DRIVING_GROUP_VEHICLE_SPEED_THRESHOLDS";
    public static final String ECO_DRIVING_GROUP_ENGINE_SPEED_THRESHOLDS = "ECO_DRIVING_GROUP_ENGINE_SPEED_THRESHOLDS";
    public static final String ECO_DRIVING_GROUP_ACCELERATION_THRESHOLDS = "ECO_DRIVING_GROUP_ACCELERATION_THRESHOLDS";
    public static final String ECO_DRIVING_GROUP_ACCELERATOR_PEDAL_POSITION_THRESHOLDS = "ECO_DRIVING_GROUP_ACCELERATOR_PEDAL_POSITION_THRESHOLDS";
    public static final String ECO_DRIVING_GROUP_RETARDER_USAGE_THRESHOLDS = "ECO_DRIVING_GROUP_RETARDER_USAGE_THRESHOLDS";

    public static final String ECO_DRIVING_HEAVY_BREAKING_THRESHOLD = "ECO_DRIVING_HEAVY_BREAKING_THRESHOLD";
    public static final String ECO_DRIVING_HEAVY_BREAKING_MIN_VEHICLE_SPEED = "ECO_DRIVING_HEAVY_BREAKING_MIN_VEHICLE_SPEED";
    public static final String ECO_DRIVING_BREAKING_MIN_VEHICLE_SPEED = "ECO_DRIVING_BREAKING_MIN_VEHICLE_SPEED";

    public static final String ECO_DRIVING_MIN_DRIVING_SPEED = "ECO_DRIVING_MIN_DRIVING_SPEED";

    public static final String ECO_DRIVING_PREVENTIVE_DRIVING_MIN_DRIVING_SPEED = "ECO_DRIVING_PREVENTIVE_DRIVING_MIN_DRIVING_SPEED";
    public static final String ECO_DRIVING_PREVENTIVE_DRIVING_MIN_DELTA_SPEED = "ECO_DRIVING_PREVENTIVE_DRIVING_MIN_DELTA_SPEED";

    public static final String ECO_DRIVING_CLUTCH_COUNT_MIN_DRIVING_SPEED = "ECO_DRIVING_CLUTCH_COUNT_MIN_DRIVING_SPEED";
    public static final String ECO_DRIVING_CLUTCH_COUNT_MIN_ACCELERATOR_PEDAL_POSITION = "ECO_DRIVING_CLUTCH_COUNT_MIN_ACCELERATOR_PEDAL_POSITION";
    public static final String ECO_DRIVING_MAX_ENGINE_SPEED_AT_STANDING = "ECO_DRIVING_MAX_ENGINE_SPEED_AT_STANDING";
    public static final String ECO_DRIVING_ENGINE_SPEED_AT_STANDING_TIME_THRESHOLD = "ECO_DRIVING_ENGINE_SPEED_AT_STANDING_TIME_THRESHOLD";

    public static final String ECO_DRIVING_MIN_ENGINE_SPEED_FOR_ENGINE_RUNTIME = "ECO_DRIVING_MIN_ENGINE_SPEED_FOR_ENGINE_RUNTIME";

    public static final String ECO_DRIVING_MAX_CLUSTER_LENGTH = "ECO_DRIVING_MAX_CLUSTER_LENGTH";
    public static final String ECO_DRIVING_MAX_CLUSTER_LENGTH_FOR_IN_APP_DISPLAYING = "ECO_DRIVING_MAX_CLUSTER_LENGTH_FOR_IN_APP_DISPLAYING";

    public static final String ECO_DRIVING_OPTIMAL_ENGINE_SPEED_MIN = "ECO_DRIVING_OPTIMAL_ENGINE_SPEED_MIN";
    public static final String ECO_DRIVING_OPTIMAL_ENGINE_SPEED_MAX = "ECO_DRIVING_OPTIMAL_ENGINE_SPEED_MAX";
    public static final String ECO_DRIVING_ENGINE_RUNTIME_AT_STANDING_WITH_HIGH_ENGINE_SPEED_TIME_THRESHOLD =
            "ECO_DRIVING_ENGINE_RUNTIME_AT_STANDING_WITH_HIGH_ENGINE_SPEED_TIME_THRESHOLD";
    public static final String ECO_DRIVING_ENGINE_RUNTIME_AT_STANDING_WITH_HIGH_ENGINE_SPEED_MIN_ENGINE_SPEED =
            "ECO_DRIVING_ENGINE_RUNTIME_AT_STANDING_WITH_HIGH_ENGINE_SPEED_MIN_ENGINE_SPEED";
    public static final String ECO_DRIVING_ENGINE_RUNTIME_AT_STANDING_WITH_HIGH_ENGINE_SPEED_MAX_ACCELERATOR_POS =
            "ECO_DRIVING_ENGINE_RUNTIME_AT_STANDING_WITH_HIGH_ENGINE_SPEED_MAX_ACCELERATOR_POS";

    public static final String ECO_DRIVING_COASTING_MODE_MAX_ALLOWED_ACCELERATOR_POSITION = "ECO_DRIVING_COASTING_MODE_MAX_ALLOWED_ACCELERATOR_POSITION";
    public static final String ECO_DRIVING_SPEED_AND_ENGINE_SPEED_LIMIT_IN_COASTING_MODE_ACTIVE = "ECO_DRIVING_SPEED_AND_ENGINE_SPEED_LIMIT_IN_COASTING_MODE_ACTIVE";
    public static final String ECO_DRIVING_EXTREME_HIGH_SPEED_LIMIT = "ECO_DRIVING_EXTREME_HIGH_SPEED_LIMIT";
    public static final String ECO_DRIVING_EXTREME_HIGH_ENGINE_SPEED_LIMIT = "ECO_DRIVING_EXTREME_HIGH_ENGINE_SPEED_LIMIT";

    public static final String ECO_DRIVING_KICKDOWN_ACCELERATOR_MIN_VALUE = "ECO_DRIVING_KICKDOWN_ACCELERATOR_MIN_VALUE";

    public static final String ECO_DRIVING_MIN_TIME_IN_RECOMMENDED_SPEED_FOR_CRUISE_CONTROL = "ECO_DRIVING_MIN_TIME_IN_RECOMMENDED_SPEED_FOR_CRUISE_CONTROL";
    public static final String ECO_DRIVING_MIN_RECOMMENDED_SPEED_WITH_CRUISE_CONTROL = "ECO_DRIVING_MIN_RECOMMENDED_SPEED_WITH_CRUISE_CONTROL";

    public static final String ECO_TOTAL_RANKING_WEIGHTING = "ECO_TOTAL_RANKING_WEIGHTING";

    public static final String ECO_DRIVING_MONITORED_TELL_TALE_IDS = "ECO_DRIVING_MONITORED_TELL_TALE_IDS";

    public static final String ECO_SHOW_GRADES = "ECO_SHOW_GRADES";

    public static final String ECO_DRIVING_MAX_COASTING_FUEL_RATE_VALUE = "ECO_DRIVING_MAX_COASTING_FUEL_RATE_VALUE";

    /**
     * The five deprecated ranking-threshold keys still receive defaults below, each the two-entry
     * list 4;8, so code that reads them still gets a value.
     */
    @Deprecated
    public static final String ECO_DRIVING_ENGINE_RUNTIME_AT_STANDING_RANKING_THRESHOLDS = "ECO_DRIVING_ENGINE_RUNTIME_AT_STANDING_RANKING_THRESHOLDS";
    @Deprecated
    public static final String ECO_DRIVING_DRIVING_IN_ENGINE_SPEED_LIMIT_RANKING_THRESHOLDS = "ECO_DRIVING_DRIVING_IN_ENGINE_SPEED_LIMIT_RANKING_THRESHOLDS";
    @Deprecated
    public static final String ECO_DRIVING_TOTAL_RANKING_THRESHOLDS = "ECO_DRIVING_TOTAL_RANKING_THRESHOLDS";
    @Deprecated
    public static final String ECO_DRIVING_HEAVY_BREAKING_RANKING_THRESHOLDS = "ECO_DRIVING_HEAVY_BREAKING_RANKING_THRESHOLDS";
    @Deprecated
    public static final String ECO_DRIVING_DRIVING_IN_SPEED_LIMIT_RANKING_THRESHOLDS = "ECO_DRIVING_DRIVING_IN_SPEED_LIMIT_RANKING_THRESHOLDS";

    public static final String ECO_DRIVING_PREVENTIVE_DRIVING_USE_IMPROVED_ALGO = "ECO_DRIVING_PREVENTIVE_DRIVING_USE_IMPROVED_ALGO";

    public static final String ECO_DRIVING_STANDING_NULL_STOP_TIME_THRESHOLD="ECO_DRIVING_STANDING_NULL_STOP_TIME_THRESHOLD";
    public static final String ECO_DRIVING_STANDING_NULL_STOP_HISTORY_LIST_SIZE="ECO_DRIVING_STANDING_NULL_STOP_HISTORY_LIST_SIZE";
    public static final String ECO_DRIVING_STANDING_NULL_STOP_HISTORY_ACCELATOR_POSITION_MAX_VALUE = "ECO_DRIVING_STANDING_NULL_STOP_HISTORY_ACCELATOR_POSITION_MAX_VALUE";
    public static final String ECO_DRIVING_STANDING_NULL_STOP_MIN_REQUIRED_DRIVING_SPEED="ECO_DRIVING_STANDING_NULL_STOP_MIN_REQUIRED_DRIVING_SPEED";
    public static final String ECO_DRIVING_STANDING_NULL_STOP_HISTORY_FUEL_ECONOMY_MAX_VALUE = "ECO_DRIVING_STANDING_NULL_STOP_HISTORY_FUEL_ECONOMY_MAX_VALUE";
    public static final String ECO_DRIVING_STANDING_NULL_STOP_HISTORY_BRAKE_PERCENTAGE_THRESHOLD = "ECO_DRIVING_STANDING_NULL_STOP_HISTORY_BRAKE_PERCENTAGE_THRESHOLD";

    public static final String ECO_DRIVING_MAX_HIGH_SPEED_LIMIT_HIDDEN_BONUS_SPEED = "ECO_DRIVING_MAX_HIGH_SPEED_LIMIT_HIDDEN_BONUS_SPEED";

    /**
     * Initial Preferences
     */
    public static HashMap<String, String> defaults = new HashMap<String, String>() {

        /**
         * Default Serial ID
         */
        private static final long serialVersionUID = 7534841691753530643L;

        {
            // ECO driving section


            put(ECO_DRIVING_MAX_CLUSTER_LENGTH, "900000");
            // Unlike the cluster length above it (900000), this default is negative (-1), so a
            // parser for this key has to accept a sign.
            put(ECO_DRIVING_MAX_CLUSTER_LENGTH_FOR_IN_APP_DISPLAYING, "-1");

            // These high limits (87 and 1600) sit below the extreme limits set further down (92
            // and 2000). Keeping each high value under its extreme counterpart preserves that
            // ordering.
            put(ECO_DRIVING_HIGH_SPEED_LIMIT, "87");
            put(ECO_DRIVING_HIGH_ENGINE_SPEED_LIMIT, "1600");

            // The default is negative (-3). The two minimum speeds next to it share the value 2
            // with ECO_DRIVING_MIN_DRIVING_SPEED and
            // ECO_DRIVING_PREVENTIVE_DRIVING_MIN_DRIVING_SPEED, but all four are separate entries.
            put(ECO_DRIVING_HEAVY_BREAKING_THRESHOLD, "-3");
            put(ECO_DRIVING_HEAVY_BREAKING_MIN_VEHICLE_SPEED, "2");
            put(ECO_DRIVING_BREAKING_MIN_VEHICLE_SPEED, "2");

            put(ECO_DRIVING_MIN_DRIVING_SPEED, "2");
            put(ECO_DRIVING_PREVENTIVE_DRIVING_MIN_DRIVING_SPEED, "2");
            put(ECO_DRIVING_CLUTCH_COUNT_MIN_DRIVING_SPEED, "5");

            put(ECO_DRIVING_CLUTCH_COUNT_MIN_ACCELERATOR_PEDAL_POSITION, "5");
            put(ECO_DRIVING_MAX_ENGINE_SPEED_AT_STANDING, "50");
            put(ECO_DRIVING_MIN_ENGINE_SPEED_FOR_ENGINE_RUNTIME, "300");

            put(ECO_DRIVING_ACCELERATION_MIN_REQUIRDED_DELAY, "500");

            // Acceleration thresholds run from -10 to 10 in steps of 5, so they include negative
            // values. The other group lists start at 0 or above.
            put(ECO_DRIVING_GROUP_ACCELERATION_THRESHOLDS, "-10;-5;0;5;10");
            put(ECO_DRIVING_GROUP_RETARDER_USAGE_THRESHOLDS, "0;10;25;50;75;90");
            put(ECO_DRIVING_OPTIMAL_ENGINE_SPEED_MIN, "1000");
            put(ECO_DRIVING_OPTIMAL_ENGINE_SPEED_MAX, "1500");
            // The minimum engine speed for this check (1000) equals
            // ECO_DRIVING_OPTIMAL_ENGINE_SPEED_MIN just above, but the two are stored
            // independently.
            put(ECO_DRIVING_ENGINE_RUNTIME_AT_STANDING_WITH_HIGH_ENGINE_SPEED_TIME_THRESHOLD, "10000");
            put(ECO_DRIVING_ENGINE_RUNTIME_AT_STANDING_WITH_HIGH_ENGINE_SPEED_MIN_ENGINE_SPEED, "1000");
            put(ECO_DRIVING_ENGINE_RUNTIME_AT_STANDING_WITH_HIGH_ENGINE_SPEED_MAX_ACCELERATOR_POS, "1");
            put(ECO_DRIVING_GROUP_ENGINE_SPEED_THRESHOLDS, "0;500;1000;1500;2000;2500");
            put(ECO_DRIVING_GROUP_VEHICLE_SPEED_THRESHOLDS, "0;15;30;45;60;75;90");
            put(ECO_DRIVING_GROUP_ACCELERATOR_PEDAL_POSITION_THRESHOLDS, "10;25;50;75;90");
            // This is written as 1.0, so the stored text is a decimal, while the related
            // ECO_DRIVING_ENGINE_RUNTIME_AT_STANDING_WITH_HIGH_ENGINE_SPEED_MAX_ACCELERATOR_POS is
            // the integer 1. Integer.parseInt on this text would throw NumberFormatException
            // because of the decimal point.
            put(ECO_DRIVING_COASTING_MODE_MAX_ALLOWED_ACCELERATOR_POSITION, "1.0");

            // Booleans are stored as the text true or false.
            // ECO_DRIVING_SPEED_AND_ENGINE_SPEED_LIMIT_IN_COASTING_MODE_ACTIVE and
            // ECO_DRIVING_PREVENTIVE_DRIVING_USE_IMPROVED_ALGO use the same form.
            put(ECO_SHOW_GRADES, "true");

            // The default lists every id from 1 through 64 in order, 64 entries in total, so by
            // default no id in that range is left out.
            put(ECO_DRIVING_MONITORED_TELL_TALE_IDS, "1;2;3;4;5;6;7;8;9;10;11;12;13;14;15;16;17;18;19;20;21;22;23;24;25;26;27;28;29;30;31;32;33;34;35;36;37;38;39;40;41;42;43;44;45;46;47;48;49;50;51;52;53;54;55;56;57;58;59;60;61;62;63;64");

            put(ECO_DRIVING_SPEED_AND_ENGINE_SPEED_LIMIT_IN_COASTING_MODE_ACTIVE, "true");

            // This has the same value, 60000, as the null-stop time threshold two lines down. The
            // keys are independent, so changing one leaves the other as it is.
            put(ECO_DRIVING_ENGINE_SPEED_AT_STANDING_TIME_THRESHOLD, "60000");

            put(ECO_DRIVING_STANDING_NULL_STOP_TIME_THRESHOLD, "60000");
            // The history list size is a whole count (15), while
            // ECO_DRIVING_STANDING_NULL_STOP_MIN_REQUIRED_DRIVING_SPEED below is written as the
            // decimal 10.0 and needs floating-point parsing.
            put(ECO_DRIVING_STANDING_NULL_STOP_HISTORY_LIST_SIZE, "15");
            put(ECO_DRIVING_STANDING_NULL_STOP_HISTORY_ACCELATOR_POSITION_MAX_VALUE, "5");
            put(ECO_DRIVING_STANDING_NULL_STOP_HISTORY_FUEL_ECONOMY_MAX_VALUE, "1");
            put(ECO_DRIVING_STANDING_NULL_STOP_HISTORY_BRAKE_PERCENTAGE_THRESHOLD, "10");
            put(ECO_DRIVING_STANDING_NULL_STOP_MIN_REQUIRED_DRIVING_SPEED, "10.0");

            // Coasting grades descend from 21 to 4, and ECO_GRADE_CRUISE_CONTROL_USAGE_KEY also
            // descends, from 70 to 50. Most other grade lists ascend in steps of 2, and
            // ECO_GRADE_NULL_STOP_KEY ascends in steps of 10. The direction of a list therefore
            // differs between keys and cannot be inferred from any single one.
            put(ECO_GRADE_COASTING_KEY, "21;16;11;7;4");
            put(ECO_GRADE_ENGINE_LIMIT_KEY, "2;4;6;8;10");
            // The FMS2 variants carry the same defaults as their plain counterparts but are
            // separate entries, so each can be changed without touching the other.
            put(ECO_GRADE_ENGINE_LIMIT_FMS2_KEY, "2;4;6;8;10");
            put(ECO_GRADE_ENGINE_STAND_KEY, "2;4;6;8;10");
            put(ECO_GRADE_HEAVY_BRAKE_KEY, "2;4;6;8;10");
            put(ECO_GRADE_NULL_STOP_KEY, "30;40;50;60;70");
            put(ECO_GRADE_SPEED_LIMIT_KEY, "2;4;6;8;10");
            put(ECO_GRADE_SPEED_LIMIT_FMS2_KEY, "2;4;6;8;10");
            put(ECO_GRADE_PREVENTIVE_DRIVING_KEY, "2;4;6;8;10");
            put(ECO_GRADE_IMPROVED_PREVENTIVE_DRIVING_KEY, "2;4;6;8;10");
            // Breaking distance grades step by 1, from 1 to 5, unlike the steps of 2 used by most
            // of the grade lists above.
            put(ECO_GRADE_BREAKING_DISTANCE_KEY, "1;2;3;4;5");
            put(ECO_GRADE_CRUISE_CONTROL_USAGE_KEY, "70;65;60;55;50");

            put(ECO_DRIVING_EXTREME_HIGH_SPEED_LIMIT, "92");
            put(ECO_DRIVING_EXTREME_HIGH_ENGINE_SPEED_LIMIT, "2000");

            put(ECO_DRIVING_KICKDOWN_ACCELERATOR_MIN_VALUE, "90");

            put(ECO_DRIVING_PREVENTIVE_DRIVING_MIN_DELTA_SPEED, "10");
            // This is stored as the text false. Boolean.parseBoolean yields false here, and also
            // for any text that is not true when case is ignored.
            put(ECO_DRIVING_PREVENTIVE_DRIVING_USE_IMPROVED_ALGO, "false");

            put(ECO_DRIVING_MIN_RECOMMENDED_SPEED_WITH_CRUISE_CONTROL, "60");

            // The weighting is an XML fragment rather than a semicolon list: one root element
            // holding nine EcoWeight elements, each with a key attribute naming a category and a
            // value attribute, all 1 by default. The category names inside the XML are text of
            // their own and match no key constant in this class, so adding a category means
            // editing this string. The inner quotes must stay escaped for the Java literal to
            // compile.
            put(ECO_TOTAL_RANKING_WEIGHTING,
                    "<EcoTotalRankingWeighting>"
                            + "<EcoWeight key=\"EngineRuntimeAtStanding\" value=\"1\"/>"
                            + "<EcoWeight key=\"DrivingInSpeedLimit\" value=\"1\"/>"
                            + "<EcoWeight key=\"DrivingInEngineSpeedLimit\" value=\"1\"/>"
                            + "<EcoWeight key=\"HeavyBraking\" value=\"1\"/>"
                            + "<EcoWeight key=\"AvoidableStops\" value=\"1\"/>"
                            + "<EcoWeight key=\"CoastingMode\" value=\"1\"/>"
                            + "<EcoWeight key=\"PreventiveDriving\" value=\"1\"/>"
                            + "<EcoWeight key=\"BreakingDistance\" value=\"1\"/>"
                            + "<EcoWeight key=\"CruiseControlUsage\" value=\"1\"/>"
                            + "</EcoTotalRankingWeighting>");

            // This is a decimal, 0.01, so it needs floating-point parsing, like the coasting
            // accelerator position above.
            put(ECO_DRIVING_MAX_COASTING_FUEL_RATE_VALUE, "0.01");

            // These are two-entry lists, unlike the five-entry ECO_GRADE lists above, so a parser
            // shared between the two kinds cannot assume a fixed length.
            put(ECO_DRIVING_ENGINE_RUNTIME_AT_STANDING_RANKING_THRESHOLDS, "4;8");
            put(ECO_DRIVING_DRIVING_IN_ENGINE_SPEED_LIMIT_RANKING_THRESHOLDS, "4;8");
            put(ECO_DRIVING_TOTAL_RANKING_THRESHOLDS, "4;8");
            put(ECO_DRIVING_HEAVY_BREAKING_RANKING_THRESHOLDS, "4;8");
            put(ECO_DRIVING_DRIVING_IN_SPEED_LIMIT_RANKING_THRESHOLDS, "4;8");

            // Both of these minimums default to 0.
            put(ECO_DRIVING_MIN_TIME_IN_RECOMMENDED_SPEED_FOR_CRUISE_CONTROL, "0");
            put(ECO_GRADE_CRUISE_CONTROL_MIN_PERCENTAGE_IN_RECOMMENDED_SPEED, "0");

            // This is the last default, the decimal 0.0. Together with the two zeros above, it
            // ends the initializer.
            put(ECO_DRIVING_MAX_HIGH_SPEED_LIMIT_HIDDEN_BONUS_SPEED, "0.0");
        }
    };


}
