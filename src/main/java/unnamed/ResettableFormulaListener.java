package unnamed;

/**
 * Keypad listener that is also notified when the formulas are cleared.
 */
public interface ResettableFormulaListener extends KeypadActionListener {
    void onFormulasCleared();
}
