/*
 * Binds the wheel_picker layout: a confirm button, a close icon, a content LinearLayout and a
 * WheelView, on a RelativeLayout root. The inflate overloads create the tree and hand it to bind.
 * bind looks up the four children in order and throws a NullPointerException naming the first id
 * it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritarel.edraw.R;
import com.zyyoona7.wheel.WheelView;

public final class WheelPickerBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button confirmButton;

    @NonNull
    public final ImageView closeIcon;

    /**
     * Bound from id wheelContentLayout rather than from an id that matches the field name.
     */
    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final WheelView wheelView;

    private WheelPickerBinding(@NonNull RelativeLayout rootView, @NonNull Button confirmButton,
            @NonNull ImageView closeIcon, @NonNull LinearLayout contentLayout,
            @NonNull WheelView wheelView) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.closeIcon = closeIcon;
        this.contentLayout = contentLayout;
        this.wheelView = wheelView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WheelPickerBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates the root detached, with no parent layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WheelPickerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is deferred to addView below, so a null parent with attachToParent true fails
        // there.
        View root = inflater.inflate(R.layout.wheel_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WheelPickerBinding bind(@NonNull View rootView) {
        int id;
        // If confirmButton and closeIcon are found but wheelContentLayout is not, id still holds
        // wheelContentLayout on exit and wheelView is never searched.
        missingId: {
            id = R.id.confirmButton;
            Button confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.closeIcon;
            ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
            if (closeIcon == null) {
                break missingId;
            }

            id = R.id.wheelContentLayout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.wheelView;
            WheelView wheelView = ViewBindings.findChildViewById(rootView, id);
            if (wheelView == null) {
                break missingId;
            }

            // The cast assumes a RelativeLayout root and throws ClassCastException for any other
            // type.
            return new WheelPickerBinding((RelativeLayout) rootView, confirmButton, closeIcon,
                    contentLayout, wheelView);
        }
        // Reached only through a break. The resource name includes package and type, for example
        // ending in id/wheelView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
