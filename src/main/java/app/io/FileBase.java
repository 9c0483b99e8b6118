package app.io;

/**
 * Common base of the file helpers; it declares nothing.
 */
abstract class FileBase {
}
