package com.talvidor.commonmodule.networkinterface.actapi.beans;

import java.io.Serializable;

/**
 * The user's investment risk assessment: the level reached, its name, and the page to take or
 * redo the assessment.
 */
public class RiskAssessmentBean implements Serializable {
    public String riskLevel;
    public String riskLevelName;
    public String url;
}
