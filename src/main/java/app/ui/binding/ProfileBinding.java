/*
 * Binds the profile layout: a LinearLayout root holding an image view, three text views and many
 * RelativeLayout sections. inflate creates the view unattached, optionally adds it to a parent,
 * and hands the root to bind. bind requires eleven children and throws a NullPointerException
 * naming the first missing id, but badgeLayout and detailLayout are optional and may be null in a
 * returned binding. Callers must null-check those two fields before use.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritarel.edraw.R;

public final class ProfileBinding implements ViewBinding {
   @NonNull
   private final LinearLayout root;

   @NonNull
   public final RelativeLayout actionLayout;

   @NonNull
   public final ImageView avatarView;

   /**
    * May be null: bind stores whatever the lookup returns without checking it.
    */
   @Nullable
   public final RelativeLayout badgeLayout;

   @NonNull
   public final RelativeLayout contentLayout;

   /**
    * May be null for the same reason as badgeLayout; callers must check before using it.
    */
   @Nullable
   public final RelativeLayout detailLayout;

   /**
    * Typed as TextView despite its name, and it is required.
    */
   @NonNull
   public final TextView footerLayout;

   @NonNull
   public final RelativeLayout headerLayout;

   @NonNull
   public final RelativeLayout metaLayout;

   @NonNull
   public final RelativeLayout metaView;

   @NonNull
   public final RelativeLayout nameLayout;

   @NonNull
   public final RelativeLayout statusLayout;

   @NonNull
   public final TextView statusView;

   @NonNull
   public final TextView titleView;

   private ProfileBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout actionLayout,
           @NonNull ImageView avatarView, @Nullable RelativeLayout badgeLayout,
           @NonNull RelativeLayout contentLayout, @Nullable RelativeLayout detailLayout,
           @NonNull TextView footerLayout, @NonNull RelativeLayout headerLayout,
           @NonNull RelativeLayout metaLayout, @NonNull RelativeLayout metaView,
           @NonNull RelativeLayout nameLayout, @NonNull RelativeLayout statusLayout,
           @NonNull TextView statusView, @NonNull TextView titleView) {
       this.root = rootView;
       this.actionLayout = actionLayout;
       this.avatarView = avatarView;
       this.badgeLayout = badgeLayout;
       this.contentLayout = contentLayout;
       this.detailLayout = detailLayout;
       this.footerLayout = footerLayout;
       this.headerLayout = headerLayout;
       this.metaLayout = metaLayout;
       this.metaView = metaView;
       this.nameLayout = nameLayout;
       this.statusLayout = statusLayout;
       this.statusView = statusView;
       this.titleView = titleView;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
       return root;
   }

   @NonNull
   public static ProfileBinding inflate(@NonNull LayoutInflater inflater) {
       return inflate(inflater, null, false);
   }

   @NonNull
   public static ProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
           boolean attachToParent) {
       // Inflated with attach false so bind receives the profile root and not the parent.
       View root = inflater.inflate(R.layout.profile, parent, false);
       // With attachToParent true, parent must be non-null because addView is called on it.
       if (attachToParent) {
           parent.addView(root);
       }
       return bind(root);
   }

   @NonNull
   public static ProfileBinding bind(@NonNull View rootView) {
       // Views are looked up in turn; the first missing required one leaves the block and its id is reported.
       int id;
       missingId: {
           id = R.id.actionLayout;
           RelativeLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
           if (actionLayout == null) {
               break missingId;
           }

           id = R.id.avatarView;
           ImageView avatarView = ViewBindings.findChildViewById(rootView, id);
           if (avatarView == null) {
               break missingId;
           }

           // The id is assigned but a null result does not break out. The next step reassigns id,
           // so a missing badgeLayout is never named in an error.
           id = R.id.badgeLayout;
           RelativeLayout badgeLayout = ViewBindings.findChildViewById(rootView, id);

           // Each required lookup again assigns id first, so the error message refers to this view
           // if it is missing.
           id = R.id.contentLayout;
           RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
           if (contentLayout == null) {
               break missingId;
           }

           // Optional like badgeLayout: if it is absent, lookups continue to footerLayout with
           // detailLayout left null.
           id = R.id.detailLayout;
           RelativeLayout detailLayout = ViewBindings.findChildViewById(rootView, id);

           // Required views resume here. For example, if detailLayout and footerLayout are both
           // absent, the error names R.id.footerLayout, because only required views can stop the
           // block.
           id = R.id.footerLayout;
           TextView footerLayout = ViewBindings.findChildViewById(rootView, id);
           if (footerLayout == null) {
               break missingId;
           }

           id = R.id.headerLayout;
           RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
           if (headerLayout == null) {
               break missingId;
           }

           id = R.id.metaLayout;
           RelativeLayout metaLayout = ViewBindings.findChildViewById(rootView, id);
           if (metaLayout == null) {
               break missingId;
           }

           id = R.id.metaView;
           RelativeLayout metaView = ViewBindings.findChildViewById(rootView, id);
           if (metaView == null) {
               break missingId;
           }

           id = R.id.nameLayout;
           RelativeLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
           if (nameLayout == null) {
               break missingId;
           }

           id = R.id.statusLayout;
           RelativeLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
           if (statusLayout == null) {
               break missingId;
           }

           id = R.id.statusView;
           TextView statusView = ViewBindings.findChildViewById(rootView, id);
           if (statusView == null) {
               break missingId;
           }

           // Last required lookup: reaching the constructor means all eleven required views were
           // found.
           id = R.id.titleView;
           TextView titleView = ViewBindings.findChildViewById(rootView, id);
           if (titleView == null) {
               break missingId;
           }

           // The two optional views are passed as found, possibly null; the root cast fails with a
           // ClassCastException if it is not a LinearLayout.
           return new ProfileBinding((LinearLayout) rootView, actionLayout, avatarView, badgeLayout,
               contentLayout, detailLayout, footerLayout, headerLayout, metaLayout, metaView,
               nameLayout, statusLayout, statusView, titleView);
       }
       String missingId = rootView.getResources().getResourceName(id);
       throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
