package unnamed;

/**
 * Double operation on any number of operands; a constant takes none.
 */
public interface DoubleSupplier {

    double getValue(double... args);
}
