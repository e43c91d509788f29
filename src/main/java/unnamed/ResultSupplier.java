/*
 * Supplies one double result on demand, taking no inputs.
 */
package unnamed;

public interface ResultSupplier {

    double getResult();
}
