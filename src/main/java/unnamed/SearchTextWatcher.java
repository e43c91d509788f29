/*
 * After each edit, shows the clear icon only for non-empty text and filters the results with the
 * new text. It switches from the category list to the result list once there is text while results
 * are hidden.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher
	implements android.text.TextWatcher 
{
	final FormulaBrowserFragment fragment;

	SearchTextWatcher(FormulaBrowserFragment browserFragment) 
	{
		super();
		fragment = browserFragment;
	}

	public final void beforeTextChanged(CharSequence charSequence, int i, int j,
										int k) 
	{}

	public final void onTextChanged(CharSequence charSequence, int i, int j, int k) 
	{
	}

	public final void afterTextChanged(Editable editable) 
	{
		String s = editable.toString();
		if (!"".equals(s)) 
		{
			fragment.clearIcon.setVisibility(View.VISIBLE);
		} 
		else 
		{
			fragment.clearIcon.setVisibility(View.GONE);
		}

		fragment.filterResults(s);

		// While the result list is hidden, an edit also hides the cursor and, when the search icon
		// is GONE, starts the slide-right animation on the collapse icon.
		if (fragment.searchResultList.getVisibility() == View.GONE) 
		{

			if (fragment.searchIcon.getVisibility() == View.GONE) 
			{
				fragment.collapseIcon.startAnimation(fragment.slideRightAnim);
			}

			fragment.searchInput.setCursorVisible(false);
			
		}

		if (!"".equals(s)
				&& fragment.searchResultList.getVisibility() == View.GONE) 
		{
			
			fragment.categoryList.setVisibility(View.GONE);
			fragment.searchResultList.setVisibility(View.VISIBLE);
		}
	}
}
