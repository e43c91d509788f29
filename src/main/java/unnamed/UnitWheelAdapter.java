/*
 * Builds each wheel row from two parallel arrays, titles and details, which
 * UnitWheelFragment.setData fills from the same list so they share length and indices. The item
 * count and the item text both come from titles, so details must be at least as long. Colours are
 * set on every getView call, since a recycled view may still carry the colour of another row.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltador.calculator.R;

/**
 * Wheel item views with a title and a detail line. The item whose index equals fragment.wheel.getCurrentItem()
 * is drawn in one colour and every other item in another.
 */
final class UnitWheelAdapter extends AbstractWheelAdapter {
	
	/**
	 * Read for the wheel's current item and for the activity whose resources supply the colours.
	 */
	final UnitWheelFragment fragment;	
	
    private String[] titles;
    private String[] details;

    public UnitWheelAdapter(UnitWheelFragment unitWheelFragment, Context context, String text[], String details[])
    {
    	super(context, R.layout.wheel_value_row);
    	fragment = unitWheelFragment;
    
    	titles = text;
        this.details = details;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        if (view == null)
            view = inflater.inflate(R.layout.wheel_value_row, viewGroup, false);
        android.widget.TextView textView = (android.widget.TextView)view.findViewById(R.id.tvTitle);
        textView.setText(titles[i]);
        textView = (android.widget.TextView)view.findViewById(R.id.tvDetail);
        // An empty detail string is still set, which clears any detail text left in a recycled
        // row.
        textView.setText(details[i]);
        if (!"".equals(details[i]));
        // highlight the currently selected wheel item
        if (i == fragment.wheel.getCurrentItem())
        {
            TextView title1 = (TextView)view.findViewById(R.id.tvTitle);
            title1.setTextColor(fragment.activity.getResources().getColor(R.color.wheel_item_selected));
            TextView title2 = (TextView)view.findViewById(R.id.tvDetail);
            title2.setTextColor(fragment.activity.getResources().getColor(R.color.wheel_item_selected));
        } 
        else
        {
       	 TextView title1 = (TextView)view.findViewById(R.id.tvTitle);
            title1.setTextColor(fragment.activity.getResources().getColor(R.color.wheel_item_normal));
            TextView title2 = (TextView)view.findViewById(R.id.tvDetail);
            title2.setTextColor(fragment.activity.getResources().getColor(R.color.wheel_item_normal));
        }
        return view;
    }

    @Override
    public int getItemsCount()
    {
        return titles.length;
    }

    @Override
    protected CharSequence getItemText(int i)
    {
        return titles[i];
    }
}
