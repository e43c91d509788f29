// Stand-in for the outside "wheel" widget (kankan.wheel.widget.WheelView), written from the app's callers
// (MainActivity, ConverterFragment, ConvertionUnitWheelView, UnitWheelFragment and the wheel adapters).
// A vertical wheel: it shows the adapter's item views around the current item (the current one in the
// middle, on a highlight band), scrolls by a vertical touch drag (and fling), snapping to an item.
// Change listeners get onWheelChanged(this, newIndex) each time the current item changes; scroll
// listeners get onWheelScrollStarted/Stopped(this) around a touch scroll.
package kankan.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import unnamed.WheelChangeListener;
import unnamed.WheelScrollListener;

public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private WheelViewAdapter adapter;
    private int currentItem;
    /** Pixel offset of the items from their rest position while dragging. */
    private float scrollOffset;
    private boolean scrolling;
    private float lastY;
    private VelocityTracker velocity;
    private final List<WheelChangeListener> changeListeners = new ArrayList<WheelChangeListener>();
    private final List<WheelScrollListener> scrollListeners = new ArrayList<WheelScrollListener>();
    /** Parent for inflating item views (never shown), and the item views kept for reuse. */
    private LinearLayout itemsParent;
    private final List<View> recycled = new ArrayList<View>();
    private final Paint highlight = new Paint();
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            recycled.clear();
            invalidate();
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        itemsParent = new LinearLayout(context);
        highlight.setColor(0x30808080);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (adapter != null) {
            adapter.unregisterObserver(dataObserver);
        }
        adapter = viewAdapter;
        if (adapter != null) {
            adapter.registerObserver(dataObserver);
        }
        recycled.clear();
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Ignored without items or out of range; tells the change listeners when the item changes. */
    public void setCurrentItem(int index) {
        // This stub has no cyclic mode, so an index outside 0..count-1 is always dropped; the
        // library wheel wraps such an index when it is cyclic.
        if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
            return;
        }
        currentItem = index;
        invalidate();
        for (int i = 0; i < changeListeners.size(); i++) {
            changeListeners.get(i).onWheelChanged(this, index);
        }
    }

    public void addChangingListener(WheelChangeListener listener) {
        changeListeners.add(listener);
    }

    public void addScrollingListener(WheelScrollListener listener) {
        scrollListeners.add(listener);
    }

    private int itemCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int itemHeight() {
        return Math.max(1, getHeight() / VISIBLE_ITEMS);
    }

    private View itemView(int index) {
        View convert = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
        return adapter.getItem(index, convert, itemsParent);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        if (itemCount() > 0) {
            View item = itemView(0);
            item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = Math.max(1, item.getMeasuredHeight());
            recycled.add(item);
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = itemHeight();
        int centerTop = (getHeight() - itemHeight) / 2;
        // Only a translucent band marks the centre here, whereas the library wheel draws a centre
        // drawable and top and bottom shadow gradients.
        canvas.drawRect(0, centerTop, getWidth(), centerTop + itemHeight, highlight);
        int count = itemCount();
        int half = VISIBLE_ITEMS / 2 + 1;
        List<View> drawn = new ArrayList<View>();
        for (int i = Math.max(0, currentItem - half); i <= Math.min(count - 1, currentItem + half); i++) {
            View item = itemView(i);
            item.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            item.layout(0, 0, getWidth(), itemHeight);
            canvas.save();
            canvas.translate(0, centerTop + (i - currentItem) * itemHeight + scrollOffset);
            item.draw(canvas);
            canvas.restore();
            drawn.add(item);
        }
        recycled.addAll(drawn);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemCount() == 0) {
            return false;
        }
        if (velocity == null) {
            velocity = VelocityTracker.obtain();
        }
        velocity.addMovement(event);
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            lastY = event.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            float dy = event.getY() - lastY;
            if (!scrolling) {
                if (Math.abs(dy) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    break;
                }
                scrolling = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                for (int i = 0; i < scrollListeners.size(); i++) {
                    scrollListeners.get(i).onWheelScrollStarted(this);
                }
            }
            lastY = event.getY();
            drag(dy);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (scrolling) {
                velocity.computeCurrentVelocity(1000);
                float v = velocity.getYVelocity();
                if (Math.abs(v) >= ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
                    // the distance a fling at this speed would travel
                    Scroller fling = new Scroller(getContext());
                    fling.fling(0, 0, 0, (int) v, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
                    // The fling distance and the snap are applied at once on release, and the
                    // scroll-stopped call follows straight away. The library wheel animates both
                    // and reports that scrolling stopped only when the animation ends.
                    drag(fling.getFinalY());
                }
                // snap: drag leaves the nearest item current
                scrollOffset = 0;
                scrolling = false;
                invalidate();
                for (int i = 0; i < scrollListeners.size(); i++) {
                    scrollListeners.get(i).onWheelScrollStopped(this);
                }
            }
            velocity.recycle();
            velocity = null;
            break;
        }
        return true;
    }

    /** Moves the items by dy pixels (down = earlier items); the current item follows the middle. */
    private void drag(float dy) {
        int itemHeight = itemHeight();
        scrollOffset += dy;
        while (scrollOffset > itemHeight / 2f && currentItem > 0) {
            scrollOffset -= itemHeight;
            setCurrentItem(currentItem - 1);
        }
        while (scrollOffset < -itemHeight / 2f && currentItem < itemCount() - 1) {
            scrollOffset += itemHeight;
            setCurrentItem(currentItem + 1);
        }
        if ((currentItem == 0 && scrollOffset > 0) || (currentItem >= itemCount() - 1 && scrollOffset < 0)) {
            scrollOffset = 0;
        }
        invalidate();
    }
}
