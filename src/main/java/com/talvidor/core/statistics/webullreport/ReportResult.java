/*
 * Serializable holder that pairs an integer result with a message string.
 */
package com.talvidor.core.statistics.webullreport;

import java.io.Serializable;

public class ReportResult implements Serializable {
    public int result;
    public String message;

}
