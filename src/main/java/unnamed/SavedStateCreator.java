/*
 * Rebuilds CirclePageIndicator.SavedState objects from a Parcel and makes typed arrays of them, as
 * Android's Parcelable machinery requires.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.soltador.calculator.view.CirclePageIndicator;

public final class SavedStateCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel src) {
        return new CirclePageIndicator.SavedState(src);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CirclePageIndicator.SavedState[size];
    }
}
