/*
 * Download state for attachments; FINISHED is its only constant.
 */
package de.obvitix.mobile.android.spedionapp.service.downloadmanager;

public enum AttachmentDownloadState {
    FINISHED
}
