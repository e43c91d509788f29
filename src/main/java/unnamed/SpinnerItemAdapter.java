/*
 * Supplies unit short names to a wheel in ConverterFragment and colours the item at the wheel's
 * current position differently from the rest. The mode picks which of the owner's two wheels is
 * consulted. The selection is reread on every getView call, so the colours follow the wheel as
 * items are redrawn.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

final class SpinnerItemAdapter extends BaseWheelAdapter {

   private int mode;
   final ConverterFragment owner;
   /**
    * Elements are cast to UnitPojo in getView and getItem.
    */
   private ArrayList items;
   private int selectedIndex;

   protected SpinnerItemAdapter(ConverterFragment owner, Context context, ArrayList items, int mode) {
      super(context, 2130903044);
      this.owner = owner;
      this.items = items;
      this.mode = mode;
      this.notifyDataChanged();
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      View itemView = super.getView(position, convertView, parent);
      TextView textView = (TextView)itemView.findViewById(2131558407);
      // mode 0 follows the "from" wheel, any other mode the "to" wheel
      if(this.mode == 0) {
         this.selectedIndex = this.owner.fromUnitWheel.getCurrentItem();
      } else {
         this.selectedIndex = this.owner.toUnitWheel.getCurrentItem();
      }

      // The two branches differ only in colour; both show the unit's short name.
      if(position == this.selectedIndex) {
         textView.setTextColor(owner.activity.getResources().getColor(2131099668));
         textView.setText(((UnitPojo)this.items.get(position)).getShortName());
      } else {
         textView.setTextColor(owner.activity.getResources().getColor(2131099669));
         textView.setText(((UnitPojo)this.items.get(position)).getShortName());
      }

      return itemView;
   }

   @Override
   public final int getCount() {
      return this.items.size();
   }

   @Override
   protected final CharSequence getItem(int position) {
      return ((UnitPojo)this.items.get(position)).getShortName();
   }
}
