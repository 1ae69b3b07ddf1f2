/*
 * Wraps the list layout, a LinearLayout root holding a ListView and two TextViews. Both inflate
 * overloads inflate the layout and pass it to bind. bind looks up list_view, viewTextName and
 * viewTextTitle in that order and builds the instance only when all three exist. Otherwise it
 * throws an exception naming the first ID it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pritarel.edraw.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * From R.id.viewTextName; secondText comes from R.id.viewTextTitle and listView from
   * R.id.list_view.
   */
  @NonNull
  public final TextView firstText;

  @NonNull
  public final ListView listView;

  @NonNull
  public final TextView secondText;

  /**
   * The constructor takes listView first, matching bind's lookup order rather than the field
   * order. firstText and secondText are both TextViews, so swapping them would still compile.
   */
  private ListBinding(@NonNull LinearLayout rootView, @NonNull ListView listView,
      @NonNull TextView firstText, @NonNull TextView secondText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.listView = listView;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets a non-null parent supply layout params without attaching; a non-null
    // parent is required when attachToParent is true.
    View root = inflater.inflate(R.layout.list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its resource name.
    int id;
    // A failed lookup leaves the block with id still naming that view. If viewTextName is missing,
    // for example, viewTextTitle is never searched and the message names viewTextName.
    missingId: {
      id = R.id.list_view;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.viewTextName;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.viewTextTitle;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException.
      return new ListBinding((LinearLayout) rootView, listView, firstText, secondText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
