/*
 * Supplies the type wheel with one row per unit type, showing each type's name and icon. It reads
 * the icon arrays, the wheel and the activity from the owning ConverterFragment, so the fragment's
 * converterWheel must exist before any rows are drawn.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltador.calculator.R;

import java.util.ArrayList;

final class ConverterWheelAdapter extends BaseWheelTextAdapter {
  final ConverterFragment fragment;
  private ArrayList units;

  protected ConverterWheelAdapter(ConverterFragment fragment, Context context, ArrayList units) {
    super(context, R.layout.unit_wheel_row);
    this.fragment = fragment;
    this.units = units;
    // Notifies the adapter's registered observers that the data changed, once the type list has
    // been stored.
    notifyDataChanged();
  }

  /**
   * Index i gets the selected colour and icon when it equals converterWheel.getCurrentItem(). Indexes past the
   * icon arrays get neither text nor icon from this method.
   */
  public final View getView(int i, View view, ViewGroup viewGroup) {
    View view1 = super.getView(i, view, viewGroup);
    ImageView imageView = (ImageView) view1.findViewById(R.id.subcategory_icon);
    TextView textView = (TextView) view1.findViewById(R.id.subcategory_item);
    // The type name and text colour are set inside this check, so both are chosen together with
    // the icon for each index.
    if (i < fragment.converterIcons.length) {
      // the selected converter gets the highlighted colour and icon
      if (i == fragment.converterWheel.getCurrentItem()) {
        textView.setTextColor(fragment.activity
                .getResources().getColor(R.color.wheelview_unit_selected_subcategory_fg));
        textView.setText(((TypePojo) units.get(i)).typeName);
        imageView.setImageResource(fragment.converterIconsSelected[i]);
      } else {
        textView.setTextColor(fragment.activity
                .getResources().getColor(R.color.wheelview_unit_subcategory_fg));
        textView.setText(((TypePojo) units.get(i)).typeName);
        imageView.setImageResource(fragment.converterIcons[i]);
      }
    }
    return view1;
  }

  /**
   * The count follows the whole type list, so the wheel can scroll to every type, even to one
   * beyond the sixteen icons.
   */
  public final int getCount() {
    return units.size();
  }

  protected final CharSequence getItem(int i) {
    // The type name is the text given for index i, the same text getView writes into the label.
    return ((TypePojo) units.get(i)).typeName;
  }
}
