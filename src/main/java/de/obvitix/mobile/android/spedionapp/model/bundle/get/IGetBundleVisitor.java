/*
 * Lists one visit overload per concrete get bundle type, so a visitor can handle each kind
 * separately. Each bundle's visit(IGetBundleVisitor) passes this. Inside that method the static
 * type of this is the bundle's own class, so the compiler picks the matching overload here.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.get;

/**
 * Interface of a visitor which can visit GetBundles.
 */
public interface IGetBundleVisitor
{
    /**
     * Adding a new bundle type needs a new overload here. Every non-abstract implementation of
     * this interface must then provide that overload, or it no longer compiles.
     */
    void visit(AllGetBundle allBundle);
    
    void visit(AttachmentDownloadInfoGetBundle bundle);
    
    void visit(AttachmentDownloadUpdateGetBundle bundle);
    
    void visit(ByIdGetBundle bundle);
    
    void visit(FmsGetBundle bundle);
    
    void visit(SimpleFmsGetBundle bundle);
    
    void visit(EcoFmsGetBundle ecoFmsBundle);
    
    void visit(BatteryInfosGetBundle batteryInfosBundle);
    
    void visit(MessageSummaryGetBundle messageSummaryBundle);
    
    void visit(GpsPositionGetBundle gpsPositionBundle);
    
    void visit(IsModuleCurrentlyBlockedBundle isModuleCurrentlyBlockedBundle);
    
    void visit(ActionGetBundle actionGetBundle);
    
    void visit(TaskListGetBundle taskListGetBundle);
    
    void visit(DocumentManagementForceSyncGetBundle documentManagementForceSyncGetBundle);
    
    void visit(ConnectionStateBundle connectionStateGetBundle);

    void visit(DtcoAnalysisResultGetBundle dtcoAnalysisResultGetBundle);
    
    void visit(ConnectionInfosGetBundle connectionInfosGetBundle);
    
    void visit(DtcoActivityListGetBundle dtcoActivityListGetBundle);
    
    void visit(DtcoRemoteDownloadInfosGetBundle _dtcoRemoteDownloadInfosGetBundle);

    void visit(NavigationInfosGetBundle _navigationInfosGetBundle);

    void visit(TireInfoRetrieverStateGetBundle _tireInfoRetrieverStateGetBundle);

    void visit(TireInfoGetBundle _tireInfoGetBundle);

    void visit(TrailerTemperatureInfoGetBundle _trailerTemperatureInfoGetBundle);
}
