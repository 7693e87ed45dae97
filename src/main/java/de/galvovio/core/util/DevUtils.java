/*
 * Two developer helpers: a random opaque colour, and a reflection check of event-bus subscriber
 * methods.
 */
package de.galvovio.core.util;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.greenrobot.eventbus.Subscribe;

public class DevUtils
{
    private DevUtils()
    {
        //noop
    }

    public static int getRandomColor() {
        // The int literal widens to a long with all high bits set; after the OR with the random
        // double's bits, the int cast keeps the low 32 bits, so alpha is always 0xff.
        return (int) (0xff000000 | Double.doubleToLongBits(Math.random()));
    }

    public static void validateBusSubscriber(final Object subscriber)
    {
        // getDeclaredMethods sees only this class's own methods, not inherited ones.
        for (final Method method : subscriber.getClass().getDeclaredMethods())
        {
            if (method.isAnnotationPresent(Subscribe.class))
            {
                if (!Modifier.isPublic(method.getModifiers()))
                {
                    throw new RuntimeException("@Subscribe methods MUST be public");
                }

                if (method.isVarArgs() || method.getParameterTypes().length != 1)
                {
                    throw new RuntimeException("@Subscribe methods MUST have exactly ONE argument");
                }
            }
        }
    }
}
