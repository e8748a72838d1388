/*
 * Builds an ordered set of drive and rest analysis algorithms once, at construction, from the
 * algorithm settings and the view filter, and reuses them for every run. A run merges the activity
 * list, resets the algorithms, and lets each listed algorithm calculate and write into one shared
 * result. It then stamps the last activity, its card slot and a threshold-based state. analyse
 * hands that result to registered listeners, while the analyseSync overloads return it; the file
 * and byte-array variants first build a driver card activity list with its final activity removed.
 */
package de.obvitix.mobile.dtco.analysis;

import de.obvitix.mobile.base.utils.log.LogHelper;
import de.obvitix.mobile.dtco.analysis.algorithm.AbstractDtcoAnalysisAlgorithm;
import de.obvitix.mobile.dtco.analysis.algorithm.DTCOAnalysisAlgorithmSettingsWithTemplates;
import de.obvitix.mobile.dtco.analysis.algorithm.DTCOAnalysisContext;
import de.obvitix.mobile.dtco.analysis.algorithm.IDtcoAnalysisAlgorithm;
import de.obvitix.mobile.dtco.analysis.algorithm.drivingTime.DailyDrivingTimeDtcoAnalysisAlgorithm;
import de.obvitix.mobile.dtco.analysis.algorithm.drivingTime.DoubleWeekDrivingTimeDtcoAnalysisAlgorithm;
import de.obvitix.mobile.dtco.analysis.algorithm.drivingTime.WeeklyDrivingTimeDtcoAnalysisAlgorithm;
import de.obvitix.mobile.dtco.analysis.algorithm.filterDefinition.DtcoViewFilterDefinition;
import de.obvitix.mobile.dtco.analysis.algorithm.restTime.DailyRestDtcoAnalysisAlgorithm;
import de.obvitix.mobile.dtco.analysis.algorithm.restTime.DailyRestForDrivingTimeDtcoAnalysisAlgorithm;
import de.obvitix.mobile.dtco.analysis.algorithm.restTime.DrivingPauseDtcoAnalysisAlgorithm;
import de.obvitix.mobile.dtco.analysis.algorithm.restTime.WeekRestDtcoAnalysisAlgorithm;
import de.obvitix.mobile.dtco.analysis.algorithm.summary.DriveAndRestTimeSummaryAlgorithm;
import de.obvitix.mobile.dtco.analysis.algorithm.worktime.DailyWorkTimeDtcoAnalysisAlgorithm;
import de.obvitix.mobile.dtco.analysis.algorithm.worktime.WeeklyWorkTimeDtcoAnalysisAlgorithm;
import de.obvitix.mobile.dtco.analysis.algorithm.worktime.WorkingPauseDtcoAnalysisAlgorithm;
import de.obvitix.mobile.dtco.analysis.data.activity.AbstractActivityList;
import de.obvitix.mobile.dtco.analysis.data.activity.IDtcoActivity;
import de.obvitix.mobile.dtco.analysis.data.activity.IDtcoActivityList;
import de.obvitix.mobile.dtco.analysis.data.activity.driverCard.DriverCardActivityList;
import de.obvitix.mobile.dtco.analysis.data.result.DtcoAnalysisResult;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult;
import de.obvitix.mobile.dtco.file.driver.DriverDtcoFile;
import de.obvitix.mobile.dtco.model.driverInput.IDriveAndRestDriverInputRepository;
import de.obvitix.mobile.dtco.model.location.ILocationService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Diese Klasse beinhaltet die Hauptberechnungen der Algorithmen.
 */
public class DtcoActivityDataAnalysator implements IDtcoActivityDataAnalysator
{
	private final IDriveAndRestDriverInputRepository driveAndRestDriverInputRepository;			// Input der durch den Fahrer gemacht wurde
	private final ILocationService locationService;
	/**
	 * Copy-on-write, so a listener can register or unregister during notification without breaking
	 * the iteration.
	 */
	private final List<IDtcoActivityAnalysisResultListener> listeners = new CopyOnWriteArrayList<IDtcoActivityAnalysisResultListener>();
	/**
	 * Run in insertion order on every run; the daily rest algorithm for driving time is added
	 * first, so it is calculated before each algorithm that was handed it.
	 */
	private final List<IDtcoAnalysisAlgorithm> analysisAlgos = new ArrayList<IDtcoAnalysisAlgorithm>();
	/**
	 * Algorithms given to others. They are reset before each run even when the filter hides them;
	 * hidden, they are calculated on demand by those others and publish no result.
	 */
	private final List<IDtcoAnalysisAlgorithm> givenAlgos = new ArrayList<IDtcoAnalysisAlgorithm>();
	/**
	 * Stays null when the object is built through the constructors taking isTestMode, so those
	 * results always get state UNDEFINED.
	 */
	private DriverAndRestStateAnalysator driverAndRestStateAnalysator;
	
