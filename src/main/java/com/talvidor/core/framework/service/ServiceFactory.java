package com.talvidor.core.framework.service;

/**
 * Creates the services a module offers; its {@link com.talvidor.core.framework.annotation.RegisterService}
 * annotation names the service interfaces it serves.
 */
public interface ServiceFactory {
    /**
     * The service for serviceClass, or null when this factory does not serve it.
     */
    BaseService getService(Class<? extends BaseService> serviceClass);
}
