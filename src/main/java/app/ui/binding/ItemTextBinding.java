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

/**
 * ItemTextBinding — класс привязки представлений (ViewBinding) для макета.
 */
public final class ItemTextBinding implements ViewBinding {
	/** Корневое представление (View) этого класса привязки. */
	@NonNull
	private final LinearLayout root;

	@NonNull
	public final TextView text;

	private ItemTextBinding(@NonNull LinearLayout rootView, @NonNull TextView text) {
		this.root = rootView;
		this.text = text;
	}

	@NonNull
	@Override
	public LinearLayout getRoot() {
		return root;
	}

	/**
	 * Статический метод, создающий и инфлейтящий ({@code ItemTextBinding}).
	 */
	@NonNull
	public static ItemTextBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	/**
	 * Статический метод, создающий и инфлейтящий ({@code ItemTextBinding}).
	 *
	 * @param parent  Если прикреплено, к родительскому представлению создаются параметры макета.
	 * @param attachToParent Следует ли немедленно прикрепить подготовленные иерархии к родительскому элементу.
	 */
	@NonNull
	public static ItemTextBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Inflates unattached so that parent only supplies layout params. A true attachToParent
		// needs a non-null parent.
		View root = inflater.inflate(2131492950, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Статический метод, создающий и прикрепляющий ({@code ItemTextBinding}).
	 */
	@NonNull
	public static ItemTextBinding bind(@NonNull View rootView) {
		int id;
		// The single required view. If it is absent, the break carries its ID to the exception
		// below.
		missingId:
		{
			id = 2131297153;
			TextView text = ViewBindings.findChildViewById(rootView, id);
			if (text == null) {
				break missingId;
			}

			// The cast runs only after the lookup succeeds. A root of another class throws
			// ClassCastException here.
			return new ItemTextBinding((LinearLayout) rootView, text);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
