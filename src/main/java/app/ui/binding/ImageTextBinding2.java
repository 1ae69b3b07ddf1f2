/*
 * Binds the image_text2 layout, a FrameLayout holding a button, left and right icons, and title,
 * subtitle and footer text views. Both inflate overloads funnel into bind. bind resolves the six
 * children in declaration order and stops at the first absent one, throwing a NullPointerException
 * that names its resource. A successfully built binding therefore holds non-null references to
 * every child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritarel.edraw.R;

public final class ImageTextBinding2 implements ViewBinding {
    /**
     * Kept private; callers reach it through getRoot, which returns it typed as FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final Button button;

    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final TextView footerView;

    private ImageTextBinding2(@NonNull FrameLayout rootView, @NonNull Button button,
            @NonNull ImageView leftIcon, @NonNull ImageView rightIcon, @NonNull TextView titleView,
            @NonNull TextView subtitleView, @NonNull TextView footerView) {
        this.rootView = rootView;
        this.button = button;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.footerView = footerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageTextBinding2 inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflating with a null parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageTextBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching and the explicit addView below does it
        // instead, so a null parent with attachToParent true fails there.
        View root = inflater.inflate(R.layout.image_text2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageTextBinding2 bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out with id still set to the id just tried. For example, if
        // button and leftIcon are found but rightIcon is not, the error names rightIcon.
        missingId: {
            id = R.id.button;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = R.id.leftIcon;
            ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = R.id.rightIcon;
            ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
            if (rightIcon == null) {
                break missingId;
            }

            id = R.id.titleView;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.subtitleView;
            TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            id = R.id.footerView;
            TextView footerView = ViewBindings.findChildViewById(rootView, id);
            if (footerView == null) {
                break missingId;
            }

            // The cast requires a FrameLayout root and throws ClassCastException otherwise.
            return new ImageTextBinding2((FrameLayout) rootView, button, leftIcon, rightIcon,
                    titleView, subtitleView, footerView);
        }
        // Runs only on a break from the block above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
