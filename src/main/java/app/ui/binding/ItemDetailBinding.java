/*
 * Gives typed access to an icon, a nested LinearLayout, six TextViews and a divider inside a
 * LinearLayout-rooted layout. inflate builds the view tree and hands it to bind. bind looks each
 * child up by ID in the same order as the constructor parameters and throws NullPointerException
 * naming the first ID it cannot find. Nothing is resolved lazily: once construction succeeds,
 * every public field is set and stays fixed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * ItemDetailBinding — класс привязки представлений (ViewBinding) для макета.
 */
public final class ItemDetailBinding implements ViewBinding {
	/** Корневое представление (View) этого класса привязки. */
	@NonNull
	private final LinearLayout root;

	@NonNull
	public final ImageView icon;

	@NonNull
	public final LinearLayout container;

	@NonNull
	public final TextView title;

	@NonNull
	public final TextView subtitle;

	@NonNull
	public final TextView value;

	@NonNull
	public final TextView label;

	@NonNull
	public final TextView hint;

	@NonNull
	public final TextView detail;

	@NonNull
	public final View divider;

	private ItemDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
			@NonNull LinearLayout text, @NonNull TextView title,
			@NonNull TextView subtitle, @NonNull TextView value, @NonNull TextView label,
			@NonNull TextView hint, @NonNull TextView detail, @NonNull View divider) {
		this.root = rootView;
		this.icon = icon;
		// The LinearLayout looked up as text is exposed through the field container, so callers
		// reach it by that name.
		this.container = text;
		this.title = title;
		this.subtitle = subtitle;
		this.value = value;
		this.label = label;
		this.hint = hint;
		this.detail = detail;
		this.divider = divider;
	}

	@NonNull
	@Override
	public LinearLayout getRoot() {
		return root;
	}

	/**
	 * Статический метод, создающий и инфлейтящий ({@code ItemDetailBinding}).
	 */
	@NonNull
	public static ItemDetailBinding inflate(@NonNull LayoutInflater inflater) {
		// Delegates with no parent and no attaching, so the returned root carries no layout
		// parameters derived from a parent.
		return inflate(inflater, null, false);
	}

	/**
	 * Статический метод, создающий и инфлейтящий ({@code ItemDetailBinding}).
	 *
	 * @param parent  Если прикреплено, к родительскому представлению создаются параметры макета.
	 * @param attachToParent Следует ли немедленно прикрепить подготовленные иерархии к родительскому элементу.
	 */
	@NonNull
	public static ItemDetailBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// With attachToRoot false the inflater returns the layout's own root rather than parent,
		// which is what bind needs to cast to LinearLayout. Attaching is done separately below.
		View root = inflater.inflate(2131493048, parent, false);
		if (attachToParent) {
			// Requires a non-null parent whenever attachToParent is true.
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Статический метод, создающий и прикрепляющий ({@code ItemDetailBinding}).
	 */
	@NonNull
	public static ItemDetailBinding bind(@NonNull View rootView) {
		int id;
		missingId:
		{
			// Each step records the ID first, then looks it up. On a null result the break leaves
			// id holding that ID, so the error message names exactly the first missing view.
			id = 2131296719;
			ImageView icon = ViewBindings.findChildViewById(rootView, id);
			if (icon == null) {
				break missingId;
			}

			id = 2131296758;
			LinearLayout text = ViewBindings.findChildViewById(rootView, id);
			if (text == null) {
				break missingId;
			}

			id = 2131297140;
			TextView title = ViewBindings.findChildViewById(rootView, id);
			if (title == null) {
				break missingId;
			}

			id = 2131297142;
			TextView subtitle = ViewBindings.findChildViewById(rootView, id);
			if (subtitle == null) {
				break missingId;
			}

			id = 2131297155;
			TextView value = ViewBindings.findChildViewById(rootView, id);
			if (value == null) {
				break missingId;
			}

			id = 2131297156;
			TextView label = ViewBindings.findChildViewById(rootView, id);
			if (label == null) {
				break missingId;
			}

			id = 2131297160;
			TextView hint = ViewBindings.findChildViewById(rootView, id);
			if (hint == null) {
				break missingId;
			}

			id = 2131297181;
			TextView detail = ViewBindings.findChildViewById(rootView, id);
			if (detail == null) {
				break missingId;
			}

			id = 2131297213;
			// Declared as a plain View, so a view of any class under this ID is accepted.
			View divider = ViewBindings.findChildViewById(rootView, id);
			if (divider == null) {
				break missingId;
			}

			return new ItemDetailBinding((LinearLayout) rootView, icon, text, title, subtitle, value, label, hint, detail, divider);
		}
		// getResourceName turns the numeric ID into its package:type/entry name for the message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
