/*
 * Shows unit strings on a wheel and keeps the raw list across recreation through the saved state.
 * setData splits each string into title and detail arrays, builds a UnitWheelAdapter over them and
 * attaches it to the wheel. It therefore needs wheel and activity set first, that is after
 * onAttach and onCreateView. Wheel changes go to the host activity as WheelChangeListener.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.soltador.calculator.MainActivity;
import com.soltador.calculator.R;
import com.soltador.calculator.fragment.DisplayFragment;

import java.io.Serializable;
import java.util.List;

import kankan.wheel.widget.WheelView;

/**
 * Shows a list of unit strings on a wheel. The second button opens the category named by the title
 * at the index given by the wheel's getCurrentItem().
 */
public final class UnitWheelFragment extends BaseFragment
	implements View.OnClickListener
{
    /**
     * When null, onClick's category branch does nothing.
     */
    private NavigationListener listener;
    private WheelChangeListener unitListener;
    private List items;
    private UnitWheelAdapter adapter;
    private View rootView;

    /**
     * Rebuilt together by setData and indexed by wheel position; the adapter is given these same
     * array references.
     */
    String[] titles;
    String[] details;
    WheelView wheel;
    MainActivity activity;

	public UnitWheelFragment()
    {
        super();
        tag = getClass().getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Restores the list saved by onSaveInstanceState so onCreateView can rebuild the wheel.
        if (savedInstanceState != null)
            items = (List)savedInstanceState.getSerializable("list");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Throws ClassCastException unless the host is a MainActivity that implements
        // WheelChangeListener. listener stays null when no display fragment is found.
        listener = (DisplayFragment)getFragmentManager().findFragmentById(R.id.display_fragment);
        this.activity = (MainActivity)activity;
        unitListener = (WheelChangeListener)activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_wheel, container, false);
        Button button = (Button)rootView.findViewById(R.id.unit1);
        Button button1 = (Button)rootView.findViewById(R.id.unit2);
        button1.setOnClickListener(this);
        button.setOnClickListener(this);
        wheel = (WheelView)rootView.findViewById(R.id.history_wheel);
        wheel.addChangingListener(unitListener);
        // items is null unless restored or set by an earlier setData; then the wheel stays empty
        // until setData is called.
        if (items != null)
            setData(items);
        return rootView;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onClick(View v)
    {
        if (v == rootView.findViewById(R.id.unit1))
        {
            activity.showMainPage();
        }
        else
        if (listener != null)
        {
            WheelView wheelView = (WheelView)rootView.findViewById(R.id.history_wheel);
            String s = titles[wheelView.getCurrentItem()];
            if (s != null)
            {
                listener.openCategory(s);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle)
    {
        // The cast requires the list to be Serializable, otherwise it throws ClassCastException; a
        // null list is stored as null.
        bundle.putSerializable("list", (Serializable)items);
        super.onSaveInstanceState(bundle);
    }

    public final void setData(List list)
    {
        items = list;
        titles = new String[list.size()];
        details = new String[list.size()];
        for (int i = 0; i < list.size(); i++)
        {
            // split "title (detail)" into its two parts
            String parts[] = ((String)list.get(i)).split("\\(");
            titles[i] = parts[0].trim();
            if (parts.length > 1)
                details[i] = (new StringBuilder("(")).append(parts[1].trim()).toString();
            else
                details[i] = "";
        }

        // A new adapter per call carries the fresh arrays; refreshAdapter reattaches this same
        // one.
        adapter = new UnitWheelAdapter(this, activity, titles, details);
        wheel.setViewAdapter(adapter);
    }

    public final void refreshAdapter()
    {
        // Requires an earlier setData, since adapter is null until then.
        wheel.setViewAdapter(adapter);
    }
}
