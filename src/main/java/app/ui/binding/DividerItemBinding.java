/*
 * Binds the divider_item layout: a LinearLayout root holding a text view and a second view found
 * by id. inflate creates the layout and delegates to bind; bind looks up the two children, fails
 * with a NullPointerException naming a missing id, and otherwise builds the binding. The root
 * doubles as the layout0 field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritarel.edraw.R;

public final class DividerItemBinding implements ViewBinding {
   @NonNull
   private final LinearLayout root;

   /**
    * Always the same object as root, set from the cast in bind.
    */
   @NonNull
   public final LinearLayout layout0;

   @NonNull
   public final View layout1;

   @NonNull
   public final TextView text;

   private DividerItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout0,
           @NonNull View layout1, @NonNull TextView text) {
       this.root = rootView;
       this.layout0 = layout0;
       this.layout1 = layout1;
       this.text = text;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
       return root;
   }

   @NonNull
   public static DividerItemBinding inflate(@NonNull LayoutInflater inflater) {
       return inflate(inflater, null, false);
   }

   @NonNull
   public static DividerItemBinding inflate(@NonNull LayoutInflater inflater,
           @Nullable ViewGroup parent, boolean attachToParent) {
       // Never attached by the inflater itself, so the view returned here is the item's own root.
       View root = inflater.inflate(R.layout.divider_item, parent, false);
       if (attachToParent) {
           parent.addView(root);
       }
       return bind(root);
   }

   @NonNull
   public static DividerItemBinding bind(@NonNull View rootView) {
       // Views are looked up in turn; the first missing required one leaves the block and its id is reported.
       int id;
       missingId: {
           id = R.id.text;
           TextView text = ViewBindings.findChildViewById(rootView, id);
           if (text == null) {
               break missingId;
           }

           // Looked up after text, so when both are missing the reported id is text.
           id = R.id.layout1;
           View layout1 = ViewBindings.findChildViewById(rootView, id);
           if (layout1 == null) {
               break missingId;
           }

           // No lookup is needed for layout0: the root itself is reused, and the cast fails with a
           // ClassCastException if the root is not a LinearLayout.
           LinearLayout layout0 = (LinearLayout) rootView;

           return new DividerItemBinding((LinearLayout) rootView, layout0, layout1, text);
       }
       String missingId = rootView.getResources().getResourceName(id);
       throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
