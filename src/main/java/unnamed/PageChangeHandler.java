package unnamed;

import com.soltador.calculator.MainActivity;

public final class PageChangeHandler implements PageChangeCallback {

    final MainActivity activity;

    public PageChangeHandler(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Page 0 also refreshes the conversion, but only while the current fragment is a
     * CalculatorFragment. Page 1 has its own handler, and every later index falls to
     * showStateTwo.
     */
    @Override
    public final void onPageSelected(int i) {
        if(i == 0) {
            MainActivity.getDisplayFragment(activity).showStateThree();
            if(MainActivity.getDisplayFragment(activity).getTopFragment() != null && MainActivity.getDisplayFragment(activity).getTopFragment() instanceof CalculatorFragment) {
                MainActivity.refreshConversion(activity);
            }
        } else if(i == 1) {
            MainActivity.getDisplayFragment(activity).showStateOne();
        } else {
            MainActivity.getDisplayFragment(activity).showStateTwo();
        }
    }

    /**
     * Scroll progress and scroll state are ignored; only page selection matters.
     */
    @Override
    public final void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public final void onPageScrollStateChanged(int i) {

    }
}
