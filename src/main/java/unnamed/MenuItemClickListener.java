/*
 * Handles taps on the menu list by position. Positions 0 to 6 each replace the content of
 * fragment_container with one of the owner's child fragments, using a fade and a back-stack entry,
 * and position 7 starts HelpActivity. Before that, it rebuilds the children if some are missing
 * and clears SKFApplication.ready, which MenuFragment's close button sets again.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.soltador.calculator.HelpActivity;
import com.soltador.calculator.R;
import com.soltador.calculator.SKFApplication;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final MenuFragment owner;

    MenuItemClickListener(MenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Rebuilding replaces every child, not only the missing one, so all the child references
        // the owner holds change.
        if (owner.historyFragment == null || owner.constantsFragment == null || owner.formulaBrowser == null || owner.tableGraphFragment == null ||
                owner.constantsFragment == null || owner.tableFragment == null) {
            owner.createFragments();
        }

        // Cleared for every position, including help and unknown ones.
        SKFApplication.ready = false;
        FragmentTransaction ft;
        // Positions index the strings from R.array.menu_items, so that array and these cases must
        // stay in the same order.
        switch (position) {
            case 0:
                ft = owner.getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fragment_container, owner.historyFragment);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                // Each push is recorded, so going back returns to the menu.
                ft.addToBackStack(null);
                ft.commit();
                break;
            case 1:
                ft = owner.getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fragment_container, owner.constantsFragment);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                ft.addToBackStack(null);
                ft.commit();
                break;
            case 2:
                ft = owner.getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fragment_container, owner.tableFragment);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                ft.addToBackStack(null);
                ft.commit();
                break;

            case 3:
                ft = owner.getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fragment_container, owner.derivativeFragment);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                ft.addToBackStack(null);
                ft.commit();
                break;
            case 4:
                ft = owner.getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fragment_container, owner.equationSolverFragment);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                ft.addToBackStack(null);
                ft.commit();
                // Runs the commit at once rather than on a later main-loop pass, so the solver
                // fragment is in place when this method returns.
                owner.getActivity().getSupportFragmentManager().executePendingTransactions();
                break;
            case 5:
                ft = owner.getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fragment_container, owner.formulaBrowser);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                // Unlike the others, this entry is named "Menu", so it can be found or popped by
                // that name.
                ft.addToBackStack("Menu");
                ft.commit();
                break;
            case 6:
                ft = owner.getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fragment_container, owner.tableGraphFragment);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                ft.addToBackStack(null);
                ft.commit();
                break;
            case 7:
                Intent intent = new Intent();
                intent.setClass(owner.getActivity(), HelpActivity.class);
                // Help is a separate activity and adds no fragment transaction.
                owner.startActivity(intent);
                break;
            default:
                // Positions past 7 only log a warning, after ready has already been cleared.
                Logger.warn(owner.tag, "Unkown position clicked in listview!");
        }
    }
}
