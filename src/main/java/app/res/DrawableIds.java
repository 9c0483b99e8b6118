/*
 * Holds one compile-time integer constant on an abstract class.
 */
package app.res;

public abstract class DrawableIds {
    public static final int drawableId = 0x7f07007f;
}
