package com.talvidor.core.framework.service.services.operation.model;

import java.io.Serializable;

/**
 * The operation (campaign) messages the server pushes to the app, as the pull API answers them.
 */
public class OperationMessageBean implements Serializable {
}
