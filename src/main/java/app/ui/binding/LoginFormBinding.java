/*
 * Holds typed references to the login_form layout: a nested form container, an image, an editable
 * field and three text views under a LinearLayout root. inflate builds the layout without
 * attaching, optionally adds it to a parent, and passes the root to bind. bind requires all six
 * children and stops at the first missing one, throwing a NullPointerException with its resource
 * name. No field can be null once a binding exists.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritarel.edraw.R;

public final class LoginFormBinding implements ViewBinding {
   @NonNull
   private final LinearLayout root;

   @NonNull
   public final LinearLayout form;

   @NonNull
   public final TextView input;

   @NonNull
   public final ImageView label;

   /**
    * Typed as EditText, so it is the one field here that accepts input; input itself is a plain
    * TextView.
    */
   @NonNull
   public final EditText tip;

   @NonNull
   public final TextView title;

   @NonNull
   public final TextView verify;

   private LoginFormBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout form,
           @NonNull TextView input, @NonNull ImageView label, @NonNull EditText tip,
           @NonNull TextView title, @NonNull TextView verify) {
       this.root = rootView;
       this.form = form;
       this.input = input;
       this.label = label;
       this.tip = tip;
       this.title = title;
       this.verify = verify;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
       return root;
   }

   @NonNull
   public static LoginFormBinding inflate(@NonNull LayoutInflater inflater) {
       return inflate(inflater, null, false);
   }

   @NonNull
   public static LoginFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
           boolean attachToParent) {
       // Attach is false so the returned view is the login_form root; the optional attach is done
       // by hand below.
       View root = inflater.inflate(R.layout.login_form, parent, false);
       // A true attachToParent needs a non-null parent, since addView is called on it.
       if (attachToParent) {
           parent.addView(root);
       }
       return bind(root);
   }

   @NonNull
   public static LoginFormBinding bind(@NonNull View rootView) {
       // Views are looked up in turn; the first missing required one leaves the block and its id is reported.
       int id;
       // Six lookups run in order: form, input, label, tip, title, verify. For example, with form
       // and input present but label absent, the block exits at label and the exception names
       // R.id.label.
       missingId: {
           id = R.id.form;
           LinearLayout form = ViewBindings.findChildViewById(rootView, id);
           if (form == null) {
               break missingId;
           }

           id = R.id.input;
           TextView input = ViewBindings.findChildViewById(rootView, id);
           if (input == null) {
               break missingId;
           }

           id = R.id.label;
           ImageView label = ViewBindings.findChildViewById(rootView, id);
           if (label == null) {
               break missingId;
           }

           id = R.id.tip;
           EditText tip = ViewBindings.findChildViewById(rootView, id);
           if (tip == null) {
               break missingId;
           }

           id = R.id.title;
           TextView title = ViewBindings.findChildViewById(rootView, id);
           if (title == null) {
               break missingId;
           }

           id = R.id.verify;
           TextView verify = ViewBindings.findChildViewById(rootView, id);
           if (verify == null) {
               break missingId;
           }

           // The root is cast to LinearLayout only here, after all six views have been found.
           return new LoginFormBinding((LinearLayout) rootView, form, input, label, tip, title,
               verify);
       }
       String missingId = rootView.getResources().getResourceName(id);
       throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
