package org.quadarix.stocks.start;

/**
 * The host's system class loader (surefire's argLine names it). On a phone the system class loader reaches the
 * framework's classes; here the framework runs inside Robolectric's sandbox. Resources made with the public
 * constructor (the app's ContextAwareResources) inflate framework drawables through the system class loader, so
 * framework names asked for on a sandbox thread are handed to that sandbox. The VM names itself as a phone's does, so
 * that libraries which look at it (retrofit) hand their results to the main thread, as on a phone.
 */
public class HostClassLoader extends ClassLoader {

    static {
        System.setProperty("java.vm.name", "Dalvik");
    }

    private final ThreadLocal<Boolean> delegating = new ThreadLocal<>();

    public HostClassLoader(ClassLoader parent) {
        super(parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        ClassLoader sandbox = Thread.currentThread().getContextClassLoader();
        if (sandbox != null && sandbox.getClass().getName().startsWith("org.robolectric.")
                && (name.startsWith("android.") || name.startsWith("com.android.internal."))
                && delegating.get() == null) {
            delegating.set(Boolean.TRUE);
            try {
                return sandbox.loadClass(name);
            } finally {
                delegating.remove();
            }
        }
        return super.loadClass(name, resolve);
    }
}
