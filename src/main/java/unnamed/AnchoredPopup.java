/*
 * Builds the frame shared by popups that point at a view. setPopupContent wraps the caller's
 * content in a vertical LinearLayout between two triangle ImageViews drawn in code. Subclasses
 * then call prepareArrow to learn the arrow's size and setArrow to show the arrow on the anchor's
 * side at a horizontal offset while hiding the other. Both look the arrows up by id, so they need
 * setPopupContent to have run first. The screen size is read once in the constructor for
 * subclasses to use when placing the popup.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soltador.calculator.R;

/**
 * A popup shown next to an anchor view, with an arrow above (upArrow) or below (downArrow) its
 * content that points at the anchor. The container holding the content and both arrows is built
 * here.
 */
public abstract class AnchoredPopup extends PopupBase {
    protected LayoutInflater inflater;
    protected int contentWidth;
    protected int screenWidth;
    protected int screenHeight;
    protected View arrowView;

    public AnchoredPopup(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        Point size = new Point();
        // getSize reports the area available to the app, which can be smaller than the physical
        // display.
        windowManager.getDefaultDisplay().getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
    }

    /**
     * Puts the content between the two arrows and makes the whole the popup's content view.
     */
    public final void setPopupContent(View content) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.addView(newArrow(R.id.upArrow, true));
        container.addView(content);
        container.addView(newArrow(R.id.downArrow, false));
        setContentView(container);
    }

    private ImageView newArrow(int id, boolean pointsUp) {
        float density = context.getResources().getDisplayMetrics().density;
        // The arrow is 16dp by 8dp; at density 2 it is 32 by 16 pixels.
        int width = (int) (16 * density);
        int height = (int) (8 * density);
        Path path = new Path();
        if (pointsUp) {
            // For the up arrow the base runs along the bottom edge and the apex is at the top
            // middle; the down arrow mirrors this.
            path.moveTo(0, height);
            path.lineTo(width / 2f, 0);
            path.lineTo(width, height);
        } else {
            path.moveTo(0, 0);
            path.lineTo(width / 2f, height);
            path.lineTo(width, 0);
        }
        path.close();
        // The PathShape's standard size equals the path's extent, so the triangle scales exactly
        // to the drawable's bounds.
        ShapeDrawable triangle = new ShapeDrawable(new PathShape(path, width, height));
        // A ShapeDrawable has no intrinsic size of its own, so one is set here for the ImageView
        // to use.
        triangle.setIntrinsicWidth(width);
        triangle.setIntrinsicHeight(height);
        triangle.getPaint().setColor(Color.DKGRAY);
        ImageView arrow = new ImageView(context);
        arrow.setId(id);
        arrow.setImageDrawable(triangle);
        // LinearLayout.LayoutParams is a MarginLayoutParams, which is what setArrow casts to when
        // it moves the arrow.
        arrow.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        return arrow;
    }

    /**
     * Measures the arrow, so its width is known when the popup is placed.
     */
    protected final void prepareArrow() {
        // Only the up arrow is measured; both arrows are built with the same size, so its width
        // serves for either.
        arrowView = contentView.findViewById(R.id.upArrow);
        arrowView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * Shows the given arrow with its centre at arrowLeft pixels from the popup's left edge and
     * hides the other one.
     */
    protected final void setArrow(int arrowId, int arrowLeft) {
        View shown = contentView.findViewById(arrowId);
        View hidden = contentView.findViewById(arrowId == R.id.upArrow ? R.id.downArrow : R.id.upArrow);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) shown.getLayoutParams();
        // For arrowLeft 100 and a 32px arrow, leftMargin is 84, which puts the arrow's centre at
        // 100.
        lp.leftMargin = arrowLeft - lp.width / 2;
        shown.setLayoutParams(lp);
        shown.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the hidden arrow's height in the layout, so the content
        // sits at the same offset whichever arrow is shown.
        hidden.setVisibility(View.INVISIBLE);
    }

    public final boolean isShowing() {
        return popup.isShowing();
    }
}
