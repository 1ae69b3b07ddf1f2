/*
 * Binds the pdf_viewer layout: a PDFView, a ViewPager with a scroll indicator, and two image views
 * under a LinearLayout root. inflate creates the layout without attaching, attaches it only when
 * asked, and passes the root to bind. bind resolves all five children in a fixed order and throws
 * a NullPointerException with the resource name of the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.github.barteksc.pdfviewer.PDFView;
import com.pritarel.edraw.R;
import com.pritarel.edraw.widget.scrollIndicator.ScrollIndicatorView;

public final class PdfViewerBinding implements ViewBinding {
   @NonNull
   private final LinearLayout root;

   @NonNull
   public final ImageView image;

   /**
    * A PDF rendering view, typed so callers can use its own API without casting.
    */
   @NonNull
   public final PDFView pdfView;

   /**
    * A ViewPager found by R.id.view; the viewIndicator field is looked up separately and is not
    * wired to it here.
    */
   @NonNull
   public final ViewPager view;

   @NonNull
   public final ScrollIndicatorView viewIndicator;

   @NonNull
   public final ImageView imageView;

   private PdfViewerBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
           @NonNull PDFView pdfView, @NonNull ViewPager view,
           @NonNull ScrollIndicatorView viewIndicator, @NonNull ImageView imageView) {
       this.root = rootView;
       this.image = image;
       this.pdfView = pdfView;
       this.view = view;
       this.viewIndicator = viewIndicator;
       this.imageView = imageView;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
       return root;
   }

   @NonNull
   public static PdfViewerBinding inflate(@NonNull LayoutInflater inflater) {
       return inflate(inflater, null, false);
   }

   @NonNull
   public static PdfViewerBinding inflate(@NonNull LayoutInflater inflater,
           @Nullable ViewGroup parent, boolean attachToParent) {
       // Attach is false so the pdf_viewer root, not the parent, is returned and then bound.
       View root = inflater.inflate(R.layout.pdf_viewer, parent, false);
       // Requires a non-null parent when attachToParent is true.
       if (attachToParent) {
           parent.addView(root);
       }
       return bind(root);
   }

   @NonNull
   public static PdfViewerBinding bind(@NonNull View rootView) {
       // Views are looked up in turn; the first missing required one leaves the block and its id is reported.
       int id;
       // Lookup order is pdfView, image, viewIndicator, view, imageView, which differs from the
       // constructor's argument order; the error names the first id missing in lookup order.
       missingId: {
           id = R.id.pdfView;
           PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
           if (pdfView == null) {
               break missingId;
           }

           id = R.id.image;
           ImageView image = ViewBindings.findChildViewById(rootView, id);
           if (image == null) {
               break missingId;
           }

           id = R.id.viewIndicator;
           ScrollIndicatorView viewIndicator = ViewBindings.findChildViewById(rootView, id);
           if (viewIndicator == null) {
               break missingId;
           }

           id = R.id.view;
           ViewPager view = ViewBindings.findChildViewById(rootView, id);
           if (view == null) {
               break missingId;
           }

           id = R.id.imageView;
           ImageView imageView = ViewBindings.findChildViewById(rootView, id);
           if (imageView == null) {
               break missingId;
           }

           // Arguments are passed in constructor order (image before pdfView), which is
           // independent of the lookup order above.
           return new PdfViewerBinding((LinearLayout) rootView, image, pdfView, view,
               viewIndicator, imageView);
       }
       String missingId = rootView.getResources().getResourceName(id);
       throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
