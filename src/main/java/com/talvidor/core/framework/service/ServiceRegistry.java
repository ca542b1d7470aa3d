/*
 * Maps service interfaces to factories and resolves them on request. A factory registers itself
 * through a RegisterService annotation whose listed classes become map keys, so one factory can
 * serve several interfaces, and a later registration for the same class replaces the earlier one.
 * In the H5 process the map is bypassed: only three interfaces resolve, to provider-backed
 * singletons that read through the content provider, and every other class yields null. Failed
 * lookups are logged through BaseApplication when needLogger is true.
 */
package com.talvidor.core.framework.service;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.annotation.RegisterService;
import com.talvidor.core.framework.provider.StockConfigProvider;
import com.talvidor.core.framework.provider.TradeServiceProvider;
import com.talvidor.core.framework.provider.UserAccountProvider;
import com.talvidor.core.framework.service.services.AppInfoService;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.networkapi.logging.Logger2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceRegistry {
	private static ServiceRegistry instance;

	/**
	 * A concurrent map, so registration and lookup need no extra locking when called from
	 * different threads.
	 */
	private Map<Class, ServiceFactory> serviceMap = new ConcurrentHashMap();

	private ServiceRegistry() { }

	/**
	 * Lazily creates the instance; synchronized so two threads cannot each create one.
	 */
	public static synchronized ServiceRegistry getInstance() {
		if (instance == null) {
			instance = new ServiceRegistry();
		}
		return instance;
	}
	
	public void registerService(ServiceFactory serviceFactory) {
		if (serviceFactory == null) {
			return;
		}
		// A factory without the annotation is ignored silently and serves nothing.
		RegisterService annotation = serviceFactory.getClass().getAnnotation(RegisterService.class);
		if (annotation != null) {
			Class[] registerClasses = annotation.value();
			if (registerClasses != null) {
				if (registerClasses.length > 0) {
					for (Class registerClass : registerClasses) {
						// put overwrites any earlier factory for the same class, so the last one
						// registered wins.
						serviceMap.put(registerClass, serviceFactory);
						BaseApplication.instance.logMessage("registerService supportClass:" + registerClass.getName() + ",serviceFactory:" + serviceFactory.getClass().getName());
					}
				}
			}
		}
	}

	@Deprecated
	public <T extends BaseService> T getService(Class<T> serviceClass) {
		return getService(serviceClass,true);
	}

	public <T extends BaseService> T getService(Class<T> serviceClass , boolean needLogger) {
		// Checked before the map, so in the H5 process registered factories are never used.
		if (BaseApplication.instance != null && BaseApplication.instance.isH5Process()) {
			if(serviceClass == PreferenceService.class){
				return (T) StockConfigProvider.getInstance();
			}else if(serviceClass == AppInfoService.class){
				return (T) TradeServiceProvider.getInstance();
			}else if(serviceClass == LoginService.class){
				return (T) UserAccountProvider.getInstance();
			}else {
				if(needLogger && BaseApplication.instance != null) {
					BaseApplication.instance.logMessage("getService " + serviceClass.getName() + ", null: ");
				}
				return null;
			}
		}
		ServiceFactory serviceFactory = serviceMap.get(serviceClass);
		if (serviceFactory != null) {
			try {
				// The factory receives the requested class, so one factory can return a different
				// object per interface.
				return (T) serviceFactory.getService(serviceClass);
			} catch (Exception e) {
				// Exceptions from the factory are swallowed after logging, and the method falls
				// through to return null.
				Logger2.log(e.toString());
				if(needLogger && BaseApplication.instance != null) {
					BaseApplication.instance.logMessage("getService " + serviceClass.getName() + ", Exception: " + e.toString());
				}
			}
		}else{
			if(needLogger && BaseApplication.instance != null) {
				BaseApplication.instance.logMessage("getService " + serviceClass.getName() + " is not registered");
			}
		}
		// Null here means the class was unregistered or its factory threw an exception, so callers
		// must check for null.
		return null;
	}
}
