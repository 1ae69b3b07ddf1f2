/*
 * Binds the activity_eraser screen: an EraserImage plus left, right, save and share icons and a
 * title bar, all on a FrameLayout root. The inflate overloads create the layout and pass it to
 * bind. bind resolves the six required children in a fixed order and stops at the first one
 * missing, reporting its resource name in a NullPointerException. Every public field is non-null
 * once construction succeeds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.pritarel.edraw.R;
import com.pritarel.edraw.widget.EraserImage;

public final class EraserBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Looked up under id eraserLeftIcon; the other icon fields follow the same eraser-prefixed
     * ids.
     */
    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final EraserImage eraserImage;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final ImageView saveIcon;

    @NonNull
    public final ImageView shareIcon;

    /**
     * Uses the plain titleBar id, the same one EditTitleBinding looks up, not an eraser-prefixed
     * one.
     */
    @NonNull
    public final TitleBar titleBar;

    private EraserBinding(@NonNull FrameLayout rootView, @NonNull ImageView leftIcon,
            @NonNull EraserImage eraserImage, @NonNull ImageView rightIcon,
            @NonNull ImageView saveIcon, @NonNull ImageView shareIcon,
            @NonNull TitleBar titleBar) {
        this.rootView = rootView;
        this.leftIcon = leftIcon;
        this.eraserImage = eraserImage;
        this.rightIcon = rightIcon;
        this.saveIcon = saveIcon;
        this.shareIcon = shareIcon;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EraserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EraserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent, if any, only supplies layout parameters here. Adding to it happens after
        // inflation and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_eraser, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EraserBinding bind(@NonNull View rootView) {
        int id;
        // Checks run in field order. If the first two are found but eraserRightIcon is missing, id
        // holds eraserRightIcon when the block exits and the last three are never searched.
        missingId: {
            id = R.id.eraserLeftIcon;
            ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = R.id.eraserImage;
            EraserImage eraserImage = ViewBindings.findChildViewById(rootView, id);
            if (eraserImage == null) {
                break missingId;
            }

            id = R.id.eraserRightIcon;
            ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
            if (rightIcon == null) {
                break missingId;
            }

            id = R.id.eraserSaveIcon;
            ImageView saveIcon = ViewBindings.findChildViewById(rootView, id);
            if (saveIcon == null) {
                break missingId;
            }

            id = R.id.eraserShareIcon;
            ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
            if (shareIcon == null) {
                break missingId;
            }

            id = R.id.titleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // Reached only when all six lookups succeeded; the cast fails if the root is not a
            // FrameLayout.
            return new EraserBinding((FrameLayout) rootView, leftIcon, eraserImage, rightIcon,
                    saveIcon, shareIcon, titleBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
