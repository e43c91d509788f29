/*
 * Binds Formula items to history_row views. Each bind builds the title, the formula and info text
 * and the image, and sets per-row listeners that toggle favorites and the info box. All row state
 * lives on each Formula: needShowInfoBox decides whether the content box shows and the image
 * loads, and favorited picks the star. collapseAll clears needShowInfoBox on every item and
 * rebinds.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltador.calculator.R;
import com.soltador.calculator.view.webimage.WebImageView;

import java.util.Iterator;
import java.util.List;

/**
 * Adapter for history_row items. Each row shows a title, the formula (as a link when formulaUrl is
 * non-empty), an expandable info box with an optional image, and a favorite star. The listener
 * fragment receives favorite callbacks, and its type picks the title format.
 */
public final class FormulaRowAdapter extends ArrayAdapter {

	/**
	 * items and the ArrayAdapter superclass hold the same list object, so changes the caller makes
	 * to it, such as filterResults refilling it, appear after notifyDataSetChanged.
	 */
	public FormulaRowAdapter(Context context, List aItems, BaseDatabaseFragment baseDatabaseFragment) {
		super(context, R.layout.history_row, aItems);
		this.context = context;
		mLayoutResourceId = R.layout.history_row;
		items = aItems;
        // Fonts and drawables are loaded once here and shared by every row rather than loaded per
        // getView.
        boldTypeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/SKFCheBol.ttf");
        mediumTypeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/SKFCheMed.ttf");
        // One placeholder and one error Drawable are passed to every image load of every row.
        placeholderIcon = context.getResources().getDrawable(R.drawable.placeholder_photo);
        errorIcon = context.getResources().getDrawable(R.drawable.error_photo);
        listener = baseDatabaseFragment;
	}

	Context context;
	private int mLayoutResourceId;
	List items;
    BaseDatabaseFragment listener;
    private Typeface boldTypeface;
    private Typeface mediumTypeface;
    private Drawable placeholderIcon;
    private Drawable errorIcon;

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		// Reuses a recycled row when one is given. The context must be an Activity for the
		// inflater cast.
		if (convertView == null) {
			LayoutInflater inflater = ((Activity)context).getLayoutInflater();
			convertView = inflater.inflate(mLayoutResourceId, parent, false);
		}

		Formula itemHelper = (Formula) items.get(position);

