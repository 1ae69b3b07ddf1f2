package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * HeaderBinding — класс привязки представлений (ViewBinding) для макета.
 */
public final class HeaderBinding implements ViewBinding {
	/** Корневое представление (View) этого класса привязки. */
	@NonNull
	private final LinearLayout root;

	@NonNull
	public final LinearLayout content;

	/** Вложенная привязка; {@code null}, если представления нет в макете. */
	@Nullable
	public final FrameRadioBinding header;

	private HeaderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content,
			@Nullable FrameRadioBinding header) {
		this.root = rootView;
		this.content = content;
		this.header = header;
	}

	@NonNull
	@Override
	public LinearLayout getRoot() {
		return root;
	}

	/**
	 * Статический метод, создающий и инфлейтящий ({@code HeaderBinding}).
	 */
	@NonNull
	public static HeaderBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	/**
	 * Статический метод, создающий и инфлейтящий ({@code HeaderBinding}).
	 *
	 * @param parent  Если прикреплено, к родительскому представлению создаются параметры макета.
	 * @param attachToParent Следует ли немедленно прикрепить подготовленные иерархии к родительскому элементу.
	 */
	@NonNull
	public static HeaderBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Inflates unattached so that parent only supplies layout params. parent must be non-null
		// when attachToParent is true.
		View root = inflater.inflate(2131492908, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Статический метод, создающий и прикрепляющий ({@code HeaderBinding}).
	 */
	@NonNull
	public static HeaderBinding bind(@NonNull View rootView) {
		int id;
		missingId:
		{
			// The only required view. Its absence is the one case that reaches the exception
			// below.
			id = 2131296625;
			LinearLayout content = ViewBindings.findChildViewById(rootView, id);
			if (content == null) {
				break missingId;
			}

			// Необязательное вложенное представление
			id = 2131296662;
			// A missing header is not an error: headerBinding stays null and no break follows. The
			// ID assigned just above is therefore never reported.
			View header = ViewBindings.findChildViewById(rootView, id);
			FrameRadioBinding headerBinding = null;
			if (header != null) {
				// Any exception from FrameRadioBinding.bind passes out of this method uncaught.
				headerBinding = FrameRadioBinding.bind(header);
			}
			// header may be null here, which matches the @Nullable field. Callers must check it
			// before use.
			return new HeaderBinding((LinearLayout) rootView, content, headerBinding);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
