package unnamed;

/**
 * Supplies one double on each getValue call.
 */
public interface DoubleSupplier {

    double getValue();
}