	public DtcoActivityDataAnalysator(DriveAndRestStateThresholds driveAndRestStateThresholds, DTCOAnalysisAlgorithmSettingsWithTemplates driveandRestAlgorithmSettings, DtcoViewFilterDefinition dtcoViewFilterDefinition, IDriveAndRestDriverInputRepository driveAndRestDriverInputRepository, ILocationService locationService )
	{
		this(false, driveandRestAlgorithmSettings, dtcoViewFilterDefinition, driveAndRestDriverInputRepository, locationService );
		
		// Assigned after the delegated constructor, because the this(...) call must come first;
		// initAnalysisAlgos does not read this field.
		driverAndRestStateAnalysator = new DriverAndRestStateAnalysator( driveAndRestStateThresholds );
	}

		
	/**
	 * Fügt den Algorithmus nur hinzu, wenn er laut Filterdefinition angezeigt werden soll.
	 */
	private void addAlgoIfActive( AbstractDtcoAnalysisAlgorithm algo, DtcoViewFilterDefinition dtcoViewFilterDefinition )
	{
		// A hidden algorithm is dropped here and is only reset if it was also put into givenAlgos.
		if ( dtcoViewFilterDefinition.getDtcoFilterByType(algo.getAlgoType()).show ) 
		{
			analysisAlgos.add(algo);
		}
	}

	private void initAnalysisAlgos( boolean isTestMode, DTCOAnalysisAlgorithmSettingsWithTemplates driveandRestAlgorithmSettings, DtcoViewFilterDefinition dtcoViewFilterDefinition)
	{
		// Null settings or a null filter fall back to default instances, so the code below reads
		// them without null checks.
		if ( driveandRestAlgorithmSettings == null )
			driveandRestAlgorithmSettings = new DTCOAnalysisAlgorithmSettingsWithTemplates();
		
		if ( dtcoViewFilterDefinition == null )
			dtcoViewFilterDefinition = new DtcoViewFilterDefinition();

		// Tägliche Ruhezeit zur berechnung der Fahrzeit
		final DailyRestForDrivingTimeDtcoAnalysisAlgorithm dailyRestForDrivingTimeDtcoAnalysisAlgorithm =
				new DailyRestForDrivingTimeDtcoAnalysisAlgorithm( isTestMode, driveandRestAlgorithmSettings.getFerryDerogationProcessingEnabled() );

		// Tägliche Fahrzeit
		final DailyDrivingTimeDtcoAnalysisAlgorithm dailyDrivingTimeDtcoAnalysisAlgorithm =
				new DailyDrivingTimeDtcoAnalysisAlgorithm( dailyRestForDrivingTimeDtcoAnalysisAlgorithm, driveandRestAlgorithmSettings, driveAndRestDriverInputRepository );
		// Registered for reset whether or not driving is shown, since
		// DailyWorkTimeDtcoAnalysisAlgorithm also receives it. The daily rest algorithm is then
		// added to analysisAlgos with no filter check, so it runs in every configuration.
		givenAlgos.add(dailyDrivingTimeDtcoAnalysisAlgorithm);

		
		// Ruhzeitberechnungen
		analysisAlgos.add(dailyRestForDrivingTimeDtcoAnalysisAlgorithm);
		if ( dtcoViewFilterDefinition.ShowRest )
		{
			// Created here because DailyRestDtcoAnalysisAlgorithm receives it. If the filter shows
			// it, it is added before that algorithm.
			final WeekRestDtcoAnalysisAlgorithm weekRestDtcoAnalysisAlgorithm = 
					new WeekRestDtcoAnalysisAlgorithm( isTestMode, locationService );
			// Reset on each run even when hidden, because the daily rest algorithm built below
			// holds it.
			givenAlgos.add( weekRestDtcoAnalysisAlgorithm );
			addAlgoIfActive( weekRestDtcoAnalysisAlgorithm, dtcoViewFilterDefinition);		// Wöchentliche Ruhezeit

			// Added after the week rest algorithm, so when both are shown, the week rest one has
			// already been calculated when this one runs.
			addAlgoIfActive( new DailyRestDtcoAnalysisAlgorithm(weekRestDtcoAnalysisAlgorithm, isTestMode, driveandRestAlgorithmSettings.getFerryDerogationProcessingEnabled()), dtcoViewFilterDefinition);	// Tägliche Ruhezeit
			addAlgoIfActive( new WorkingPauseDtcoAnalysisAlgorithm(driveandRestAlgorithmSettings, dailyRestForDrivingTimeDtcoAnalysisAlgorithm), dtcoViewFilterDefinition);	// Arbeitsunterberbrechungen
		}
		
		// Fahrzeit-Berechnungen
		if ( dtcoViewFilterDefinition.ShowDriving )
		{
			// When shown, this instance sits in both lists, so it is reset twice per run and
			// calculated once, here.
			addAlgoIfActive( dailyDrivingTimeDtcoAnalysisAlgorithm, dtcoViewFilterDefinition);												// Fahrzeit täglich
			addAlgoIfActive( new DrivingPauseDtcoAnalysisAlgorithm(driveandRestAlgorithmSettings), dtcoViewFilterDefinition);					// Fahrpause									
			addAlgoIfActive( new WeeklyDrivingTimeDtcoAnalysisAlgorithm( dailyRestForDrivingTimeDtcoAnalysisAlgorithm, driveandRestAlgorithmSettings, driveAndRestDriverInputRepository ), dtcoViewFilterDefinition);		// Wochen via. Tage
			addAlgoIfActive( new DoubleWeekDrivingTimeDtcoAnalysisAlgorithm(), dtcoViewFilterDefinition);													// Fahrzeit über zwei Wochen
		}

		// Arbeitszeitberechnungen
		if ( dtcoViewFilterDefinition.ShowWork )
		{
			addAlgoIfActive( new WeeklyWorkTimeDtcoAnalysisAlgorithm(driveandRestAlgorithmSettings), dtcoViewFilterDefinition);							// Wochen via. Tage
			// Receives the daily driving algorithm, which givenAlgos resets even when driving is
			// hidden.
			addAlgoIfActive( new DailyWorkTimeDtcoAnalysisAlgorithm(driveandRestAlgorithmSettings, dailyRestForDrivingTimeDtcoAnalysisAlgorithm, dailyDrivingTimeDtcoAnalysisAlgorithm), dtcoViewFilterDefinition);			// Tägliche Arbeitszeit
		}
		
		// Zusammenfassung
		if ( dtcoViewFilterDefinition.ShowSummary )
		{
			addAlgoIfActive( new DriveAndRestTimeSummaryAlgorithm(dailyRestForDrivingTimeDtcoAnalysisAlgorithm), dtcoViewFilterDefinition );				// Restzeit bis zum Fällligwerden eines Überschreitens
		}
	}


