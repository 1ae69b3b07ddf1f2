/*
 * Binds the activity_sketchpad screen: a SketchpadView, pen, eraser and clear icons, pen and
 * eraser radio buttons with their radio group, and save, share and back icons, all on a
 * FrameLayout root. The inflate overloads create the tree and pass it to bind. bind resolves the
 * ten required children in a fixed order, with the SketchpadView after the radio controls and
 * before the last three icons. It throws a NullPointerException naming the first missing id, so
 * every field of a constructed binding is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritarel.edraw.R;
import com.pritarel.edraw.widget.drawpadview.SketchpadView;

public final class SketchpadBinding2 implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView penIcon;

    @NonNull
    public final ImageView eraserIcon;

    @NonNull
    public final ImageView clearIcon;

    /**
     * The pen and eraser radio buttons are separate fields from the icons with the same prefixes,
     * and both pairs are required.
     */
    @NonNull
    public final RadioButton penRadio;

    @NonNull
    public final RadioButton eraserRadio;

    /**
     * Bound from the id group, not toolGroup, so renaming that layout id means updating bind as
     * well.
     */
    @NonNull
    public final RadioGroup toolGroup;

    @NonNull
    public final SketchpadView sketchpad;

    @NonNull
    public final ImageView saveIcon;

    @NonNull
    public final ImageView shareIcon;

    @NonNull
    public final ImageView backIcon;

    private SketchpadBinding2(@NonNull FrameLayout rootView, @NonNull ImageView penIcon,
            @NonNull ImageView eraserIcon, @NonNull ImageView clearIcon,
            @NonNull RadioButton penRadio, @NonNull RadioButton eraserRadio,
            @NonNull RadioGroup toolGroup, @NonNull SketchpadView sketchpad,
            @NonNull ImageView saveIcon, @NonNull ImageView shareIcon,
            @NonNull ImageView backIcon) {
        this.rootView = rootView;
        this.penIcon = penIcon;
        this.eraserIcon = eraserIcon;
        this.clearIcon = clearIcon;
        this.penRadio = penRadio;
        this.eraserRadio = eraserRadio;
        this.toolGroup = toolGroup;
        this.sketchpad = sketchpad;
        this.saveIcon = saveIcon;
        this.shareIcon = shareIcon;
        this.backIcon = backIcon;
    }

    /**
     * Returns the root typed as FrameLayout, narrowing the View return type of ViewBinding.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SketchpadBinding2 inflate(@NonNull LayoutInflater inflater) {
        // Gives a detached root without parent layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SketchpadBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached and attached afterwards by addView, so attachToParent true requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.activity_sketchpad, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SketchpadBinding2 bind(@NonNull View rootView) {
        int id;
        // Lookups follow field order, and on the first null control leaves the block with id
        // naming that view. For example, if penRadio is absent, the six views after it are never
        // searched.
        missingId: {
            id = R.id.penIcon;
            ImageView penIcon = ViewBindings.findChildViewById(rootView, id);
            if (penIcon == null) {
                break missingId;
            }

            id = R.id.eraserIcon;
            ImageView eraserIcon = ViewBindings.findChildViewById(rootView, id);
            if (eraserIcon == null) {
                break missingId;
            }

            id = R.id.clearIcon;
            ImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
            if (clearIcon == null) {
                break missingId;
            }

            id = R.id.penRadio;
            RadioButton penRadio = ViewBindings.findChildViewById(rootView, id);
            if (penRadio == null) {
                break missingId;
            }

            id = R.id.eraserRadio;
            RadioButton eraserRadio = ViewBindings.findChildViewById(rootView, id);
            if (eraserRadio == null) {
                break missingId;
            }

            id = R.id.group;
            RadioGroup toolGroup = ViewBindings.findChildViewById(rootView, id);
            if (toolGroup == null) {
                break missingId;
            }

            id = R.id.sketchpad;
            SketchpadView sketchpad = ViewBindings.findChildViewById(rootView, id);
            if (sketchpad == null) {
                break missingId;
            }

            id = R.id.saveIcon;
            ImageView saveIcon = ViewBindings.findChildViewById(rootView, id);
            if (saveIcon == null) {
                break missingId;
            }

            id = R.id.shareIcon;
            ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
            if (shareIcon == null) {
                break missingId;
            }

            id = R.id.backIcon;
            ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
            if (backIcon == null) {
                break missingId;
            }

            // Only reached when all ten lookups succeeded; the cast requires the root to be a
            // FrameLayout.
            return new SketchpadBinding2((FrameLayout) rootView, penIcon, eraserIcon, clearIcon,
                    penRadio, eraserRadio, toolGroup, sketchpad, saveIcon, shareIcon, backIcon);
        }
        // Produces a message ending in id/group, for example, when the radio group is the first
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
