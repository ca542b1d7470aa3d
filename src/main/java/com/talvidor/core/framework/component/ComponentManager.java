/*
 * Lazily created singleton that builds components by class name through reflection, keeps them in
 * one list, and drives every entry through the startup stages. preInitAll queues initJumpRouter
 * for all components on TaskExecutor and counts the latch down when that job ends, while preInit
 * runs on the calling thread. initAll then calls init on each, and appOpen calls each component's
 * appOpen at most once, guarded by a flag. List order follows the order of the registered names,
 * and names that fail to load are logged and left out.
 */
package com.talvidor.core.framework.component;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.task.AsyncJob;
import com.talvidor.core.framework.executor.BackgroundExecutor;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.ktx.thread.ThreadUtils;
import com.talvidor.core.statistics.webullreport.AppActiveEventManager;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * 插件形式加载，通过反射创建组件并在此处初始化，路由注册通过 TaskExecutor job 来执行。
 */
public class ComponentManager {
    /**
     * Shared by the queued router job and the calling thread, so registerComponents should finish
     * before preInitAll because the job iterates this same list.
     */
    private ArrayList<ComponentBase> components = new ArrayList<>();
    private static ComponentManager instance;

    private ComponentManager() {
    }

    public ArrayList<ComponentBase> getComponents() {
        return components;
    }

    /**
     * Creates the manager on the first call, and later calls return that same object.
     */
    public static ComponentManager getInstance() {
        if (instance == null) {
            instance = new ComponentManager();
        }

        return instance;
    }

    /**
     * A null or empty array does nothing; each name is loaded on its own, so one bad name does not
     * stop the rest.
     */
    public void registerComponents(String[] groundFileNames) {
        if (CollectionUtils.isEmpty(groundFileNames)) {
            return;
        }
        for (String componentName : groundFileNames) {
            createComponent(componentName);
        }

    }

    private void createComponent(String componentName) {
        try {
            // The class must have an accessible no-argument constructor and extend ComponentBase;
            // any reflection error or ClassCastException is caught below, and that component is
            // simply absent from the list.
            ComponentBase component = (ComponentBase) Class.forName(componentName).newInstance();
            components.add(component);
        } catch (Exception e) {
            Logger2.logException("createComponent", e);
        }
    }

    /**
     * The latch is counted down once, after initJumpRouter has run for every component, so a
     * caller awaiting it knows that routing registration is complete.
     */
    public void preInitAll(final CountDownLatch countDownLatch) {
        long time = System.currentTimeMillis();
        TaskExecutor.execute(new AsyncJob() {
            @Override
            public void job() {
                long jobTime = System.currentTimeMillis();
                for (ComponentBase component : components) {
                    long subTime = System.currentTimeMillis();
                    component.initJumpRouter();
                    Logger2.debug("AppInit", component.getClass().getName() + " initJumpRoutert: " + (System.currentTimeMillis() - subTime));
                    BaseApplication.instance.logMessage(component.getClass().getName() + " initJumpRoutert: " + (System.currentTimeMillis() - subTime));
                }
                BaseApplication.instance.logMessage("all " + " component initJumpRouter:" + (System.currentTimeMillis() - jobTime));
                Logger2.debug("AppInit", "all " + " component initJumpRouter:" + (System.currentTimeMillis() - jobTime));
                countDownLatch.countDown();
            }
        });
        // Runs on the caller's thread alongside the queued router job, so preInit and
        // initJumpRouter of different components may overlap in time.
        for (ComponentBase component : components) {
            long subTime = System.currentTimeMillis();
            component.preInit();
            Logger2.debug("AppInit", component.getClass().getName() + " preInit :" + (System.currentTimeMillis() - subTime));
        }

        Logger2.debug("AppInit", "all " + " component preInit:" + (System.currentTimeMillis() - time));
        BaseApplication.instance.logMessage("all " + " component preInit:" + (System.currentTimeMillis() - time));
    }

    public void initAll() {
        long time = System.currentTimeMillis();
        for (ComponentBase component : components) {
            long subTime = System.currentTimeMillis();
            component.init();
            Logger2.debug("AppInit", component.getClass().getName() + " init " + " :" + (System.currentTimeMillis() - subTime));
        }

        Logger2.debug("AppInit", "all component init: " + " :" + (System.currentTimeMillis() - time));
    }

    /**
     * Set only after every component's appOpen has returned, and read under the appOpen lock.
     */
    private boolean appOpened;

    private void appOpenDeferred(boolean isLogin) {
        appOpen(isLogin);
    }

    /**
     * When isDeferred is true, the call is posted through ThreadUtils.postImmediate instead of
     * running now; both paths end in the same once-only appOpen.
     */
    public void appOpenOrPost(boolean isDeferred, boolean isLogin) {
        if (isDeferred) {
            ThreadUtils.postImmediate(() -> appOpenDeferred(isLogin));
        } else {
            appOpen(isLogin);
        }
    }

    /**
     * Synchronized, so a second concurrent call waits and then returns at the flag check. If a
     * component throws, the flag stays false and the next call repeats everything, including
     * reportLaunch.
     */
    public synchronized void appOpen(boolean isLogin) {
        if (appOpened) return;
        reportLaunch();
        // The login state decides whether active-event reporting is enabled.
        AppActiveEventManager.getInstance().setEnabled(isLogin);
        long time = System.currentTimeMillis();
        for (ComponentBase component : components) {
            long subTime = System.currentTimeMillis();
            if (component != null) {
                component.appOpen();
                Logger2.debug("AppInit", component.getClass().getName() + " appOpen " + " :" + (System.currentTimeMillis()
                        - subTime));
            }
        }
        Logger2.debug("AppInit", "all component appOpen: " + " :" + (System.currentTimeMillis() - time));

        appOpened = true;

    }

    /**
     * Loading runs on BackgroundExecutor; any exception from submitting the task is swallowed so
     * that app opening continues.
     */
    private void reportLaunch() {
        try {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    TalvidorReportManager.loadComponents();
                }
            });
        } catch (Exception e) {
        }

    }

}
