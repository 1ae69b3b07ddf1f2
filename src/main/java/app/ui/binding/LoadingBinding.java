/*
 * Binds the loading layout: a LoadingView and a message text on a LinearLayout root. inflate
 * builds the tree and passes it to bind. bind looks up the loading view and then the message view,
 * and throws a NullPointerException naming the first one that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritarel.edraw.R;
import com.pritarel.edraw.widget.LoadingView;

public final class LoadingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LoadingView loadingView;

    /**
     * Required here, unlike the optional message view in ButtonRowBinding.
     */
    @NonNull
    public final TextView messageView;

    private LoadingBinding(@NonNull LinearLayout rootView, @NonNull LoadingView loadingView,
            @NonNull TextView messageView) {
        this.rootView = rootView;
        this.loadingView = loadingView;
        this.messageView = messageView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied after inflation through addView, so it needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoadingBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.loadingView;
            LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.messageView;
            TextView messageView = ViewBindings.findChildViewById(rootView, id);
            if (messageView == null) {
                break missingId;
            }

            // Both lookups succeeded; the cast assumes the layout root is a LinearLayout.
            return new LoadingBinding((LinearLayout) rootView, loadingView, messageView);
        }
        // id still holds the id whose lookup failed, for example messageView when only the loading
        // view was found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
