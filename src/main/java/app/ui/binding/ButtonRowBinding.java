/*
 * Wraps the button_row layout and holds typed references to its three required buttons and one
 * optional message text. Callers either inflate the layout through one of the inflate overloads or
 * pass an already inflated root to bind. bind looks up each child by id and fails with a
 * NullPointerException naming the first required id it cannot find. The root must be a
 * LinearLayout, because bind casts it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritarel.edraw.R;

public final class ButtonRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button positiveButton;

    @NonNull
    public final Button negativeButton;

    /**
     * Null when the layout has no view with id buttonRowMessage, so callers must check it before
     * use.
     */
    @Nullable
    public final TextView messageView;

    @NonNull
    public final Button neutralButton;

    private ButtonRowBinding(@NonNull LinearLayout rootView, @NonNull Button positiveButton,
            @NonNull Button negativeButton, @Nullable TextView messageView,
            @NonNull Button neutralButton) {
        this.rootView = rootView;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.messageView = messageView;
        this.neutralButton = neutralButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ButtonRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ButtonRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false, so the parent only supplies layout parameters. The
        // attach happens explicitly below and needs a non-null parent whenever attachToParent is
        // true.
        View root = inflater.inflate(R.layout.button_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ButtonRowBinding bind(@NonNull View rootView) {
        int id;
        // id holds the last id tried, so after a break it names the first missing required view;
        // the optional message lookup never breaks out.
        missingId: {
            id = R.id.positive_Button;
            Button positiveButton = ViewBindings.findChildViewById(rootView, id);
            if (positiveButton == null) {
                break missingId;
            }

            id = R.id.negative_Button;
            Button negativeButton = ViewBindings.findChildViewById(rootView, id);
            if (negativeButton == null) {
                break missingId;
            }

            // Optional view, so it is not checked for null
            id = R.id.buttonRowMessage;
            TextView messageView = ViewBindings.findChildViewById(rootView, id);

            id = R.id.neutral_Button;
            Button neutralButton = ViewBindings.findChildViewById(rootView, id);
            if (neutralButton == null) {
                break missingId;
            }

            return new ButtonRowBinding((LinearLayout) rootView, positiveButton, negativeButton,
                    messageView, neutralButton);
        }
        // getResourceName gives the full package:type/entry form, so a missing negative button
        // yields a message ending in id/negative_Button.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
