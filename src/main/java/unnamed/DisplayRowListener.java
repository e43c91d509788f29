/*
 * Adds no methods, so implementers only need what PageChangeCallback declares.
 */
package unnamed;

public interface DisplayRowListener extends PageChangeCallback {
}
