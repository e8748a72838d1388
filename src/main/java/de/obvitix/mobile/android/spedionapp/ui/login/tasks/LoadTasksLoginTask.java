/*
 * Fetches last-execution information for configured tasks during login and passes it to the
 * data-processing service. Nothing happens unless the TASK_MODUL_ENABLED preference is true and
 * task definitions exist in preferences. fillTaskExecutionList turns the definitions into driver-
 * or vehicle-based requests for the resolved driver and vehicle. When at least one request
 * results, the server is queried with up to NrOfWebservices() attempts, and the answer is sent as
 * a TaskInitLastExecutionTimesProcessBundle.
 */
package de.obvitix.mobile.android.spedionapp.ui.login.tasks;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.TaskInitLastExecutionTimesProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.task.TaskDefinitionList;
import de.obvitix.mobile.android.spedionapp.model.task.TaskDefintion;
import de.obvitix.mobile.android.spedionapp.model.task.TaskDefintionType;
import de.obvitix.mobile.android.spedionapp.model.task.restful.msgs.DriverBasedTaskExecutionInfo;
import de.obvitix.mobile.android.spedionapp.model.task.restful.msgs.TaskExecutionInfoList;
import de.obvitix.mobile.android.spedionapp.model.task.restful.msgs.VehicleBasedTaskExecutionInfo;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.RestfulSimpexClient;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.RestfulSimpexException;
import de.obvitix.mobile.android.spedionapp.ui.login.IDataServiceProviderAccessor;
import de.obvitix.mobile.android.spedionapp.ui.login.IProgressUpdater;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginException;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

public class LoadTasksLoginTask extends AbstractLoginTask {
    
    /**
     * Package-visible. Used only to send the process bundle with the downloaded execution times.
     */
    IDataServiceProviderAccessor dataServiceProviderAccessor;
    
    public LoadTasksLoginTask(final IDataServiceProviderAccessor dataServiceProviderAccessor) {
        this.dataServiceProviderAccessor = dataServiceProviderAccessor;
    }


    @Override
    public void doTask(final LoginData loginData, final ContextWrapper contextWrapper, final IProgressUpdater progressUpdater) throws LoginException {
        if(PrefsHelper.loadBooleanPref(contextWrapper, "TASK_MODUL_ENABLED")) {
            LogEx.v("1. Load Tasks");
            final TaskDefinitionList taskDefinitionList = TaskDefinitionList.loadFromPrefs(contextWrapper);
            
            // A null list or an empty set of definitions ends the task without contacting the
            // server.
            if(taskDefinitionList != null && taskDefinitionList.getTaskDefiontions() != null && taskDefinitionList.getTaskDefiontions().size() > 0) {
                LogEx.v("2. fillTaskExecutionList");
                final TaskExecutionInfoList taskExecutionInfoList = new TaskExecutionInfoList();
                fillTaskExecutionList(loginData, taskDefinitionList, taskExecutionInfoList);
                
                // When no definition matches a resolved driver or vehicle, no request is sent and
                // the task completes without error.
                if(taskExecutionInfoList.getTaskExecutionInfos() != null && taskExecutionInfoList.getTaskExecutionInfos().size() > 0) {
                    try {
                        LogEx.v("3. create Client");
                        final RestfulSimpexClient client = RestfulSimpexClient.createClient(contextWrapper);
                        
                        RestfulSimpexException lastException = null;
                        // The first successful download returns. Each failure is remembered and
                        // the next attempt follows.
                        for(int i = 0; i < client.NrOfWebservices(); ++i) {
                            try {
                                LogEx.v("3. Download Task Info - Start");
                                final TaskExecutionInfoList taskExecutionInfoResultList = client.getTaskExecutionInfo(taskExecutionInfoList);
                                LogEx.v("4. Download Task Info - End");

                                dataServiceProviderAccessor.sendProcessBundle(
                                        new TaskInitLastExecutionTimesProcessBundle(taskExecutionInfoResultList).buildBundle());
                                
                                LogEx.v("5. Finished");
                                return;
                            } catch(final RestfulSimpexException e){     
                                lastException = e;
                            }
                        }
                        
                        // Reached only after all attempts failed. Unless
                        // handleRestfulSimpexException reports the failure as handled, a
                        // LoginException with the localized task error and the server message is
                        // thrown.
                        if( !handleRestfulSimpexException(lastException, contextWrapper) ) {                         
                            throw new LoginException(contextWrapper.getString(R.string.login_load_tasks_error) + " " +  lastException.getMessage());
                        }
                    } catch (final Exception e) {
                        LogEx.e(e);
                        throw new LoginException(contextWrapper.getString(R.string.login_load_tasks_error) + " " +  e.getMessage());
                    }
                }
            }
        }
    }
    
    
    /**
     * Adds one execution-info request per definition whose type matches a resolved login entity.
     * Driver-type definitions need loginData.resolvedDriver, vehicle-type definitions need
     * loginData.resolvedVehicle, and all others are skipped. Example: definitions Driver "A" and
     * Vehicle "B" with only a vehicle resolved give a single VehicleBasedTaskExecutionInfo for
     * "B".
     */
    protected void fillTaskExecutionList(final LoginData loginData, final TaskDefinitionList taskDefinitionList, final TaskExecutionInfoList taskExecutionInfoList) {
        for(final TaskDefintion taskDefinition : taskDefinitionList.getTaskDefiontions()) {
            if(taskDefinition.getType() == TaskDefintionType.Driver && loginData.resolvedDriver != null) {
                taskExecutionInfoList.addTaskExecutionInfos(new DriverBasedTaskExecutionInfo(loginData.resolvedDriver.Id, taskDefinition.getName()));
            } else if(taskDefinition.getType() == TaskDefintionType.Vehicle && loginData.resolvedVehicle != null) {
                taskExecutionInfoList.addTaskExecutionInfos(new VehicleBasedTaskExecutionInfo(loginData.resolvedVehicle.Id, taskDefinition.getName()));
            }
        }
    }


    @Override
    public void cancel() {
        
    }

    @Override
    public String getShortDescription(final ContextWrapper contextWrapper) {
        return contextWrapper.getString(R.string.lbl_login_load_tasks);
    }

}
