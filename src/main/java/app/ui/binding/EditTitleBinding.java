/*
 * Binds the activity_edittitle layout, exposing its text field and title bar on a LinearLayout
 * root. Inflation goes through the inflate overloads, which delegate to bind. bind looks up both
 * children in order and throws a NullPointerException naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.pritarel.edraw.R;

public final class EditTitleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText editText;

    @NonNull
    public final TitleBar titleBar;

    private EditTitleBinding(@NonNull LinearLayout rootView, @NonNull EditText editText,
            @NonNull TitleBar titleBar) {
        this.rootView = rootView;
        this.editText = editText;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditTitleBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root is created without parent layout parameters and left
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is handled separately below; attachToParent true with a null parent fails at
        // addView.
        View root = inflater.inflate(R.layout.activity_edittitle, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditTitleBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.et_text;
            EditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = R.id.titleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout; otherwise a
            // ClassCastException is thrown.
            return new EditTitleBinding((LinearLayout) rootView, editText, titleBar);
        }
        // Runs only after a break, with id naming the missing view, for example id/titleBar when
        // only the text field was found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
