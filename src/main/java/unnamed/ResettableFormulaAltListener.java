package unnamed;

/**
 * Keypad listener that is also notified when the formulas are reset.
 */
public interface ResettableFormulaAltListener extends KeypadActionListener {
    void onFormulasReset();
}
