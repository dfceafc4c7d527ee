package com.lanvelor.fnsdk.core;

import java.lang.reflect.Method;

/**
 * 反射调用工具。types/args 为 null 时调用无参方法。
 */
public class RefUtil {

    public static Object invoke(Object target, String method, Class[] types, Object[] args) throws Exception {
        Method m = findMethod(target.getClass(), method, types);
        return m.invoke(target, args == null ? new Object[0] : args);
    }

    public static Object invokeStatic(Class cls, String method, Class[] types, Object[] args) throws Exception {
        Method m = findMethod(cls, method, types);
        return m.invoke(null, args == null ? new Object[0] : args);
    }

    private static Method findMethod(Class cls, String name, Class[] types) throws NoSuchMethodException {
        Class[] t = types == null ? new Class[0] : types;
        for (Class c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, t);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException e) {
                // 继续在父类中查找
            }
        }
        return cls.getMethod(name, t);
    }
}
