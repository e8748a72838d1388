/*
 * Supplies an empty visit method for each get bundle type named here. A concrete visitor extends
 * it and overrides only the bundle types it handles, and every other bundle it receives is
 * ignored. Each bundle's visit(IGetBundleVisitor) calls visitor.visit(this), and Java picks the
 * overload from the bundle's own class, so one call reaches the matching handler without any
 * instanceof checks.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.get;

/**
 * The class is abstract, so it cannot be created directly, even though every method shown here has
 * a body.
 */
public abstract class AbstractGetBundleVistor implements IGetBundleVisitor{


	public void visit(AllGetBundle allBundle) {
	}

	public void visit(ByIdGetBundle byIdBundle) {	
	}

	public void visit(FmsGetBundle fmsConnectionState) {		
	}

	public void visit(BatteryInfosGetBundle batteryInfos) {
	}

	public void visit(MessageSummaryGetBundle msgSummary) {
	}

	public void visit(GpsPositionGetBundle gpsPosition) {
		
	}

	public void visit(ConnectionInfosGetBundle connectionInfos) {
	}

	public void visit(EcoFmsGetBundle ecoFmsGetBundle) {
	}


	public void visit(IsModuleCurrentlyBlockedBundle isModuleCurrentlyBlockedBundle){
		
	}

	public void visit(TireInfoGetBundle tireInfoGetBundle){
		
	}
	
	public void visit(TireInfoRetrieverStateGetBundle tireInfoRetrieverStateGetBundle){
		
	}
	
	public void visit(TrailerTemperatureInfoGetBundle trailerTemperatureInfoGetBundle){
		
	}

	public void visit(DocumentManagementForceSyncGetBundle documentManagementForceSyncGetBundle) {		
	}

	public void visit(DtcoRemoteDownloadInfosGetBundle dtcoRemoteDownloadInfosGetBundle) {
	}

	/**
	 * ConnectionStateBundle has no Get suffix in its name, but it dispatches here like the other
	 * get bundles.
	 */
	public void visit(ConnectionStateBundle connectionStateState) {		
	}

	public void visit(TaskListGetBundle taskList) {
	}

	public void visit(DtcoActivityListGetBundle dtcoActivityList) {
	}

	public void visit(DtcoAnalysisResultGetBundle dtcoDrivingSummary) {
	}

	public void visit(SimpleFmsGetBundle simpleFmsGetBundle) {
	}

	public void visit(NavigationInfosGetBundle navigationTarget) {
	}

	public void visit(AttachmentDownloadUpdateGetBundle attachmentDownloadStateUpdateBundle) {
	}

	public void visit(AttachmentDownloadInfoGetBundle attachmentDownloadInfoGetBundle) {
	}
	
	public void visit(ActionGetBundle actionGetBundle) {
	}

}
