package com.talvidor.core.framework.service;

/**
 * Marks an interface as a service that modules hand out through {@link ServiceRegistry}.
 */
public interface BaseService {
}
