/*
 * Exposes an ImageView, a RecyclerView, a Button and a TextView from a LinearLayout-rooted layout
 * as final fields. inflate creates the tree, optionally attaches it, and then defers to bind. bind
 * resolves the four children by ID in order and throws NullPointerException naming the first ID it
 * cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * ListPanelBinding — класс привязки представлений (ViewBinding) для макета.
 */
public final class ListPanelBinding implements ViewBinding {
	/** Корневое представление (View) этого класса привязки. */
	@NonNull
	private final LinearLayout root;

	@NonNull
	public final ImageView icon;

	@NonNull
	public final RecyclerView recyclerView;

	@NonNull
	public final Button actionButton;

	@NonNull
	public final TextView label;

	private ListPanelBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
			@NonNull RecyclerView recyclerView, @NonNull Button actionButton,
			@NonNull TextView label) {
		this.root = rootView;
		this.icon = icon;
		this.recyclerView = recyclerView;
		this.actionButton = actionButton;
		this.label = label;
	}

	@NonNull
	@Override
	public LinearLayout getRoot() {
		return root;
	}

	/**
	 * Статический метод, создающий и инфлейтящий ({@code ListPanelBinding}).
	 */
	@NonNull
	public static ListPanelBinding inflate(@NonNull LayoutInflater inflater) {
		// No parent and no attaching, so the root gets no layout parameters derived from a parent.
		return inflate(inflater, null, false);
	}

	/**
	 * Статический метод, создающий и инфлейтящий ({@code ListPanelBinding}).
	 *
	 * @param parent  Если прикреплено, к родительскому представлению создаются параметры макета.
	 * @param attachToParent Следует ли немедленно прикрепить подготовленные иерархии к родительскому элементу.
	 */
	@NonNull
	public static ListPanelBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// attachToRoot stays false so the inflater returns the layout's own root, which bind
		// expects. addView attaches it only when asked, and then parent must be non-null.
		View root = inflater.inflate(2131493049, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Статический метод, создающий и прикрепляющий ({@code ListPanelBinding}).
	 */
	@NonNull
	public static ListPanelBinding bind(@NonNull View rootView) {
		int id;
		missingId:
		{
			// Each step sets id before the lookup, so a break leaves the failing ID for the error
			// below.
			id = 2131296936;
			ImageView icon = ViewBindings.findChildViewById(rootView, id);
			if (icon == null) {
				break missingId;
			}

			id = 2131296937;
			RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
			if (recyclerView == null) {
				break missingId;
			}

			id = 2131296938;
			// Declared as Button, so a view of another class under this ID throws
			// ClassCastException at this assignment.
			Button actionButton = ViewBindings.findChildViewById(rootView, id);
			if (actionButton == null) {
				break missingId;
			}

			id = 2131296939;
			TextView label = ViewBindings.findChildViewById(rootView, id);
			if (label == null) {
				break missingId;
			}

			// Reached only once all four children were found; the root must be a LinearLayout for
			// the cast.
			return new ListPanelBinding((LinearLayout) rootView, icon, recyclerView, actionButton, label);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
