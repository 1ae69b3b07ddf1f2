/*
 * Binds the dialog_loading_2 layout, which holds a progress bar and a text view under a
 * LinearLayout root. inflate creates the view unattached, adds it to a parent only on request, and
 * passes the root to bind. bind resolves both children, returning the binding or throwing a
 * NullPointerException that names the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritarel.edraw.R;

public final class LoadingBinding2 implements ViewBinding {
   @NonNull
   private final LinearLayout root;

   @NonNull
   public final ProgressBar loading;

   @NonNull
   public final TextView loadingText;

   private LoadingBinding2(@NonNull LinearLayout rootView, @NonNull ProgressBar loading,
           @NonNull TextView loadingText) {
       this.root = rootView;
       this.loading = loading;
       this.loadingText = loadingText;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
       return root;
   }

   @NonNull
   public static LoadingBinding2 inflate(@NonNull LayoutInflater inflater) {
       return inflate(inflater, null, false);
   }

   @NonNull
   public static LoadingBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
           boolean attachToParent) {
       // The layout resource is dialog_loading_2. Attach is always false here, so bind receives
       // this layout's root and not the parent.
       View root = inflater.inflate(R.layout.dialog_loading_2, parent, false);
       if (attachToParent) {
           // Only reached with attachToParent true, which requires a non-null parent.
           parent.addView(root);
       }
       return bind(root);
   }

   @NonNull
   public static LoadingBinding2 bind(@NonNull View rootView) {
       // Views are looked up in turn; the first missing required one leaves the block and its id is reported.
       int id;
       missingId: {
           // The text is looked up before the progress bar, so when both are absent the error
           // names loadingText.
           id = R.id.loadingText;
           TextView loadingText = ViewBindings.findChildViewById(rootView, id);
           if (loadingText == null) {
               break missingId;
           }

           id = R.id.loading;
           ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
           if (loading == null) {
               break missingId;
           }

           // The root must be a LinearLayout; otherwise the cast throws a ClassCastException after
           // both lookups have succeeded.
           return new LoadingBinding2((LinearLayout) rootView, loading, loadingText);
       }
       String missingId = rootView.getResources().getResourceName(id);
       throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
