/*
 * Decides which planned routes from navigation get sent as NavigationPlannedRoute messages.
 * plannedRouteUpdate drops a route unless it has valid data, a valid current ETA exists and the
 * route ends near the ETA destination. It then checks the route against the last sent one and
 * sends it only when it is not judged an end part of that route. The last sent route is kept in
 * currentlyPlannedRoute: sendPlannedRoute sets it and onNewEtaDestination clears it, so the next
 * qualifying route is sent without a check. Two externally set flags pick the compare algorithm
 * and decide whether a matching route replaces the stored one.
 */
package de.obvitix.mobile.android.spedionapp.util.navigation.plannedRoute;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.KeyValueAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.TextAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.AbstractMessage;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.navigation.INavigationInfoPublisher;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.base.utils.converter.LatLng;
import de.obvitix.mobile.base.utils.converter.PolylineUtil;
import de.obvitix.mobile.base.utils.datetime.Stopwatch;
import de.obvitix.mobile.navigation.base.destination.ETAInfo;
import de.obvitix.mobile.navigation.base.destination.PlannedRouteInfo;
import de.obvitix.mobile.navigation.base.destination.SimpleDestination;

public class NavigationPlannedRouteProcessor {

	/**
	 * Passed to isOtherEndPartOfThisRoute as the number of coordinates to skip at the start of the
	 * new route.
	 */
	public static final int NR_OF_COORDINATED_TO_SKIP_AT_START_OF_OTHER_ROUTE = 20;
    /**
     * Route last sent, or null when none has been sent since construction or the last
     * onNewEtaDestination; every update is compared against it.
     */
    PlannedRouteInfo currentlyPlannedRoute;


	
	INavigationInfoPublisher navigationInfoPublisher;
	IMainProcessingLogic mainProcessingLogic;
    ContextWrapper context;

	/**
	 * The publisher supplies the current ETA, mainProcessingLogic sends the messages, and the
	 * context is used to build them.
	 */
	public NavigationPlannedRouteProcessor(INavigationInfoPublisher navigationInfoPublisher, IMainProcessingLogic mainProcessingLogic, ContextWrapper context)
	{
		this.navigationInfoPublisher = navigationInfoPublisher;
		this.mainProcessingLogic = mainProcessingLogic;
        this.context = context;
	}
	