	@Override
	public void analyse(final IDtcoActivityList list, final DTCOAnalysisContext dtcoAnalysisContext)
	{
		try
		{
			// A failure is only printed to stderr: listeners are not called and nothing reaches
			// the caller.
			notiyListeners( analyseSync(list, dtcoAnalysisContext) );
		}
		catch (DtcoActivityDataAnalysisException e) 
		{
			System.err.println("DtcoActivityDataAnalysator Excpetion at analyseSync " + e.getMessage() + LogHelper.getStackTrace(e) );
		}
	}

	public IDtcoAnalysisResult analyseSync(final IDtcoActivityList input, final DTCOAnalysisContext dtcoAnalysisContext) throws DtcoActivityDataAnalysisException
	{
		// The list is merged once per run, before any algorithm reads it.
		try
		{
			// Input mergen
			input.mergeFull();
	
			// A new result object for each run; every algorithm writes its own part into it
			// through setResult.
			final DtcoAnalysisResult dtcoAnalysisResult = new DtcoAnalysisResult();
			
			// Reset
			for( IDtcoAnalysisAlgorithm algo : analysisAlgos )
				 algo.reset();
			// Covers instances absent from analysisAlgos, which the loop above does not reach.
			for( IDtcoAnalysisAlgorithm algo : givenAlgos )
				 algo.reset();
	
			// Berechnen
			for( IDtcoAnalysisAlgorithm algo : analysisAlgos )
			{
				// For each algorithm, calc comes before setResult, and the next algorithm starts
				// only after this one has published.
				algo.calc(input, dtcoAnalysisContext);
				algo.setResult(dtcoAnalysisResult);
			}
	
			// Takes the final element, so a list of five activities gives index 4. An empty list
			// throws here, and the exception is wrapped below.
			dtcoAnalysisResult.setLastActivity( input.getList().get( input.getList().size()-1) );
			dtcoAnalysisResult.setCardSlot( dtcoAnalysisResult.getLastActivity().getCardSlot() );
			// Compares the result's duration until the next exceeding against the thresholds; a
			// null duration also yields UNDEFINED.
			if( driverAndRestStateAnalysator != null )
				dtcoAnalysisResult.setState( driverAndRestStateAnalysator.getState(dtcoAnalysisResult.getDurationUntilNextExceeding()) );
			else
				dtcoAnalysisResult.setState( DriveAndRestState.UNDEFINED );
			
			return dtcoAnalysisResult;
		} 
		catch (Exception e) 
		{
			// Every exception, including runtime ones from the algorithms, is logged and rethrown
			// wrapped in DtcoActivityDataAnalysisException.
			System.err.println("DtcoActivityDataAnalysator Excpetion at analyseSync " + e.getMessage() + LogHelper.getStackTrace(e));
			throw new DtcoActivityDataAnalysisException(e);
		}
		
	}

	

