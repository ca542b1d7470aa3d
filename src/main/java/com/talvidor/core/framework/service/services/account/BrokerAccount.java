/*
 * Serializable pair of an instance code and a nullable boxed broker id.
 */
package com.talvidor.core.framework.service.services.account;

import java.io.Serializable;

/**
 * Broker instance information
 */
public class BrokerAccount implements Serializable {
    public String InstanceCode;
    public Integer brokerId;
}
