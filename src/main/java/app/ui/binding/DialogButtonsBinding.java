/*
 * Wraps the dialog_buttons layout, exposing three buttons and two divider views as final fields.
 * inflate creates the layout without attaching it, optionally adds it to the given parent, then
 * hands the root to bind. bind resolves all five children by id in a fixed order and either
 * returns a complete binding or throws a NullPointerException that names the first missing view.
 * The root view must be a LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritarel.edraw.R;

public final class DialogButtonsBinding implements ViewBinding {
   @NonNull
   private final LinearLayout root;

   @NonNull
   public final Button btn1;

   @NonNull
   public final Button btn2;

   @NonNull
   public final Button btn3;

   @NonNull
   public final View btnDivider1;

   @NonNull
   public final View btnDivider2;

   private DialogButtonsBinding(@NonNull LinearLayout rootView, @NonNull Button btn1,
           @NonNull Button btn2, @NonNull Button btn3, @NonNull View btnDivider1,
           @NonNull View btnDivider2) {
       this.root = rootView;
       this.btn1 = btn1;
       this.btn2 = btn2;
       this.btn3 = btn3;
       this.btnDivider1 = btnDivider1;
       this.btnDivider2 = btnDivider2;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
       return root;
   }

   @NonNull
   public static DialogButtonsBinding inflate(@NonNull LayoutInflater inflater) {
       return inflate(inflater, null, false);
   }

   @NonNull
   public static DialogButtonsBinding inflate(@NonNull LayoutInflater inflater,
           @Nullable ViewGroup parent, boolean attachToParent) {
       // Inflating with attach false keeps the returned view as the dialog_buttons root; attaching
       // through the inflater would return the parent, and the LinearLayout cast in bind would
       // then apply to the wrong view.
       View root = inflater.inflate(R.layout.dialog_buttons, parent, false);
       // A null parent combined with attachToParent true fails at addView, so callers that attach
       // must supply a parent.
       if (attachToParent) {
           parent.addView(root);
       }
       return bind(root);
   }

   @NonNull
   public static DialogButtonsBinding bind(@NonNull View rootView) {
       // Views are looked up in turn; the first missing required one leaves the block and its id is reported.
       int id;
       // Each lookup assigns id before searching. If btn3 is absent, the btn1 and btn2 already
       // found are dropped, the break skips the constructor, and the error names btn3. Each of the
       // five views is required; none may be null.
       missingId: {
           id = R.id.btn1;
           Button btn1 = ViewBindings.findChildViewById(rootView, id);
           if (btn1 == null) {
               break missingId;
           }

           id = R.id.btn2;
           Button btn2 = ViewBindings.findChildViewById(rootView, id);
           if (btn2 == null) {
               break missingId;
           }

           id = R.id.btn3;
           Button btn3 = ViewBindings.findChildViewById(rootView, id);
           if (btn3 == null) {
               break missingId;
           }

           id = R.id.btnDivider1;
           View btnDivider1 = ViewBindings.findChildViewById(rootView, id);
           if (btnDivider1 == null) {
               break missingId;
           }

           id = R.id.btnDivider2;
           View btnDivider2 = ViewBindings.findChildViewById(rootView, id);
           if (btnDivider2 == null) {
               break missingId;
           }

           // Reached only when all five views were found; the cast throws a ClassCastException if
           // the layout's root is not a LinearLayout.
           return new DialogButtonsBinding((LinearLayout) rootView, btn1, btn2, btn3, btnDivider1,
               btnDivider2);
       }
       String missingId = rootView.getResources().getResourceName(id);
       throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
