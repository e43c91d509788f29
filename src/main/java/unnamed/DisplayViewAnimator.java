/*
 * Animates a DisplayView's position toward one of three target states over 200 ms with
 * deceleration. setup must run first to fix the start and end values. start then marks the view as
 * state 4, records the timing and posts the view's snapper. Each run moves the position and
 * reposts the snapper until time is up, then sets the end position and the target state.
 */
package unnamed;

import android.view.animation.DecelerateInterpolator;

import com.soltador.calculator.view.DisplayView;

public final class DisplayViewAnimator implements Runnable {
    private long endTime;
    private float endValue;
    private DecelerateInterpolator interpolator;
    private float startValue;
    private long startTime;
    private float delta;
    private int targetState;
    final DisplayView view;

    private DisplayViewAnimator(DisplayView view) {
        this.view = view;
        interpolator = new DecelerateInterpolator();
    }

    public DisplayViewAnimator(DisplayView view, byte b) {
        this(view);
    }

    /**
     * States 0, 1 and 2 target the top limit, the base position and the minimum offset; any other
     * state throws.
     */
    public final void setup(int state, float position) {
        startValue = position;
        targetState = state;
        switch (targetState) {
            case 0:
                endValue = DisplayView.getTopLimit(view);
                return;
            case 1:
                endValue = DisplayView.getBasePosition(view);
                return;
            case 2:
                endValue = DisplayView.getMinOffset(view);
                return;
            default:
                throw new RuntimeException("Unknown state requested in MyAnimation.setup()");
        }
    }

    public final void start() {
        DisplayView.setStateOf(view, 4);
        startTime = System.currentTimeMillis();
        endTime = startTime + 200L;
        delta = endValue - startValue;
        DisplayView.getUiHandler(view).post(DisplayView.getSnapper(view));
    }

    @Override
    public final void run() {
        long currentTime = System.currentTimeMillis();
        if (currentTime < endTime) {
            // Example with the default DecelerateInterpolator: start 0 and end 100 at 100 ms give
            // x 0.5 and t 0.75, so the position is 75.
            float x = ((float) (currentTime - startTime)) / 200F;
            float t = interpolator.getInterpolation(x);
            DisplayView.setCurrentPosition(view, startValue + (delta * t));
            DisplayView.getUiHandler(view).post(DisplayView.getSnapper(view));
        } else {
            DisplayView.setCurrentPosition(view, endValue);
            DisplayView.setStateOf(view, targetState);
        }
        view.invalidate();
    }
}
