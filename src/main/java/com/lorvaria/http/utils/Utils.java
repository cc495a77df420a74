package com.lorvaria.http.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class Utils {

    /**
     * The class of a type: a Class itself, or the raw class of a parameterized type's type
     * argument at index.
     */
    public static Class getClass(Type type, int index) {
        if (type instanceof Class) {
            return (Class) type;
        }
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[index];
            return arg instanceof ParameterizedType ? (Class) ((ParameterizedType) arg).getRawType()
                    : arg instanceof Class ? (Class) arg : Object.class;
        }
        return Object.class;
    }
}
