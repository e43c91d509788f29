/*
 * Hosts three linked wheels: one picks a unit type from the application's list, and the other two
 * pick the from and to units within that type. onAttach takes the activity as both scroll and
 * change listener, and onCreateView builds the adapters and fills both unit wheels from the type
 * currently selected. onSaveInstanceState and onActivityCreated carry the three wheel positions
 * across recreation, and the unit positions are also kept in fields so that restoreUnitSelection
 * can reapply them later. ConverterWheelAdapter and SpinnerItemAdapter are given this fragment and
 * read its fields.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltador.calculator.MainActivity;
import com.soltador.calculator.R;
import com.soltador.calculator.SKFApplication;
import com.soltador.calculator.view.ConvertionUnitWheelView;

import java.util.ArrayList;

import kankan.wheel.widget.WheelView;

public final class ConverterFragment extends BaseFragment {
    Activity activity;
    WheelView converterWheel;
    ConvertionUnitWheelView fromUnitWheel;
    ConvertionUnitWheelView toUnitWheel;
    private WheelScrollListener scrollListener;
    private WheelChangeListener changeListener;
    private int toUnitValue;
    private int fromUnitValue;
    private SpinnerItemAdapter toUnitAdapter;
    private SpinnerItemAdapter fromUnitAdapter;
    private ConverterWheelAdapter converterAdapter;
    private SKFApplication app2;
    /**
     * Icons for the type wheel, indexed by type position; ConverterWheelAdapter indexes
     * converterIconsSelected with any index below converterIcons.length, so the selected array
     * must be at least as long.
     */
    int[] converterIcons;
    int[] converterIconsSelected;

    public ConverterFragment() {
        app2 = null;
        converterIcons = new int[]{
                R.drawable.converter_type_01,
                R.drawable.converter_type_02,
                R.drawable.converter_type_03,
                R.drawable.converter_type_04,
                R.drawable.converter_type_05,
                R.drawable.converter_type_06,
                R.drawable.converter_type_07,
                R.drawable.converter_type_08,
                R.drawable.converter_type_09,
                R.drawable.converter_type_10,
                R.drawable.converter_type_11,
                R.drawable.converter_type_12,
                R.drawable.converter_type_13,
                R.drawable.converter_type_14,
                R.drawable.converter_type_15,
                R.drawable.converter_type_16
        };
        converterIconsSelected = (new int[]{
                R.drawable.converter_type_01_selected,
                R.drawable.converter_type_02_selected,
                R.drawable.converter_type_03_selected,
                R.drawable.converter_type_04_selected,
                R.drawable.converter_type_05_selected,
                R.drawable.converter_type_06_selected,
                R.drawable.converter_type_07_selected,
                R.drawable.converter_type_08_selected,
                R.drawable.converter_type_09_selected,
                R.drawable.converter_type_10_selected,
                R.drawable.converter_type_11_selected,
                R.drawable.converter_type_12_selected,
                R.drawable.converter_type_13_selected,
                R.drawable.converter_type_14_selected,
                R.drawable.converter_type_15_selected,
                R.drawable.converter_type_16_selected
        });
        tag = getClass().getSimpleName();
    }

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        try {
            // The host activity must implement both listener interfaces; if either cast fails, the
            // error is logged and the listener fields that were not yet assigned stay null.
            scrollListener = (WheelScrollListener) activity;
            changeListener = (WheelChangeListener) activity;
        } catch (ClassCastException e) {
            Logger.error(tag, activity.toString()
                    + (new StringBuilder(" must implement "))
                    .append("WheelScrollListener").toString());
        }
    }

    public final View onCreateView(LayoutInflater layoutInflater,
                                   ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(
                R.layout.fragment_converter, viewGroup, false);
        // The application object supplies the unit types list, which feeds both the type wheel and
        // setupUnitWheel.
        app2 = (SKFApplication) activity
                .getApplication();
        converterWheel = (WheelView) view.findViewById(R.id.unit_converter_wheel);
        converterAdapter = new ConverterWheelAdapter(this,activity
                , app2.getUnitTypes());
        converterWheel.setViewAdapter(converterAdapter);
        // The same two listeners are attached to all three wheels, so the activity receives scroll
        // and change events from each of them.
        converterWheel.addScrollingListener(scrollListener);
        converterWheel.addChangingListener(changeListener);
        fromUnitWheel = (ConvertionUnitWheelView) view
                .findViewById(R.id.unitListOne);
        toUnitWheel = (ConvertionUnitWheelView) view
                .findViewById(R.id.unitListTwo);
        fromUnitWheel.addScrollingListener(scrollListener);
        toUnitWheel.addScrollingListener(scrollListener);
        fromUnitWheel.addChangingListener(changeListener);
        toUnitWheel.addChangingListener(changeListener);
        // Both unit wheels are filled from the type at index converterWheel.getCurrentItem(). The last
        // argument, 0 for from and 1 for to, picks the adapter field, matching refreshUnitWheel.
        setupUnitWheel(fromUnitWheel, converterWheel.getCurrentItem(), 0);
        setupUnitWheel(toUnitWheel, converterWheel.getCurrentItem(), 1);
        return view;
    }

    public final void onDetach() {
        super.onDetach();
    }

    public final void onDestroy() {
        super.onDestroy();
    }

    public final void onPause() {
        // Clears the shared MainActivity.scrolling flag whenever this screen pauses, so a scroll
        // under way at that moment does not leave it set.
        MainActivity.scrolling = false;
        super.onPause();
    }

    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // These keys must match the ones read back in onActivityCreated.
        bundle.putInt("ConverterWheelValue", converterWheel.getCurrentItem());
        bundle.putInt("UnitFromWheelValue", fromUnitWheel.getCurrentItem());
        bundle.putInt("UnitToWheelValue", toUnitWheel.getCurrentItem());
    }

    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        if (bundle != null) {
            // The unit positions are stored in fields for restoreUnitSelection as well as being
            // applied below.
            fromUnitValue = bundle.getInt("UnitFromWheelValue", 0);
            toUnitValue = bundle.getInt("UnitToWheelValue", 0);
            // A saved type index above 0 only moves the type wheel and leaves the unit positions
            // in fromUnitValue and toUnitValue; with index 0 both unit wheels are set here too.
            // Example: saved values 3, 2 and 5 set the type wheel to 3 and store 2 and 5 for
            // restoreUnitSelection.
            if (bundle.getInt("ConverterWheelValue", 0) > 0) {
                converterWheel.setCurrentItem(bundle.getInt(
                        "ConverterWheelValue", 0));
            } else {
                converterWheel.setCurrentItem(0);
                fromUnitWheel.setCurrentItem(bundle.getInt(
                        "UnitFromWheelValue", 0));
                toUnitWheel.setCurrentItem(bundle.getInt("UnitToWheelValue", 0));
            }
        }
    }

    public final void refreshConverterWheel() {
        if (converterWheel != null) {
            // Setting the same adapter again makes the wheel redraw its items, which lets
            // ConverterWheelAdapter repaint the highlighted type.
            converterWheel.setViewAdapter(converterAdapter);
        }
    }

    public final void refreshUnitWheel(int i) {
        // Index 0 refreshes the from wheel and any other value the to wheel; a wheel that has not
        // been created yet is skipped.
        if (i == 0) {
            if (fromUnitWheel != null) {
                fromUnitWheel.setViewAdapter(fromUnitAdapter);
            }
        } else if (toUnitWheel != null) {
            toUnitWheel.setViewAdapter(toUnitAdapter);
        }
    }

    /**
     * Fills one unit wheel with the units of type i and resets it to the first unit; j of 0 stores
     * the adapter as fromUnitAdapter, any other value as toUnitAdapter, and refreshUnitWheel later
     * reuses it.
     */
    public final void setupUnitWheel(ConvertionUnitWheelView convertionUnitWheelView, int i, int j) {
        SpinnerItemAdapter spinnerItemAdapter;
        TypePojo typePojo = (TypePojo) app2
                .getUnitTypes().get(i);
        // A type without units gets an empty list stored on it, so the wheel, the adapter and the
        // type share one non-null list.
        if (typePojo.units == null) {
            typePojo.units = new ArrayList();
        }
        ArrayList arrayList = typePojo.units;
        convertionUnitWheelView.setUnitPojoList(arrayList);
        spinnerItemAdapter = new SpinnerItemAdapter(this,activity, arrayList, j);
        if (j == 0) {
            fromUnitAdapter = spinnerItemAdapter;
        } else {
            toUnitAdapter = spinnerItemAdapter;
        }
        convertionUnitWheelView.setViewAdapter(spinnerItemAdapter);
        convertionUnitWheelView.setCurrentItem(0);
    }

    public final void restoreUnitSelection() {
        // Both values default to 0 when onActivityCreated restored nothing.
        fromUnitWheel.setCurrentItem(fromUnitValue);
        toUnitWheel.setCurrentItem(toUnitValue);
    }

}
