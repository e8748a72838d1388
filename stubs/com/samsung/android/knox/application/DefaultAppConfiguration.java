// Stand-in for the Samsung Knox SDK (com.samsung.android.knox, provided by Samsung devices, not served by Maven
// Central). Not a device-management host: the app set as default for a task.
package com.samsung.android.knox.application;

import android.content.ComponentName;
import android.content.Intent;

public class DefaultAppConfiguration {
    private final Intent taskType;
    private final ComponentName componentName;

    public DefaultAppConfiguration(Intent taskType, ComponentName componentName) {
        this.taskType = taskType;
        this.componentName = componentName;
    }

    public Intent getTaskType() {
        return taskType;
    }

    public ComponentName getComponentName() {
        return componentName;
    }
}
