package app.calls;

/**
 * A position in the code of a method, known by identity.
 */
public final class Label {
}
