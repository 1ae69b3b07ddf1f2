/*
 * Gives typed access to the list_screen layout: a title bar, a card, two RecyclerViews, and a text
 * view for an empty-list tip, all under a LinearLayout root. inflate builds the layout unattached,
 * optionally adds it to a parent, and passes the root to bind. bind checks the required views in a
 * fixed order and throws a NullPointerException naming the first missing id. mainLayout is not
 * looked up; it is the root itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.pritarel.edraw.R;

public final class ListScreenBinding implements ViewBinding {
   @NonNull
   private final LinearLayout root;

   /**
    * Found by R.id.list, distinct from listView and recyclerView, which are two separate
    * RecyclerViews with their own ids.
    */
   @NonNull
   public final CardView list;

   @NonNull
   public final RecyclerView listView;

   @NonNull
   public final TextView listViewEmptyTip;

   /**
    * Same object as root, taken from the cast in bind rather than from a lookup.
    */
   @NonNull
   public final LinearLayout mainLayout;

   @NonNull
   public final TitleBar titleBar;

   @NonNull
   public final RecyclerView recyclerView;

   private ListScreenBinding(@NonNull LinearLayout rootView, @NonNull CardView list,
           @NonNull RecyclerView listView, @NonNull TextView listViewEmptyTip,
           @NonNull LinearLayout mainLayout, @NonNull TitleBar titleBar,
           @NonNull RecyclerView recyclerView) {
       this.root = rootView;
       this.list = list;
       this.listView = listView;
       this.listViewEmptyTip = listViewEmptyTip;
       this.mainLayout = mainLayout;
       this.titleBar = titleBar;
       this.recyclerView = recyclerView;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
       return root;
   }

   @NonNull
   public static ListScreenBinding inflate(@NonNull LayoutInflater inflater) {
       return inflate(inflater, null, false);
   }

   @NonNull
   public static ListScreenBinding inflate(@NonNull LayoutInflater inflater,
           @Nullable ViewGroup parent, boolean attachToParent) {
       // The inflater is told not to attach so it returns this layout's root; with attach true it
       // would return the parent instead.
       View root = inflater.inflate(R.layout.list_screen, parent, false);
       if (attachToParent) {
           parent.addView(root);
       }
       return bind(root);
   }

   @NonNull
   public static ListScreenBinding bind(@NonNull View rootView) {
       // Views are looked up in turn; the first missing required one leaves the block and its id is reported.
       int id;
       // Lookup order is list, listView, titleBar, list_view_empty_tip, recyclerView, which
       // differs from the field order; the error always names the first missing id in this
       // sequence.
       missingId: {
           id = R.id.list;
           CardView list = ViewBindings.findChildViewById(rootView, id);
           if (list == null) {
               break missingId;
           }

           // Cast after the list lookup: a root lacking list reports the missing id first, while a
           // non-LinearLayout root that has list throws a ClassCastException here, before later
           // views are checked.
           LinearLayout mainLayout = (LinearLayout) rootView;

           id = R.id.listView;
           RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
           if (listView == null) {
               break missingId;
           }

           id = R.id.titleBar;
           TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
           if (titleBar == null) {
               break missingId;
           }

           id = R.id.list_view_empty_tip;
           TextView listViewEmptyTip = ViewBindings.findChildViewById(rootView, id);
           if (listViewEmptyTip == null) {
               break missingId;
           }

           id = R.id.recyclerView;
           RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
           if (recyclerView == null) {
               break missingId;
           }

           return new ListScreenBinding((LinearLayout) rootView, list, listView, listViewEmptyTip,
               mainLayout, titleBar, recyclerView);
       }
       String missingId = rootView.getResources().getResourceName(id);
       throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