	/**
	 * A null result is skipped; listeners are called on the calling thread in registration order.
	 */
	protected void notiyListeners(IDtcoAnalysisResult dtcoWarningRestTimeResult)
	{
		if( dtcoWarningRestTimeResult != null )
			for( final IDtcoActivityAnalysisResultListener l : listeners)
				l.onResult(dtcoWarningRestTimeResult);
	}

	@Override
	public void register(IDtcoActivityAnalysisResultListener listener) 
	{
		// A listener already present, by equals, is not added again, so it is notified only once
		// per result.
		if ( !listeners.contains(listener) ) listeners.add(listener);
	}

	@Override
	public void unRegister(IDtcoActivityAnalysisResultListener listener) 
	{
		if ( listeners.contains(listener) ) listeners.remove(listener);
	}


	/**
	 * Uses default algorithm settings and no state analysator, so results carry state UNDEFINED.
	 */
	public DtcoActivityDataAnalysator( boolean isTestMode, DtcoViewFilterDefinition dtcoViewFilterDefinition, IDriveAndRestDriverInputRepository drivenAndRestRepository, ILocationService locationService ) 
	{
		this( isTestMode, null, dtcoViewFilterDefinition, drivenAndRestRepository, locationService );
	}
	

	public DtcoActivityDataAnalysator( boolean isTestMode, DTCOAnalysisAlgorithmSettingsWithTemplates driveandRestAlgorithmSettings, DtcoViewFilterDefinition dtcoViewFilterDefinition, IDriveAndRestDriverInputRepository drivenAndRestRepository, ILocationService locationService )
	{
		// Both fields are set before initAnalysisAlgos, which passes them into the algorithms it
		// builds; assigned later, they would reach those algorithms as null.
		this.driveAndRestDriverInputRepository = drivenAndRestRepository;
		this.locationService = locationService;
		
		// Algorithmen klemmen
		initAnalysisAlgos(isTestMode, driveandRestAlgorithmSettings, dtcoViewFilterDefinition);
	}
	
	/**
	 * Reads the driver card file and returns the result without notifying listeners.
	 */
	public IDtcoAnalysisResult analyseSync(File driverDtcoFile, DTCOAnalysisContext dtcoAnalysisContext) throws DtcoActivityDataAnalysisException
	{
		return analyseSync( new DriverDtcoFile(driverDtcoFile), dtcoAnalysisContext );
	}

	public IDtcoAnalysisResult analyseSync(byte[] dtcoData, DTCOAnalysisContext dtcoAnalysisContext) throws DtcoActivityDataAnalysisException
	{
		// Raw card bytes go through the same DriverDtcoFile path as the File overload.
		final DriverDtcoFile file = new DriverDtcoFile(dtcoData);
		return analyseSync(file, dtcoAnalysisContext);
	}

	/**
	 * The card data needs at least two activities. With none or one, the list is empty for the
	 * analysis and the analysis fails.
	 */
	private IDtcoAnalysisResult analyseSync(DriverDtcoFile dtcoDriverNewFile, DTCOAnalysisContext dtcoAnalysisContext) throws DtcoActivityDataAnalysisException
	{
		// Input einlesen
		final AbstractActivityList inputNew = new DriverCardActivityList( 
				dtcoDriverNewFile.driverActivityData.cardDriverActivityDriverCardData, 
				dtcoDriverNewFile.specificConditions, 
				dtcoDriverNewFile.places 
				);
	

		// Letzte Aktivität der Liste entfernen
		final int idx = inputNew.getList().size()-1;
		// Drops the final activity when there is one: three activities leave two, one leaves an
		// empty list, and an empty list stays empty.
		if ( idx >= 0 )
			inputNew.getList().remove(idx);

		// Berechnen
		return analyseSync( inputNew, dtcoAnalysisContext );
	}

}
