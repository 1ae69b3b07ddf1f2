/*
 * Holds typed references to the views of the contact_item layout so callers can reach them without
 * repeated lookups. An instance comes either from inflate, which builds the layout and passes its
 * root to bind, or from bind on a view that is already inflated. bind finds the three required
 * children (name, type icon, value) and throws a NullPointerException naming the first one that is
 * missing. The root must be a RelativeLayout, or the cast in bind throws a ClassCastException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritarel.edraw.R;

public final class ContactItemBinding implements ViewBinding {
   @NonNull
   private final RelativeLayout root;

   @NonNull
   public final TextView name;

   @NonNull
   public final ImageView type;

   @NonNull
   public final TextView value;

   private ContactItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView name,
           @NonNull ImageView type, @NonNull TextView value) {
       this.root = rootView;
       this.name = name;
       this.type = type;
       this.value = value;
   }

   @Override
   @NonNull
   public RelativeLayout getRoot() {
       return root;
   }

   @NonNull
   public static ContactItemBinding inflate(@NonNull LayoutInflater inflater) {
       // Uses no parent and no attaching, so the root gets no layout params derived from a parent.
       return inflate(inflater, null, false);
   }

   @NonNull
   public static ContactItemBinding inflate(@NonNull LayoutInflater inflater,
           @Nullable ViewGroup parent, boolean attachToParent) {
       // The inflater is always told not to attach, so it returns the layout's own root rather
       // than the parent, and bind gets the right view. Passing parent still lets it build
       // matching layout params; attaching is done by hand below.
       View root = inflater.inflate(R.layout.contact_item, parent, false);
       // When attachToParent is true, parent must be non-null, because addView is called on it.
       if (attachToParent) {
           parent.addView(root);
       }
       return bind(root);
   }

   @NonNull
   public static ContactItemBinding bind(@NonNull View rootView) {
       // Views are looked up in turn; the first missing required one leaves the block and its id is reported.
       int id;
       missingId: {
           id = R.id.name;
           TextView name = ViewBindings.findChildViewById(rootView, id);
           if (name == null) {
               break missingId;
           }

           id = R.id.type_icon;
           ImageView type = ViewBindings.findChildViewById(rootView, id);
           if (type == null) {
               break missingId;
           }

           id = R.id.value;
           TextView value = ViewBindings.findChildViewById(rootView, id);
           if (value == null) {
               break missingId;
           }

           return new ContactItemBinding((RelativeLayout) rootView, name, type, value);
       }
       // id still holds the last id tried: if name and type_icon were found but value was not, the
       // message names R.id.value.
       String missingId = rootView.getResources().getResourceName(id);
       throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
