package records;

/**
 * Common base of the value classes that were records before they were turned into plain classes
 * (each one implements equals, hashCode and toString itself).
 */
public abstract class ValueBase {
}