		if (items != null) {

			TextView titleText = (TextView) convertView.findViewById(R.id.title);
			TextView itemText = (TextView) convertView.findViewById(R.id.text);
            titleText.setTypeface(boldTypeface);
            itemText.setTypeface(mediumTypeface);

            // FormulaItemListFragment shows only the name. Elsewhere the title is a breadcrumb:
            // category "Bearings", subCategory "Load" and name "Life" give "Bearings->Load->Life".
            // Blank or whitespace-only parts are left out.
            if(listener instanceof FormulaItemListFragment) {
                // TextView shows a null name as an empty title.
                titleText.setText(itemHelper.name);
            } else {
                String mTitle = "";
                if (itemHelper.category != null) {
                    if (!"".equals(itemHelper.category.trim())) {
                        mTitle += itemHelper.category + "->";
                    }
                }
                if (itemHelper.subCategory != null) {
                    if (!"".equals(itemHelper.subCategory.trim())) {
                        mTitle += itemHelper.subCategory + "->";
                    }
                }
                // The second subcategory is added only when it differs from the trimmed
                // subCategory, so a repeated level is not shown twice.
                if (itemHelper.getSubCategorySecond() != null) {
                    // Example: subCategory "Load " and second "Load" give "Load ->" and then skip
                    // the second, because the comparison uses the trimmed subCategory while the
                    // appended text is untrimmed.
                    if (itemHelper.subCategory == null || !itemHelper.getSubCategorySecond().equals(itemHelper.subCategory.trim())) {
                        mTitle += itemHelper.getSubCategorySecond() + "->";
                    }
                }
                mTitle += itemHelper.name;
                titleText.setText(mTitle);
            }

            // A non-empty formulaUrl makes the formula an HTML link. LinkTouchMovementMethod lets
            // a tap close an open info box before any link is followed.
            if(!"".equals(itemHelper.formulaUrl)) {
                // Html.fromHtml turns the anchor into a clickable span. It only reacts to taps
                // because a movement method is set.
                itemText.setText(Html.fromHtml("<a href='" + itemHelper.formulaUrl + "'>"+itemHelper.formula+"</a>"));
                itemText.setMovementMethod(new LinkTouchMovementMethod(this));
            } else {
                itemText.setText(itemHelper.formula);
            }

            WebImageView imageView = (WebImageView)convertView.findViewById(R.id.image);
            // The image loads only for an open info box whose trimmed imageUrl is set and differs
            // from AppPrefs.IMAGE_UPLOAD_URL.
            if(itemHelper.needShowInfoBox) {
                if(itemHelper.imageUrl != null) {
                    // The trimmed URL is compared, but the untrimmed imageUrl is what the loader
                    // receives. An open box with a null imageUrl loads nothing.
                    if(!itemHelper.imageUrl.trim().equals(AppPrefs.IMAGE_UPLOAD_URL)) {
                        imageView.setImageWithURL(context, itemHelper.imageUrl, placeholderIcon, errorIcon);
                    }
                }
            }

            TextView infoText = (TextView)convertView.findViewById(R.id.information_text);
            infoText.setTypeface(boldTypeface);
            // This link uses plain LinkMovementMethod, so unlike the formula link it opens even
            // while an info box is open. Without a link, information and linkInformation are
            // joined with no separator.
            if(!"".equals(itemHelper.linkInformationUrl)) {
                // Example: information "Speed", linkInformation "docs" and a set URL give "Speed.
                // docs", with only "docs" linked.
                infoText.setText(Html.fromHtml(itemHelper.information+". <a href='" + itemHelper.linkInformationUrl + "'>" + itemHelper.linkInformation + "</a>"));
                infoText.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                // Example: information "Speed" and linkInformation " in m/s" give "Speed in m/s".
                infoText.setText(itemHelper.information + itemHelper.linkInformation);
            }
            final RelativeLayout contentLayout = (RelativeLayout) convertView.findViewById(R.id.content);
            // Visibility is set on every bind because recycled views keep their previous
            // visibility.
            if(itemHelper.needShowInfoBox) {
                contentLayout.setVisibility(View.VISIBLE);
            } else {
                contentLayout.setVisibility(View.GONE);
            }
            RelativeLayout favLayout = (RelativeLayout) convertView.findViewById(R.id.favorite_layout);
            ImageView favIcon = (ImageView) convertView.findViewById(R.id.icon);
            // Because favorited and needShowInfoBox live on the Formula rather than on the view, a
            // recycled row shows the right star and box state on its next bind.
            if(itemHelper.favorited) {
                favIcon.setImageResource(R.drawable.fav_star_selected);
            } else {
                favIcon.setImageResource(R.drawable.fav_star_unselected);
            }
            // New listeners are created per bind so each captures this row's Formula. Three
            // targets (layout2, the expand button, the content) all toggle the info box.
            favLayout.setOnClickListener(new FavoriteToggleListener(this, itemHelper, favIcon));
            RelativeLayout layout2 = (RelativeLayout) convertView.findViewById(R.id.layout2);
            Button expandBtn = (Button) convertView.findViewById(R.id.expand_collapse);
            layout2.setOnClickListener(new ExpandToggleListener(this, itemHelper, contentLayout));
            expandBtn.setOnClickListener(new ExpandButtonListener(this, itemHelper, contentLayout));
            contentLayout.setOnClickListener(new RowExpandListener(this, contentLayout, itemHelper));
		}

		return convertView;
	}

	@Override
	public final int getCount() {
		// A null list yields zero rows.
		return items != null ? items.size() : 0;
	}

    // Closes every open info box; returns whether any was open.
    public final boolean collapseAll() {
        // Becomes true at the first open box. For example, flags false, true, true give true, and
        // all three end false.
        boolean hasData = false;
        if (items != null) {
            // The raw iterator's elements are cast to Formula, so items must hold only Formula
            // objects.
            Iterator it = items.iterator();
            while (it.hasNext()) {
                Formula itemHelper = (Formula) it.next();
                if(itemHelper.needShowInfoBox) {
                    itemHelper.needShowInfoBox = false;
                    hasData = true;
                }
            }
        }
        // Runs even when no box was open, so every call rebinds the list.
        notifyDataSetChanged();
        return hasData;
    }
}
