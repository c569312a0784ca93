/*
 * Names the running code and prints stack traces by reading the current thread's stack, where
 * index 0 is normally Thread.getStackTrace and index 1 the helper itself. Both
 * getNameExecutingMethod and getStackTrace therefore skip two frames plus an offset; every public
 * method here passes 1 so that output describes whoever called it. warnNotExists combines the
 * caller's name, the element and the stack into one message and sends it through the plugin's warn
 * method.
 */
package com.sylerel.storyteller.util;

import com.sylerel.storyteller.StoryTellerPlugin;

import java.util.Arrays;

import org.eclipse.jdt.core.IJavaElement;

/** Debugging helpers. */
public final class DebugUtils {
    private DebugUtils() {
    }

    /**
     * With offset 0 this names the direct caller, and with 1 the caller's caller. For example, a
     * frame of class "com.a.Foo" and method "bar" gives "Foo.bar". An offset beyond the stack
     * depth throws ArrayIndexOutOfBoundsException.
     */
    public static String getNameExecutingMethod(final int stackOffset) {
        StackTraceElement currentMethod = Thread.currentThread().getStackTrace()[2 + stackOffset];
        String className = currentMethod.getClassName();
        String simpleClassName = className.substring(className.lastIndexOf(".") + 1);
        String methodName = currentMethod.getMethodName();
        return simpleClassName + "." + methodName;
    }

    /**
     * Prints the calling method with its arguments, for example "Foo.bar(1, x)", or "Foo.bar()"
     * when there are no arguments.
     */
    public static void printCurrentMethod(Object... args) {
        System.out.println(getNameExecutingMethod(1) + "(" + StringUtils.join(Arrays.asList(args), ", ") + ")");
    }

    public static void printStackTraceUpToThisMethod() {
        System.out.println(getStackTrace(1));
    }

    /**
     * The reported method is the caller of warnNotExists. A null element is shown as "Element
     * <null>". Any "$$..." suffix is stripped from the element's class name. targetArrayClass must
     * not be null.
     */
    public static void warnNotExists(final IJavaElement javaElement,
                                     final Class<?> targetArrayClass) {

        // method name
        String methodName = getNameExecutingMethod(1);

        // java element
        String elementType = javaElement != null ? javaElement.getClass().getSimpleName().replaceAll("\\$\\$.*", "") :
                "Element ";
        String
                elementName = javaElement == null ? "<null>" : "\"" + javaElement.getElementName() + "\"";

        // stack trace
        String stackTrace = getStackTrace(1);

        // build message
        String
                targetName = targetArrayClass.getSimpleName();
        String
                message = methodName + ": " + elementType + " " + elementName + " does not exist, returning empty array" +
                " of " + targetName + ".\n " + stackTrace;

        StoryTellerPlugin.warn(message);
    }

    /**
     * deepToString gives "[f1, f2]". Commas become newlines and brackets are removed, giving one
     * frame per line starting from the caller's caller.
     */
    private static String getStackTrace(final int stackOffset) {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        StackTraceElement[] partialStackTrace = Arrays.copyOfRange(stackTrace, 2 + stackOffset, stackTrace.length);
        return Arrays.deepToString(partialStackTrace)
                .replace(",", "\n")
                .replaceAll("]|\\[", "");
    }
}
