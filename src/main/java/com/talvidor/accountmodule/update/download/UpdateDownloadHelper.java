/*
 * Empty class; AppUpdateManager creates one in its constructor and keeps it.
 */
package com.talvidor.accountmodule.update.download;

public class UpdateDownloadHelper {
}
