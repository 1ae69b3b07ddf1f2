/*
 * Binds the message_item layout, exposing an image and two text views plus the LinearLayout root
 * under a second name. inflate creates the layout unattached, attaches it by hand if asked, and
 * delegates to bind. bind looks up the children by id and either returns the binding or throws a
 * NullPointerException naming the missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritarel.edraw.R;

public final class MessageItemBinding implements ViewBinding {
   @NonNull
   private final LinearLayout root;

   /**
    * Refers to the root view itself, not to a separate child.
    */
   @NonNull
   public final LinearLayout layout0;

   @NonNull
   public final TextView text1;

   @NonNull
   public final TextView text2;

   @NonNull
   public final ImageView type;

   private MessageItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout0,
           @NonNull TextView text1, @NonNull TextView text2, @NonNull ImageView type) {
       this.root = rootView;
       this.layout0 = layout0;
       this.text1 = text1;
       this.text2 = text2;
       this.type = type;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
       return root;
   }

   @NonNull
   public static MessageItemBinding inflate(@NonNull LayoutInflater inflater) {
       return inflate(inflater, null, false);
   }

   @NonNull
   public static MessageItemBinding inflate(@NonNull LayoutInflater inflater,
           @Nullable ViewGroup parent, boolean attachToParent) {
       // Inflated with attach false so the value returned is the item root that bind expects.
       View root = inflater.inflate(R.layout.message_item, parent, false);
       if (attachToParent) {
           parent.addView(root);
       }
       return bind(root);
   }

   @NonNull
   public static MessageItemBinding bind(@NonNull View rootView) {
       // Views are looked up in turn; the first missing required one leaves the block and its id is reported.
       int id;
       missingId: {
           // The image is checked first; if it is missing, the error names R.id.type before any
           // text view is looked up.
           id = R.id.type;
           ImageView type = ViewBindings.findChildViewById(rootView, id);
           if (type == null) {
               break missingId;
           }

           // A root that is not a LinearLayout throws a ClassCastException here, after type is
           // found and before text1 and text2 are checked.
           LinearLayout layout0 = (LinearLayout) rootView;

           id = R.id.text1;
           TextView text1 = ViewBindings.findChildViewById(rootView, id);
           if (text1 == null) {
               break missingId;
           }

           id = R.id.text2;
           TextView text2 = ViewBindings.findChildViewById(rootView, id);
           if (text2 == null) {
               break missingId;
           }

           return new MessageItemBinding((LinearLayout) rootView, layout0, text1, text2, type);
       }
       String missingId = rootView.getResources().getResourceName(id);
       throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
