/*
 * A destination identified only by a file path, which also serves as its description.
 */
package de.obvitix.mobile.navigation.base.destination;

import java.io.Serializable;

/**
 * A route stored in a file (a preplanned route), handed to the navigation by its path. It has
 * no position of its own.
 */
public class FileBasedNavigationDestination implements INavigationDestination, Serializable {

    private static final long serialVersionUID = 1L;

    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public String getDestinationDescription() {
        // Null until setFilePath is called.
        return filePath;
    }

    @Override
    public Double getLatitude() {
        // Always null, so code that handles destinations must cope with missing coordinates.
        return null;
    }

    @Override
    public Double getLongitude() {
        return null;
    }
}
