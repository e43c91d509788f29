/*
 * Editing actions a keypad sends to a text target: delete, insert and clear.
 */
package unnamed;

public interface KeypadActionListener {
    void onDelete();

    void onInsert(String txt);

    void onClear();
}
