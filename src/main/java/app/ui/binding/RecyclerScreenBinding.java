/*
 * Gives typed access to the recycler_screen layout: two RecyclerViews, a title bar and a guide
 * text view under a LinearLayout root. inflate creates the layout without attaching, attaches it
 * by hand when asked, and passes the root to bind. bind looks up the four children in order and
 * either builds the binding or throws a NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.pritarel.edraw.R;

public final class RecyclerScreenBinding implements ViewBinding {
   @NonNull
   private final LinearLayout root;

   /**
    * Found by R.id.list_recycler, not by an id named list.
    */
   @NonNull
   public final RecyclerView list;

   /**
    * Found by R.id.title_bar; a different id from the titleBar id used elsewhere.
    */
   @NonNull
   public final TitleBar titleBar;

   @NonNull
   public final TextView tvGuide;

   /**
    * A second list, found by R.id.recyclerView and separate from list.
    */
   @NonNull
   public final RecyclerView recyclerView;

   private RecyclerScreenBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView list,
           @NonNull TitleBar titleBar, @NonNull TextView tvGuide, @NonNull RecyclerView recyclerView) {
       this.root = rootView;
       this.list = list;
       this.titleBar = titleBar;
       this.tvGuide = tvGuide;
       this.recyclerView = recyclerView;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
       return root;
   }

   @NonNull
   public static RecyclerScreenBinding inflate(@NonNull LayoutInflater inflater) {
       return inflate(inflater, null, false);
   }

   @NonNull
   public static RecyclerScreenBinding inflate(@NonNull LayoutInflater inflater,
           @Nullable ViewGroup parent, boolean attachToParent) {
       // Attach is false so the returned view is this layout's root, which bind then casts and
       // searches.
       View root = inflater.inflate(R.layout.recycler_screen, parent, false);
       // attachToParent true requires a non-null parent, or addView throws.
       if (attachToParent) {
           parent.addView(root);
       }
       return bind(root);
   }

   @NonNull
   public static RecyclerScreenBinding bind(@NonNull View rootView) {
       // Views are looked up in turn; the first missing required one leaves the block and its id is reported.
       int id;
       missingId: {
           // The first of four lookups, in the order list_recycler, title_bar, tv_guide,
           // recyclerView; the first one missing ends the block and is the id reported.
           id = R.id.list_recycler;
           RecyclerView list = ViewBindings.findChildViewById(rootView, id);
           if (list == null) {
               break missingId;
           }

           id = R.id.title_bar;
           TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
           if (titleBar == null) {
               break missingId;
           }

           id = R.id.tv_guide;
           TextView tvGuide = ViewBindings.findChildViewById(rootView, id);
           if (tvGuide == null) {
               break missingId;
           }

           id = R.id.recyclerView;
           RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
           if (recyclerView == null) {
               break missingId;
           }

           // The root is cast to LinearLayout only after all four children have been found.
           return new RecyclerScreenBinding((LinearLayout) rootView, list, titleBar, tvGuide,
                   recyclerView);
       }
       String missingId = rootView.getResources().getResourceName(id);
       throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
