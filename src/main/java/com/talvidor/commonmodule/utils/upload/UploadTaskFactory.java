/*
 * Builds the upload request for the final prepared file, replacing the default multipart upload
 * when set.
 */
package com.talvidor.commonmodule.utils.upload;

import java.io.File;

public interface UploadTaskFactory {

    public UploadTask createTask(File file);
}
