/*
 * Holds one compile-time integer constant on an abstract class.
 */
package app.res;

public abstract class LayoutIds {
    public static final int layoutId = 0x7f0401a9;
}