	private void sendKml(PlannedRouteInfo currentPlannedRoute, PlannedRouteInfo newPlannedRoute, LatLng error)
	{
		try
		{
			writeLog("sendKml error = " + error);
			
			AbstractMessage msgToSend = ActionDefinitionBuilder.getInstance(context).getStaticActionDefinition(StaticActionDefinitionTypes.SupportInfoWithAttachment).getAction(context);
			
			
			StringBuilder kml = new StringBuilder();
			
	    	kml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Document xmlns=\"http://www.opengis.net/kml/2.2\">\n");
	    	
	    	kml.append("<Style id=\"lineStyle1\"><LineStyle><color>ffe60000</color><width>3</width></LineStyle></Style>"); 
	    	kml.append("<Style id=\"lineStyle2\"><LineStyle><color>ffe6e600</color><width>3</width></LineStyle></Style>");
	    	kml.append("<Style id=\"lineStyle3\"><LineStyle><color>ff00dd00</color><width>3</width></LineStyle></Style>");
	    	kml.append("<Style id=\"lineStyle4\"><LineStyle><color>ff00dd33</color><width>3</width></LineStyle></Style>");

			if(error != null)
	    		kml.append(MessageFormatWithQuoteEscaping.format("\t<Placemark>\n" +
															"\t<name>Error</name>\n" +
			        										"\t<description>Error</description>\n" +
			        										"\t<Point>\n" +
			        										"\t\t<coordinates>{0},{1},100</coordinates>\n" +
			        										"\t</Point>\n" +
															"\t</Placemark>\n", error.longitude, error.latitude));

	    	kml.append(MessageFormatWithQuoteEscaping.format("<Placemark>\n<name>{1}</name>\n<styleUrl>{2}</styleUrl>\n<LineString>\n<extrude>false</extrude>\n<altitudeMode>clampToGround</altitudeMode>\n<coordinates>{0}</coordinates >\n</LineString>\n</Placemark>", currentPlannedRoute.toKmlString(0), "Old Planned Route", "#lineStyle1"));
			kml.append(MessageFormatWithQuoteEscaping.format("<Placemark>\n<name>{1}</name>\n<styleUrl>{2}</styleUrl>\n<LineString>\n<extrude>false</extrude>\n<altitudeMode>clampToGround</altitudeMode>\n<coordinates>{0}</coordinates >\n</LineString>\n</Placemark>", currentPlannedRoute.toKmlString(NR_OF_COORDINATED_TO_SKIP_AT_START_OF_OTHER_ROUTE), "Old Planned Route - Skip first", "#lineStyle2"));
			kml.append(MessageFormatWithQuoteEscaping.format("<Placemark>\n<name>{1}</name>\n<styleUrl>{2}</styleUrl>\n<LineString>\n<extrude>false</extrude>\n<altitudeMode>clampToGround</altitudeMode>\n<coordinates>{0}</coordinates >\n</LineString>\n</Placemark>", newPlannedRoute.toKmlString(0), "New Planned Route", "#lineStyle3"));
			kml.append(MessageFormatWithQuoteEscaping.format("<Placemark>\n<name>{1}</name>\n<styleUrl>{2}</styleUrl>\n<LineString>\n<extrude>false</extrude>\n<altitudeMode>clampToGround</altitudeMode>\n<coordinates>{0}</coordinates >\n</LineString>\n</Placemark>", newPlannedRoute.toKmlString(NR_OF_COORDINATED_TO_SKIP_AT_START_OF_OTHER_ROUTE), "New Planned Route - Skip first", "#lineStyle4"));
			
			
			kml.append("</Document>");
			
			msgToSend.setAttachment(new TextAttachment("PlannedRoute.kml", kml.toString(), context));
			mainProcessingLogic.send(msgToSend);
		}
		catch(Exception ex)
		{
			LogEx.e(ex);
		}
	}
	/**
	 * Encodes the route coordinates as a polyline string into a "PlannedRoute" key-value
	 * attachment and sends it; any exception is only logged, so callers never see a send failure.
	 */
	private void sendPlannedRoute(PlannedRouteInfo plannedRouteInfo, ETAInfo etaInfo)
	{
		try
		{
            // Stored before the message is built, so later updates compare against this route even
            // if building or sending throws.
            this.currentlyPlannedRoute = plannedRouteInfo;
			
			writeLog("sendPlannedRoute NrOfPos=" + this.currentlyPlannedRoute.getPlannedRoute().length);
			
			AbstractMessage msgToSend = ActionDefinitionBuilder.getInstance(context).getStaticActionDefinition(StaticActionDefinitionTypes.NavigationPlannedRoute).getAction(context);
			
			String polyLineEncode = PolylineUtil.encode(this.currentlyPlannedRoute.getPlannedRoute());
			
			KeyValueAttachment kv2 = new KeyValueAttachment("PlannedRoute", polyLineEncode);
			msgToSend.addAttachmentToList(kv2);			
			
			mainProcessingLogic.send(msgToSend);
		}
		catch(Exception ex)
		{
			LogEx.e(ex);
		}
		
	}

	/**
	 * Each line goes both to the verbose log and to NaviPlannedRouteLog.txt.
	 */
	private void writeLog(String text)
	{
		LogEx.v(text);
		LogFileWriter.writeLog(text, "NaviPlannedRouteLog.txt");
	}
	
	/**
	 * Synchronized so two updates cannot interleave their read and replacement of
	 * currentlyPlannedRoute.
	 */
	public synchronized void plannedRouteUpdate(PlannedRouteInfo newPlannedRouteInfo)
	{
		try
		{
			// Invalid routes are dropped silently, without a log line.
			if(newPlannedRouteInfo.hasValidData() == false)
				return;
			
			// Without a valid ETA there is no destination to check the route against, so the
			// update is dropped.
			if(navigationInfoPublisher.getCurrentETAInfo() == null || navigationInfoPublisher.getCurrentETAInfo().isValid() == false)
			{
				writeLog("no ETA");
				return;
			}
			
			
			
			ETAInfo etaInfo = navigationInfoPublisher.getCurrentETAInfo();
			
			
			//Check if planned route fits to Eta Info, only then this will be sent
			
			SimpleDestination lastPosOfPlannedRoute = newPlannedRouteInfo.getDestination();
			writeLog("LastPosInPlannedRoute=" + lastPosOfPlannedRoute.getLatitude() + "/" + lastPosOfPlannedRoute.getLongitude() + "  EtaDestPos= " + etaInfo.getDestination().getLatitude() + "/" + etaInfo.getDestination().getLongitude() + " Length=" + newPlannedRouteInfo.getPlannedRoute().length);
			// The route's destination must be less than 100 away from the ETA destination (in the
			// units of isLessThanAway); a route ending elsewhere does not belong to the current
			// trip and is not sent.
			if(lastPosOfPlannedRoute.isLessThanAway(etaInfo.getDestination(), 100) == false)
			{
				writeLog("doesn't fit to ETA");
				return;
			}
			
			// First qualifying route after a reset is sent with no comparison.
			if(currentlyPlannedRoute == null)
			{
				writeLog(" -> currentyPlanned is Null");
				//send
				sendPlannedRoute(newPlannedRouteInfo, etaInfo);
				return;
			}
			
			
			// Times only the comparison, for the log line.
			Stopwatch stopwatch = new Stopwatch();
			
			stopwatch.Start();
			
			PlannedRouteInfo.PlannedRouteCompareResult compareResult = currentlyPlannedRoute.isOtherEndPartOfThisRoute(newPlannedRouteInfo, NR_OF_COORDINATED_TO_SKIP_AT_START_OF_OTHER_ROUTE, useExtendedPathCompareAlgo());
			
			stopwatch.Stop();
			
			// A match means nothing new is sent.
			if(compareResult.isEndPart)
			{
				writeLog(" -> no change " + stopwatch.getElapsedMilliseconds() + " ms");
				
				// By default the stored route stays the last sent one, so a series of shrinking
				// tails is always checked against the full route that was sent; with either flag
				// set, the newer route becomes the reference for the next check.
				if(useExtendedPathCompareAlgo || compareAlwaysWithLastRouteUpdate)
					currentlyPlannedRoute = newPlannedRouteInfo;
			}
			else
			{
				// Logs the compare info and the first position that differs, or "null" when the
				// result gives none.
				writeLog(" -> change -> send update " + stopwatch.getElapsedMilliseconds() + "ms; Info=" + compareResult.info + " ErrorAt=" + (compareResult.positionWithDiff != null ? compareResult.positionWithDiff.latitude + "/" + compareResult.positionWithDiff.longitude : "null"));
				
				sendPlannedRoute(newPlannedRouteInfo, etaInfo);
			}
			
			
			
		}catch(Exception ex)
		{
			LogEx.e(ex);
		}
	}


    /**
     * Logged so the route log shows which algorithm produced later results.
     */
    public void setUseExtendedPathCompareAlgo(boolean use)
    {
        this.useExtendedPathCompareAlgo = use;
        writeLog("useExtendedPathCompareAlgo=" + use);
    }

	/**
	 * False by default; when true it selects the extended comparison and also makes a matching
	 * route replace the stored one.
	 */
	boolean useExtendedPathCompareAlgo = false;

    /**
     * False by default; when true a matching route replaces the stored one whichever algorithm is
     * used.
     */
    boolean compareAlwaysWithLastRouteUpdate = false;
	
    public boolean useExtendedPathCompareAlgo()
    {
    	return useExtendedPathCompareAlgo;
    }


	/**
	 * Forgets the last sent route, so the next valid route is sent without a check and is not
	 * compared against a route for the previous destination.
	 */
	public void onNewEtaDestination()
	{
		currentlyPlannedRoute = null;
	}
	/**
	 * Not logged, unlike the algorithm setter; it takes effect on the next matching update.
	 */
	public void setCompareAlwaysWithLastRouteUpdate(boolean compare)
	{
		compareAlwaysWithLastRouteUpdate = compare;		
	}
}
