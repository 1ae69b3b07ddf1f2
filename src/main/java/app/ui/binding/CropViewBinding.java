/*
 * Binds the crop_view layout's overlay, progress bar and image view. Unlike the others it has no
 * standalone inflate: the layout is inflated straight into a required parent. The parent itself
 * then becomes the binding's root, so getRoot returns the container passed in rather than a newly
 * created view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritarel.edraw.R;
import com.pritarel.edraw.widget.printeredit.crop.CropOverlayView;

public final class CropViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final CropOverlayView cropOverlay;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ImageView imageView;

    private CropViewBinding(@NonNull View rootView, @NonNull CropOverlayView cropOverlay,
            @NonNull ProgressBar progressBar, @NonNull ImageView imageView) {
        this.rootView = rootView;
        this.cropOverlay = cropOverlay;
        this.progressBar = progressBar;
        this.imageView = imageView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CropViewBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The NonNull annotation is not enforced at run time, so this check fails with a named
        // exception before inflation starts.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the inflated views to parent, which is why bind runs
        // on parent instead of on a returned root.
        inflater.inflate(R.layout.crop_view, parent);
        return bind(parent);
    }

    @NonNull
    public static CropViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.cropOverlay;
            CropOverlayView cropOverlay = ViewBindings.findChildViewById(rootView, id);
            if (cropOverlay == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            // No cast is applied here, so any View type is accepted as the root.
            return new CropViewBinding(rootView, cropOverlay, progressBar, imageView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
