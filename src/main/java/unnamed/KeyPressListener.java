/*
 * Callback through which the keypad hands each pressed Key to its host.
 */
package unnamed;

import com.soltador.calculator.data.Key;

public interface KeyPressListener {
    void onKeyPressed(Key key);
}
