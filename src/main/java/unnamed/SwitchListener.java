/*
 * isOpen is the switch's position after the flip.
 */
package unnamed;

/**
 * Listener of SlipButton, told when the switch flips.
 */
public interface SwitchListener {

    void onSwitchChanged(boolean isOpen);
}
