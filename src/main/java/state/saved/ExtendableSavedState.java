/*
 * Saved view state that carries, alongside the parent AbsSavedState, a map from String keys to
 * Bundles. writeToParcel writes the entry count, then all keys as a string array, then the bundles
 * as a typed array in the same index order. The private parcel constructor reads them back in that
 * exact order and rebuilds the map pair by pair, so the two must change together. CREATOR supplies
 * both Parcel entry points and passes the class loader through when one is given.
 */
package state.saved;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

/**
 * A {@link Parcelable} that can store <I>String to Bundle</I> states.
 *
 */
public class ExtendableSavedState extends AbsSavedState {

  public final SimpleArrayMap<String, Bundle> states;

  public static final Creator<ExtendableSavedState> CREATOR =
    new ClassLoaderCreator<ExtendableSavedState>() {
      @Override
      public ExtendableSavedState createFromParcel(Parcel parcel) {
        return new ExtendableSavedState(parcel, null);
      }

      @Override
      public ExtendableSavedState createFromParcel(Parcel parcel, ClassLoader classLoader) {
        return new ExtendableSavedState(parcel, classLoader);
      }

      @Override
      public ExtendableSavedState[] newArray(int i) {
        return new ExtendableSavedState[i];
      }
    };

  @Override
  public String toString() {
    return "ExtendableSavedState{" + Integer.toHexString(System.identityHashCode(this)) + " states=" + states + "}";
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    super.writeToParcel(parcel, i);
    int size = states.size();
    // For two entries the parcel gets 2, then [k0, k1], then [b0, b1]; the count lets the reader
    // size its arrays before reading them.
    parcel.writeInt(size);

    String[] keys = new String[size];
    Bundle[] bundles = new Bundle[size];
    for (int index = 0; index < size; index++) {
      keys[index] = states.keyAt(index);
      bundles[index] = states.valueAt(index);
    }
    parcel.writeStringArray(keys);
    parcel.writeTypedArray(bundles, 0);
  }

  public ExtendableSavedState(Parcelable superState) {
    super(superState);
    states = new SimpleArrayMap<>();
  }

  private ExtendableSavedState(Parcel in, ClassLoader loader) {
    super(in, loader);
    int size = in.readInt();

    String[] keys = new String[size];
    in.readStringArray(keys);

    Bundle[] bundles = new Bundle[size];
    in.readTypedArray(bundles, Bundle.CREATOR);

    this.states = new SimpleArrayMap<>(size);
    for (int index = 0; index < size; index++) {
      states.put(keys[index], bundles[index]);
    }
  }
}
