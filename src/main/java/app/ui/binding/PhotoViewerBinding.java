/*
 * Binds the photo_viewer layout: four image views, a content LinearLayout and a PhotoView, all
 * under a FrameLayout root. Either inflate overload creates the tree and calls bind. bind checks
 * the six children one after another and throws a NullPointerException naming the first absent id.
 * The image fields are named by position and match the ids firstImage to fourthImage.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.SuperKotlin.pictureviewer.PhotoView;
import com.pritarel.edraw.R;

public final class PhotoViewerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final ImageView secondImage;

    @NonNull
    public final ImageView thirdImage;

    @NonNull
    public final ImageView fourthImage;

    /**
     * A child LinearLayout, distinct from the FrameLayout root returned by getRoot.
     */
    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final PhotoView photoView;

    private PhotoViewerBinding(@NonNull FrameLayout rootView, @NonNull ImageView firstImage,
            @NonNull ImageView secondImage, @NonNull ImageView thirdImage,
            @NonNull ImageView fourthImage, @NonNull LinearLayout contentLayout,
            @NonNull PhotoView photoView) {
        this.rootView = rootView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.fourthImage = fourthImage;
        this.contentLayout = contentLayout;
        this.photoView = photoView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PhotoViewerBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates a detached root with no parent layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PhotoViewerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only lends layout parameters during inflation. Attachment
        // happens afterwards and needs parent to be non-null if attachToParent is true.
        View root = inflater.inflate(R.layout.photo_viewer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PhotoViewerBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup so that, when the block is left early, it identifies
        // the failing view. If thirdImage is missing, fourthImage, contentLayout and photoView are
        // never searched.
        missingId: {
            id = R.id.firstImage;
            ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
            if (firstImage == null) {
                break missingId;
            }

            id = R.id.secondImage;
            ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
            if (secondImage == null) {
                break missingId;
            }

            id = R.id.thirdImage;
            ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
            if (thirdImage == null) {
                break missingId;
            }

            id = R.id.fourthImage;
            ImageView fourthImage = ViewBindings.findChildViewById(rootView, id);
            if (fourthImage == null) {
                break missingId;
            }

            id = R.id.contentLayout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.photoView;
            PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
            if (photoView == null) {
                break missingId;
            }

            // Reached only when all six are found; the cast throws ClassCastException if the root
            // is not a FrameLayout.
            return new PhotoViewerBinding((FrameLayout) rootView, firstImage, secondImage,
                    thirdImage, fourthImage, contentLayout, photoView);
        }
        // getResourceName returns the package:type/entry form, so the message ends in id/photoView
        // when that view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
