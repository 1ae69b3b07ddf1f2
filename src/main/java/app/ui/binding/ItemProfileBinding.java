/*
 * Binds a LinearLayout-rooted layout holding four ImageViews, two RelativeLayouts and four
 * TextViews to final fields. Callers either call inflate, which creates the tree and optionally
 * adds it to a parent, or call bind on an existing tree. Both paths end in bind, which looks up
 * the ten children by ID in constructor order. The first lookup that returns null ends binding
 * with a NullPointerException naming that ID, so an instance exists only when every child was
 * found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * ItemProfileBinding — класс привязки представлений (ViewBinding) для макета.
 */
public final class ItemProfileBinding implements ViewBinding {
	/** Корневое представление (View) этого класса привязки. */
	@NonNull
	private final LinearLayout root;

	@NonNull
	public final ImageView avatar;

	@NonNull
	public final TextView nameText;

	@NonNull
	public final ImageView badge;

	@NonNull
	public final RelativeLayout leftPanel;

	@NonNull
	public final RelativeLayout rightPanel;

	@NonNull
	public final TextView statusText;

	@NonNull
	public final ImageView icon1;

	@NonNull
	public final ImageView icon2;

	@NonNull
	public final TextView valueText;

	@NonNull
	public final TextView extraText;

	/**
	 * Private, so instances come only from bind after every lookup has succeeded.
	 */
	private ItemProfileBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar,
			@NonNull TextView nameText, @NonNull ImageView badge,
			@NonNull RelativeLayout leftPanel, @NonNull RelativeLayout rightPanel,
			@NonNull TextView statusText, @NonNull ImageView icon1,
			@NonNull ImageView icon2, @NonNull TextView valueText,
			@NonNull TextView extraText) {
		this.root = rootView;
		this.avatar = avatar;
		this.nameText = nameText;
		this.badge = badge;
		this.leftPanel = leftPanel;
		this.rightPanel = rightPanel;
		this.statusText = statusText;
		this.icon1 = icon1;
		this.icon2 = icon2;
		this.valueText = valueText;
		this.extraText = extraText;
	}

	@NonNull
	@Override
	public LinearLayout getRoot() {
		return root;
	}

	/**
	 * Статический метод, создающий и инфлейтящий ({@code ItemProfileBinding}).
	 */
	@NonNull
	public static ItemProfileBinding inflate(@NonNull LayoutInflater inflater) {
		// Shorthand for inflating with no parent; the caller must attach getRoot itself if the
		// view is to be shown.
		return inflate(inflater, null, false);
	}

	/**
	 * Статический метод, создающий и инфлейтящий ({@code ItemProfileBinding}).
	 *
	 * @param parent  Если прикреплено, к родительскому представлению создаются параметры макета.
	 * @param attachToParent Следует ли немедленно прикрепить подготовленные иерархии к родительскому элементу.
	 */
	@NonNull
	public static ItemProfileBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// The inflater never attaches here; a non-null parent only supplies layout parameters for
		// the root.
		View root = inflater.inflate(2131492952, parent, false);
		if (attachToParent) {
			// Throws NullPointerException if attachToParent is true and parent is null.
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Статический метод, создающий и прикрепляющий ({@code ItemProfileBinding}).
	 */
	@NonNull
	public static ItemProfileBinding bind(@NonNull View rootView) {
		// Declared before the labeled block so its last assigned value survives a break and
		// identifies the missing view.
		int id;
		missingId:
		{
			id = 2131296676;
			ImageView avatar = ViewBindings.findChildViewById(rootView, id);
			if (avatar == null) {
				break missingId;
			}

			id = 2131296677;
			TextView nameText = ViewBindings.findChildViewById(rootView, id);
			if (nameText == null) {
				break missingId;
			}

			id = 2131296678;
			ImageView badge = ViewBindings.findChildViewById(rootView, id);
			if (badge == null) {
				break missingId;
			}

			id = 2131296679;
			// The lookup result takes the declared type, so a view of a different class under this
			// ID throws ClassCastException instead of breaking out.
			RelativeLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
			if (leftPanel == null) {
				break missingId;
			}

			id = 2131296680;
			RelativeLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
			if (rightPanel == null) {
				break missingId;
			}

			id = 2131296686;
			TextView statusText = ViewBindings.findChildViewById(rootView, id);
			if (statusText == null) {
				break missingId;
			}

			id = 2131296687;
			ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
			if (icon1 == null) {
				break missingId;
			}

			id = 2131296688;
			ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
			if (icon2 == null) {
				break missingId;
			}

			id = 2131296950;
			TextView valueText = ViewBindings.findChildViewById(rootView, id);
			if (valueText == null) {
				break missingId;
			}

			id = 2131297139;
			TextView extraText = ViewBindings.findChildViewById(rootView, id);
			if (extraText == null) {
				break missingId;
			}

			// The root is cast to LinearLayout, so bind called on a tree with another root type
			// fails here, after all lookups.
			return new ItemProfileBinding((LinearLayout) rootView, avatar, nameText, badge, leftPanel, rightPanel, statusText, icon1, icon2, valueText, extraText);
		}
		// For example, if the avatar lookup fails, id still holds 2131296676, and getResourceName
		// yields that ID's name for the message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
