/*
 * Wraps a ConstraintLayout-rooted layout, exposing a LinearLayout, five TextViews and a divider as
 * final fields. The inflate overloads produce the view tree and forward it to bind. bind resolves
 * each child by ID in sequence, stops with a NullPointerException at the first one missing, and
 * otherwise calls the private constructor. The IDs looked up for content and divider are the same
 * ones ItemDetailBinding binds as container and divider.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * ItemInfoBinding — класс привязки представлений (ViewBinding) для макета.
 */
public final class ItemInfoBinding implements ViewBinding {
	/** Корневое представление (View) этого класса привязки. */
	@NonNull
	private final ConstraintLayout root;

	@NonNull
	public final LinearLayout content;

	@NonNull
	public final TextView textOne;

	@NonNull
	public final TextView textTwo;

	@NonNull
	public final TextView textThree;

	@NonNull
	public final TextView textFour;

	@NonNull
	public final TextView textFive;

	@NonNull
	public final View divider;

	private ItemInfoBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout content,
			@NonNull TextView textOne, @NonNull TextView textTwo, @NonNull TextView textThree,
			@NonNull TextView textFour, @NonNull TextView textFive, @NonNull View divider) {
		this.root = rootView;
		this.content = content;
		this.textOne = textOne;
		this.textTwo = textTwo;
		this.textThree = textThree;
		this.textFour = textFour;
		this.textFive = textFive;
		this.divider = divider;
	}

	@NonNull
	@Override
	public ConstraintLayout getRoot() {
		// Returns the root typed as ConstraintLayout, narrower than the View that
		// ViewBinding.getRoot declares.
		return root;
	}

	/**
	 * Статический метод, создающий и инфлейтящий ({@code ItemInfoBinding}).
	 */
	@NonNull
	public static ItemInfoBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	/**
	 * Статический метод, создающий и инфлейтящий ({@code ItemInfoBinding}).
	 *
	 * @param parent  Если прикреплено, к родительскому представлению создаются параметры макета.
	 * @param attachToParent Следует ли немедленно прикрепить подготовленные иерархии к родительскому элементу.
	 */
	@NonNull
	public static ItemInfoBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// bind casts this inflated root to ConstraintLayout, so the layout's top element must be
		// one.
		View root = inflater.inflate(2131493050, parent, false);
		if (attachToParent) {
			// parent must be non-null here. The root is added after inflation because the inflater
			// was told not to attach it.
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Статический метод, создающий и прикрепляющий ({@code ItemInfoBinding}).
	 */
	@NonNull
	public static ItemInfoBinding bind(@NonNull View rootView) {
		int id;
		missingId:
		{
			// id always holds the ID of the lookup in progress, so a break leaves the failing ID
			// for the message below.
			id = 2131296758;
			LinearLayout content = ViewBindings.findChildViewById(rootView, id);
			if (content == null) {
				break missingId;
			}

			id = 2131297141;
			TextView textOne = ViewBindings.findChildViewById(rootView, id);
			if (textOne == null) {
				break missingId;
			}

			id = 2131297143;
			TextView textTwo = ViewBindings.findChildViewById(rootView, id);
			if (textTwo == null) {
				break missingId;
			}

			id = 2131297182;
			TextView textThree = ViewBindings.findChildViewById(rootView, id);
			if (textThree == null) {
				break missingId;
			}

			id = 2131297183;
			TextView textFour = ViewBindings.findChildViewById(rootView, id);
			if (textFour == null) {
				break missingId;
			}

			id = 2131297184;
			TextView textFive = ViewBindings.findChildViewById(rootView, id);
			if (textFive == null) {
				break missingId;
			}

			id = 2131297213;
			View divider = ViewBindings.findChildViewById(rootView, id);
			if (divider == null) {
				break missingId;
			}

			// Reached only when all seven lookups returned non-null; the cast throws
			// ClassCastException if the root is not a ConstraintLayout.
			return new ItemInfoBinding((ConstraintLayout) rootView, content, textOne, textTwo, textThree, textFour, textFive, divider);
		}
		String missingId = rootView.getResources().getResourceName(id);
		// A missing view surfaces as a NullPointerException rather than a null binding, so callers
		// never receive a partly filled instance.
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
