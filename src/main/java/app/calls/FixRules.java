/*
 * Declares an empty interface with no methods.
 */
package app.calls;

public interface FixRules {
}
