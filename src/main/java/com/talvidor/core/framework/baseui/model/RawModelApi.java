package com.talvidor.core.framework.baseui.model;

import com.talvidor.networkapi.config.HostTarget;

import java.io.DataInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds the api interface of a network model declared without type arguments: the first interface
 * annotated with {@link HostTarget} that the model's class file (or a superclass's, up to the base
 * models) refers to, i.e. the one it casts mApiService to.
 */
final class RawModelApi {
    private static final Map<Class<?>, Class<?>> FOUND = new ConcurrentHashMap<>();

    private RawModelApi() {
    }

    static Class<?> find(Class<?> modelClass) {
        Class<?> cached = FOUND.get(modelClass);
        if (cached != null) {
            return cached;
        }
        for (Class<?> cls = modelClass; cls != null && cls != BaseNetworkModel.class; cls = cls.getSuperclass()) {
            for (String name : referencedClasses(cls)) {
                if (!name.startsWith("com/talvidor/")) {
                    continue;
                }
                try {
                    Class<?> ref = Class.forName(name.replace('/', '.'), false, cls.getClassLoader());
                    if (ref.isInterface() && ref.isAnnotationPresent(HostTarget.class)) {
                        FOUND.put(modelClass, ref);
                        return ref;
                    }
                } catch (Throwable ignored) {
                    // a name the class file mentions but the class path lacks
                }
            }
        }
        return null;
    }

    /**
     * The data type of a model declared without type arguments: T of the Call&lt;T&gt; that the api method
     * its class file calls returns, so that its cache reads back as what the model casts its data to.
     */
    static Type dataType(Class<?> modelClass) {
        Class<?> api = find(modelClass);
        if (api == null) {
            return null;
        }
        String owner = api.getName().replace('.', '/');
        for (Class<?> cls = modelClass; cls != null && cls != BaseNetworkModel.class; cls = cls.getSuperclass()) {
            List<String> called = new ArrayList<>();
            readPool(cls, owner, called);
            for (String name : called) {
                for (Method method : api.getMethods()) {
                    if (method.getName().equals(name) && method.getGenericReturnType() instanceof ParameterizedType) {
                        return ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
                    }
                }
            }
        }
        return null;
    }

    /**
     * The internal names of the classes in the constant pool of cls's class file.
     */
    private static List<String> referencedClasses(Class<?> cls) {
        return readPool(cls, null, null);
    }

    /**
     * Reads the constant pool of cls's class file: the names of its classes, and into called the names of the
     * methods of owner that it refers to.
     */
    private static List<String> readPool(Class<?> cls, String owner, List<String> called) {
        List<String> names = new ArrayList<>();
        ClassLoader loader = cls.getClassLoader();
        if (loader == null) {
            return names;
        }
        try (InputStream raw = loader.getResourceAsStream(cls.getName().replace('.', '/') + ".class")) {
            if (raw == null) {
                return names;
            }
            DataInputStream in = new DataInputStream(raw);
            in.readInt();
            in.readUnsignedShort();
            in.readUnsignedShort();
            int count = in.readUnsignedShort();
            String[] utf8 = new String[count];
            int[] classIndex = new int[count];
            int[] refClass = new int[count];
            int[] refNameAndType = new int[count];
            for (int i = 1; i < count; i++) {
                int tag = in.readUnsignedByte();
                switch (tag) {
                    case 1:
                        utf8[i] = in.readUTF();
                        break;
                    case 7:
                        classIndex[i] = in.readUnsignedShort();
                        break;
                    case 8: case 16: case 19: case 20:
                        in.skipBytes(2);
                        break;
                    case 15:
                        in.skipBytes(3);
                        break;
                    case 10: case 11: case 12:
                        refClass[i] = in.readUnsignedShort();
                        refNameAndType[i] = in.readUnsignedShort();
                        break;
                    case 3: case 4: case 9: case 17: case 18:
                        in.skipBytes(4);
                        break;
                    case 5: case 6:
                        in.skipBytes(8);
                        i++;
                        break;
                    default:
                        return names;
                }
            }
            for (int i = 1; i < count; i++) {
                if (classIndex[i] > 0 && utf8[classIndex[i]] != null) {
                    names.add(utf8[classIndex[i]]);
                }
                if (called != null && refNameAndType[i] > 0 && classIndex[refClass[i]] > 0
                        && owner.equals(utf8[classIndex[refClass[i]]])) {
                    called.add(utf8[refClass[refNameAndType[i]]]);
                }
            }
        } catch (Exception ignored) {
            // an unreadable class file gives no names
        }
        return names;
    }
}
