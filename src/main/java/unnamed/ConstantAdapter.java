/*
 * Feeds a ListView with one row per ConstantPojo, putting its label and value into the two text
 * views of the subcategory row layout, and styling them with the bold and medium fonts that the
 * owning ConstantsFragment loads.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.soltador.calculator.R;

import java.util.List;

final class ConstantAdapter extends ArrayAdapter {
  final ConstantsFragment fragment;
  private Context context;
  private int layoutRes;
  private List constants;

  /**
   * Keeps the same list reference that the ArrayAdapter superclass gets, so getCount and getView
   * read the list the fragment built.
   */
  public ConstantAdapter(ConstantsFragment s, Context context, List itemList) {
    super(context, R.layout.row_unit_subcategory, itemList);
    this.fragment = s;
    this.context = context;
    layoutRes = R.layout.row_unit_subcategory;
    constants = itemList;
  }

  public final View getView(int i, View view, ViewGroup viewGroup) {
    // Fonts are set only when a row view is first inflated; recycled views keep them, so only the
    // texts are rebound below.
    if (view == null) {
      view = ((Activity) context).getLayoutInflater().inflate(layoutRes, viewGroup, false);
      TextView textView = (TextView) view.findViewById(R.id.row_subcategory_label);
      TextView textView1 = (TextView) view.findViewById(R.id.row_subcategory_value);
      textView.setTypeface(fragment.boldFont);
      textView1.setTypeface(fragment.mediumFont);
    }
    ConstantPojo constant = (ConstantPojo) constants.get(i);
    if (constants != null) {
      TextView textView2 = (TextView) view.findViewById(R.id.row_subcategory_label);
      TextView textView3 = (TextView) view.findViewById(R.id.row_subcategory_value);
      textView2.setText(constant.label);
      textView3.setText(constant.value);
    }
    return view;
  }

  /**
   * Reports zero rows when the fragment's constant list is null, so the list view shows nothing
   * for a missing list.
   */
  public final int getCount() {
    return constants != null ? constants.size() : 0;
  }
}
