/*
 * Reflection helpers that find a named field anywhere in an object's class chain below Object and
 * assign a value to it. Access is opened first when the field or its class is not public.
 */
package com.welvimex.www.utils;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ReflectUtil
{
    private ReflectUtil()
    {
    }

    /**
     * Checks the class itself, then each superclass in turn, and returns the first match, so a
     * field in a subclass hides one of the same name higher up. Every miss prints a stack trace,
     * and null is returned when no class before Object declares the name.
     */
    protected static Field getDeclaredField(Class cls, final String fieldName)
    {
        for (Class superClass = cls; superClass != Object.class; superClass = superClass.getSuperclass())
        {
            try
            {
                return superClass.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Field getDeclaredField(Object object, String fieldName)
    {
        return getDeclaredField(object.getClass(), fieldName);
    }

    protected static void makeAccessible(Field field)
    {
        // setAccessible is called only when needed, so public fields of public classes are set
        // without changing their accessibility flag.
        if (!Modifier.isPublic(field.getModifiers()) || !Modifier.isPublic(field.getDeclaringClass().getModifiers()))
        {
            field.setAccessible(true);
        }
    }

    public static void setFieldValue(Object object, final String fieldName, Object value)
    {
        final Field field = getDeclaredField(object, fieldName);
        if (field == null)
            throw new IllegalArgumentException("Could not find field [" + fieldName + "] on target [" + object + "]");

        makeAccessible(field);
        try
        {
            field.set(object, value);
            // Logs the field's generic declaration after the assignment succeeds; on an
            // IllegalAccessException the trace is printed and the value is not set.
            Log.i("setFieldValue", field.toGenericString());
        } catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
    }
}
