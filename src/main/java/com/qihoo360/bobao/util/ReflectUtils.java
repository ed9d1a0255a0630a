package com.qihoo360.bobao.util;

import android.support.annotation.NonNull;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public class ReflectUtils {
    final static boolean DEBUG = false;

    private ReflectUtils() {
    }

    /**
     * new class instance
     *
     * @param clazz      the class to instantiate
     * @param sortNumber index of the declared constructor to use
     * @param initargs   init
     * @return The new instance, or null on failure
     */
    public static Object newInstanceAt(Class clazz, int sortNumber, Object... initargs) {
        // The JVM returns declared constructors in no particular order, so sortNumber is not tied
        // to source order. A null clazz throws here, before the try. A bad index, an inaccessible
        // constructor or wrong arguments give null.
        Constructor[] constructors = clazz.getDeclaredConstructors();
        Object instance = null;
        try {
            instance = constructors[sortNumber].newInstance(initargs);
        } catch (Exception e) {
        }
        return instance;
    }

    public static Object invokeStatic(Class<?> clazz, String methodName, Object... args) {
        Class[] parameterTypes = null;
        if (args != null && args.length != 0) {
            int plen = args.length;
            parameterTypes = new Class[plen];
            for (int i = 0; i < plen; i++) {
                // Wrappers map to primitives, so a method must declare int, not Integer, to match
                // an Integer argument. Other parameter types must equal the arguments' runtime
                // classes exactly. A null argument throws NullPointerException here, outside the
                // try.
                parameterTypes[i] = toPrimitiveType(args[i].getClass());
            }
        }
        Object result = null;
        try {
            // Only public methods are found. Any failure, including an instance method invoked
            // with a null target, returns null, the same as a method that returns null.
            result = clazz.getMethod(methodName, parameterTypes).invoke(null, args);
        } catch (Exception e) {
        }
        return result;
    }

    public static Object invokeMethod(@NonNull Object o, String methodName, @NonNull Object... args) throws Exception {
        Class[] parameterTypes = null;
        if (args.length != 0) {
            int plen = args.length;
            parameterTypes = new Class[plen];
            for (int i = 0; i < plen; i++) {
                parameterTypes[i] = toPrimitiveType(args[i].getClass());
            }
        }
        // Unlike invokeStatic, lookup and invocation failures reach the caller.
        return o.getClass().getMethod(methodName, parameterTypes).invoke(o, args);
    }

    public static void setBooleanField(Object o, String fieldName, boolean isSet) {
        if (o == null || fieldName == null) {
            return;
        }
        try {
            // Only fields declared by o's own class are found. A missing field leaves field null,
            // the resulting exception is swallowed, and nothing is set.
            Field field = getDeclaredAccessibleField(o.getClass(), fieldName);
            field.setBoolean(o, isSet);
        } catch (Exception e) {
        }
    }

    /**
     * Find a static method of the instance's class by method name and invoke it
     * with sepcified parameters. If the method cannot be found or invoked,
     * null is returned.
     *
     * @param instance    Object on whose class will be invoked the method.
     * @param methodName  Name of method
     * @param parameters Invoked with parameters
     * @return The result of the invocation
     */
    public static Object invokeStaticOfInstance(Object instance, String methodName, Object... parameters) {
        if (instance == null) {
            return null;
        }
        return invokeStatic(instance.getClass(), methodName, parameters);
    }

    /**
     * Find a method by its fully qualified path and invoke it explicitly.
     *
     * @param classCanonicalName The code path of class whose static method will be invoked
     * @param methodName         Name of method
     * @param parameters         Invoked with parameters
     * @return The result of the invocation, or null on failure
     */
    public static Object invokeStaticByName(String classCanonicalName, String methodName, Object... parameters) {
        Class classFoundByPath;
        try {
            classFoundByPath = Class.forName(classCanonicalName);
            return invokeStatic(classFoundByPath, methodName, parameters);
        } catch (ClassNotFoundException e) {
            // Only a missing class is logged. Failures inside invokeStatic already come back as
            // null.
            Logger.printException(e);
        }
        return null;
    }

    /**
     * 使用第一个声明的构造函数、不带参数创建一个类的对象
     *
     * @param clazz 要创建对象的类
     * @return 返回创建的对象
     */
    public static Object newDefaultInstance(Class clazz) throws Exception {
        // Declared constructor 0 is called with no arguments. If it takes parameters or cannot be
        // accessed, the result is null, and no exception is thrown despite the signature.
        return newInstanceAt(clazz, 0);
    }

    public static Class toPrimitiveType(@NonNull Class clazz) {
        // This matches by simple name only, so a class named Integer in any package also maps to
        // int. Non-wrapper classes come back unchanged.
        if ("Boolean".equals(clazz.getSimpleName())) {
            clazz = Boolean.TYPE;
        } else if ("Integer".equals(clazz.getSimpleName())) {
            clazz = Integer.TYPE;
        } else if ("Float".equals(clazz.getSimpleName())) {
            clazz = Float.TYPE;
        } else if ("Double".equals(clazz.getSimpleName())) {
            clazz = Double.TYPE;
        } else if ("Long".equals(clazz.getSimpleName())) {
            clazz = Long.TYPE;
        } else if ("Short".equals(clazz.getSimpleName())) {
            clazz = Short.TYPE;
        } else if ("Character".equals(clazz.getSimpleName())) {
            clazz = Character.TYPE;
        } else if ("Byte".equals(clazz.getSimpleName())) {
            clazz = Byte.TYPE;
        }
        return clazz;
    }

    public static boolean isByteWrapper(Class<?> klass) {
        // Wrapper classes are final, so this holds only for Byte itself. The primitive byte.class
        // gives false.
        return (Byte.class.isAssignableFrom(klass));
    }

    public static boolean isCharacterWrapper(Class<?> klass) {
        return (Character.class.isAssignableFrom(klass));
    }

    public static boolean isBooleanWrapper(Class<?> klass) {
        return (Boolean.class.isAssignableFrom(klass));
    }

    public static boolean isIntegerWrapper(Class<?> klass) {
        return (Integer.class.isAssignableFrom(klass));
    }

    public static boolean isLongWrapper(Class<?> klass) {
        return (Long.class.isAssignableFrom(klass));
    }

    public static boolean isShortWrapper(Class<?> klass) {
        return (Short.class.isAssignableFrom(klass));
    }

    public static boolean isFloatWrapper(Class<?> klass) {
        return (Float.class.isAssignableFrom(klass));
    }

    public static boolean isDoubleWrapper(Class<?> klass) {
        return (Double.class.isAssignableFrom(klass));
    }

    public static Field getField(Class clazz, String fieldName) {
        Field field = null;
        if (clazz != null) {
            try {
                // Finds public fields, inherited ones included. Returns null when the field is
                // absent or clazz is null.
                field = clazz.getField(fieldName);
            } catch (NoSuchFieldException e) {
            }
        }
        return field;
    }

    public static Field getDeclaredAccessibleField(Class clazz, String fieldName) {
        Field field = null;
        if (clazz != null) {
            try {
                // Finds fields of any access declared by clazz itself, not by its superclasses,
                // and makes them accessible.
                field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
            } catch (NoSuchFieldException e) {
            }
        }
        return field;
    }
}
