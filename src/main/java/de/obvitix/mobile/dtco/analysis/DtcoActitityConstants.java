package de.obvitix.mobile.dtco.analysis;

import de.obvitix.mobile.base.utils.datetime.Duration;

/**
 * Limits as Duration values. The limits relate to each other: two weeks of 56h would be 112h, so
 * the 90h double-week limit binds first.
 */
public class DtcoActitityConstants 
{
	
	public static final int DailyRestNrOfAllowedReducedRestsBetweeenTwoWeeklyRests = 3;	//  Wenn innerhalb von zwei aufeinanderfolgenden wöchentlichen Ruhezeiten drei verkürzte tägliche Ruhezeiten hintereinander genommen werden, so ist diesen insgesamt zur normalen Ruhezeit
	/**
	 * Together with 9h normal and 10h extended daily driving, at most two 10h days per week are
	 * allowed.
	 */
	public static final int NrOfAllowedExtendedDrivingDurationsPerWeek = 2;								//  => maximal 2 erweiterte Lenkzeit pro Woche
	
	/*
	 * Fahrzeit
	 */
	// Mindestziet, die innerhalb von 24 Stunden Ruhezeit genommen werden muss, damit eine neue Fahrzeit beginnen kann
	public static final Duration MinRestTimePerDay 													= new Duration(9,0,0);
	public static final Duration MaxAllowedDrivingDurationPerDay 									= new Duration(9,0,0);
	public static final Duration MaxAllowedExtendedDrivingDurationPerDay 							= new Duration(10,0,0);
	// Bis zu 30 Minuten, 60 Minuten oder 120 Minuten gelten als der Fahrzeit zugehörig	wenn sie kurz vor einer wöchentlichen 24-Stundenruhezeit oder regelmäßigen wöchentlichen Ruhezeit 
	// liegen, unter der Voraussetzung dass nach diesen Pausen oder Ruhezeiten eine 11-stündige tägliche Ruhezeit kommt und das Grenzübertrittsdatum, das Endzeit der 
	// Lenkzeit und das Datum des Beginns der Ruhezeit mit dem Übertritt vom letzten Mitgliedsstaat mit Endzeit der Lenkzeit oder Abstellen oder Parken des Fahrzeugs übereinstimmt
	public static final Duration IncreasedDrivingTimeToReachWeeklyRestDestinationShortDuration  	= new Duration(1,0,0);
	public static final Duration IncreasedDrivingTimeToReachWeeklyRestDestinationLongDuration    	= new Duration(2,0,0);
	public static final Duration IncreasedDrivingTimeToReachWeeklyRestDestinationMinPauseDuration 	= new Duration(0,30,0);
	// Es darf keine übergreifende Fahrzeit von früheren Wochen veranschlagt werden. 
	public static final Duration MaxAllowedWeeklyDrivingTime 										= new Duration(56,0,0);
	public static final Duration MaxAllowedDoubleWeekDrivingTime 									= new Duration(90,0,0);
	/**
	 * After 4:30 of driving a pause is due, either 0:45 at once or split into 0:15 plus 0:30,
	 * which also adds up to 0:45.
	 */
	public static final Duration MaxAllowedContinousDrivingDuration									= new Duration(4,30,0);			// Nach 4,5 Stunden Fahrzeit muss eine Fahrpause eingelegt werden
	// Dauer der Fahrpause für die gesplittete Fahrpause
	public static final Duration MinDurationOfNormalDrivingPause 									= new Duration(0,45,0);
	public static final Duration MinDurationOfSplitedDrivingPausePart1								= new Duration(0,15,0);
	public static final Duration MinDurationOfSplitedDrivingPausePart2								= new Duration(0,30,0);
	
	/*
	 * Arbeitszeit
	 */
	// Nach maximal 6 Stunden Arbeitszeit muss eine Arbeitspause eingelegt werden
	public static final Duration MaxAllowedContinousWorkingDuration									= new Duration(6, 0, 0);		// Nach 6,0 Stunden ohne Pause oder 15 Minuten Pausen müssen 30 Minuten Pause gemacht werden
	public static final Duration MinSingleWorkingPauseDuration										= new Duration(0,15,0);
	/**
	 * Up to 9h of work the 0:30 pause applies, and beyond that the 0:45 pause. The 0:30 equals two
	 * 0:15 single pauses.
	 */
	public static final Duration MaxAllowedWorkingDurationForShortPause								= new Duration(9,0,0);
	public static final Duration WorkingPauseShortWorkingDay 										= new Duration(0,30,0);
	public static final Duration WorkingPauseLongWorkingDay 										= new Duration(0,45,0);
	
	/*
	 * Täglich
	 */
	// Länge der täglichen Ruhezeit nach einer Tagesfahrzeit von mehr als 9 Stunden
	public static final Duration DailyRestNormalDuration 											= new Duration(11,0,0);
	public static final Duration DailyRestReducedDuration											= new Duration(9,0,0);
	public static final Duration DailyRestFerryDuration												= new Duration(11,0,0);
	/**
	 * The split daily rest of 3h plus 9h totals 12h, one hour more than the normal 11h.
	 */
	public static final Duration DailyRestSplitedDurationPart1										= new Duration(3,0,0);
	public static final Duration DailyRestSplitedDurationPart2										= new Duration(9,0,0);
	public static final Duration MaxDurationBetweenTwoDailyRests									= new Duration(24,0,0);			// 24 Stunden zwischen der letzten Wochenund tägliche Ruhe und darauffolgenden Arbeit
	public static final Duration MaxDurationBetweenTwoDailyRestsInMultiDriverMode					= new Duration(30,0,0);			// 30 Stunden Maximax zwischen der letzten Wochenund tägliche Ruhe und darauffolgenden Arbeit bei Teamfahrern
	public static final Duration DailyRestNormalDurationMultiDriverMode								= new Duration(9,0,0);
	
	/*
	 * Wöchentlich
	 */
	public static final Duration MinRegularWeekRestDuration											= new Duration(45,0,0);
	public static final Duration MinReducedWeekRestDuration											= new Duration(24,0,0);
	/**
	 * 144h is six 24h days. A regular weekly rest is at least 45h and a reduced one at least 24h.
	 */
	public static final Duration MaxDurationBetweenTwoWeeklyRests									= new Duration(144,0,0);		// 144 Stunden zwischen den Wochen-Ruhezeiten
	public static final Duration MaxAllowedWeeklyWorkDuration										= new Duration(60,0,0);			// maximal 60 Stunden pro Woche
	public static final Duration MaxAllowedDailyWorkDuration										= new Duration(10,0,0);			// maximal 10 Stunden pro Tag
}
