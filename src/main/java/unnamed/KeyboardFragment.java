package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.soltador.calculator.R;
import com.soltador.calculator.data.Key;

/**
 * This fragment shows the keypad. The keys produce some {@link Key} which the
 * attached activity handles.
 */
public final class KeyboardFragment extends BaseFragment implements View.OnClickListener {
    private KeyPressListener listener;
    /**
     * buttonIds and keys are parallel. The button at index i sends keys[i], so reordering one
     * array requires the same change in the other.
     */
    private int[] buttonIds = { R.id.openParentheses, R.id.ans, R.id.seven, R.id.four, R.id.one,
            R.id.zero, R.id.closeParentheses, R.id.pi, R.id.eight, R.id.five, R.id.two, R.id.comma,
            R.id.clear_keypad, R.id.divide, R.id.nine, R.id.six, R.id.three, R.id.plusMinus,
            R.id.backspace, R.id.multiply, R.id.subtract, R.id.add, R.id.equals };
    private Key[] keys = { Key.OPEN_PAR, Key.ANS, Key.SEVEN, Key.FOUR, Key.ONE, Key.ZERO,
            Key.CLOSE_PAR, Key.PI, Key.EIGHT, Key.FIVE, Key.TWO, Key.COMMA, Key.CLEAR, Key.DIVIDE,
            Key.NINE, Key.SIX, Key.THREE, Key.PLUS_MINUS, Key.BACKSPACE, Key.MULTIPLY, Key.SUBTRACT,
            Key.ADD, Key.EQUALS };
    /**
     * Static, so setBigXMode reaches the equals button of the most recently created view. Until
     * the first onCreateView, and after onDestroy, it is null and calls do nothing.
     */
    private static ImageButton equalsButton;
    private View rootView;

    public KeyboardFragment() {
        tag = getClass().getSimpleName();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity does not implement KeyPressListener, the error is logged and
            // listener stays null.
            listener = (KeyPressListener) activity;
        } catch (ClassCastException e) {
            Logger.error(tag, activity.toString() + " must implement KeyPressListener");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // Called first because BaseFragment sets app there, and app is read below. Its return
        // value is not used.
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.keyboard, container, false);
        equalsButton = (ImageButton) rootView.findViewById(R.id.equals);

        for (int i = 0; i < buttonIds.length; i++) {
            ImageButton button = (ImageButton) rootView.findViewById(buttonIds[i]);
            // The Key is stored as the view tag, and onClick reads it back.
            button.setTag(keys[i]);
            button.setOnClickListener(this);
        }

        // Hook Big X to the equals button
        if (app.isBigXMode()) {
            // Overrides the tag set in the loop for the equals button, so the mode from app takes
            // precedence.
            setEqualsButton(R.drawable.keyboard_equals_big_x_selector, Key.BIG_X);
        } else {
            setEqualsButton(R.drawable.keyboard_equals_selector, Key.EQUALS);
        }

        return rootView;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // The static button is let go with its view, unless a newer view has taken its place.
        if (rootView != null && equalsButton == rootView.findViewById(R.id.equals)) {
            equalsButton = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(final View v) {
        SoundPlayer.playStartSound(getActivity());
        listener.onKeyPressed((Key) v.getTag());
    }

    private void setEqualsButton(final int resourceId, final Key key) {
        if (rootView != null) {
            // This local looks the button up in this fragment's own view, rather than using the
            // static field.
            ImageButton equalsButton = (ImageButton) rootView.findViewById(R.id.equals);
            equalsButton.setImageResource(resourceId);
            equalsButton.setTag(key);
        }
    }

    /**
     * Sets equals button to BIG-X mode
     *
     * @param value switches the equals button to BIG-X (if true) or equals mode (if
     *            false)
     */
    public static void setBigXMode(final boolean value) {
        if (value) {
            if (equalsButton != null) {
                equalsButton.setImageResource(R.drawable.keyboard_equals_big_x_selector);
                equalsButton.setTag(Key.BIG_X);
            }
        } else {
            if (equalsButton != null) {
                equalsButton.setImageResource(R.drawable.keyboard_equals_selector);
                equalsButton.setTag(Key.EQUALS);
            }
        }
    }
}
