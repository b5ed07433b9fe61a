/*
 * Stand-in for j$.util.Objects, the name that core-library desugaring gives java.util.Objects when the app
 * is built. No registry serves it under that name; it holds the one member that the code calls.
 */
package j$.util;

public final class Objects {

    public static String toString(Object o) {
        return String.valueOf(o);
    }
}
