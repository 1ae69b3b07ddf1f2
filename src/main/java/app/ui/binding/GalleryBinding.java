/*
 * Binds a LinearLayout-rooted layout holding four ImageViews, two TextViews and an
 * AutoLoadRecyclerView to final fields, so callers reach them without their own lookups. Both
 * inflate overloads build the view tree, optionally add it to a parent, and pass the result to
 * bind. bind resolves each child by resource ID in a fixed order, and the first lookup that
 * returns null ends binding with a NullPointerException naming that ID. Only when every child is
 * found does the private constructor store the root and the children, which getRoot then hands
 * back.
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

import com.pritarel.edraw.widget.AutoLoadRecyclerView;

/**
 * GalleryBinding — класс привязки представлений (ViewBinding) для макета.
 */
public final class GalleryBinding implements ViewBinding {
	/** Корневое представление (View) этого класса привязки. */
	@NonNull
	private final LinearLayout root;

	@NonNull
	public final ImageView coverImage;

	@NonNull
	public final ImageView thumbnail;

	@NonNull
	public final ImageView previewImage;

	@NonNull
	public final ImageView iconImage;

	@NonNull
	public final TextView titleText;

	@NonNull
	public final TextView subtitleText;

	@NonNull
	public final AutoLoadRecyclerView autoLoadList;

	private GalleryBinding(@NonNull LinearLayout rootView, @NonNull ImageView coverImage,
			@NonNull ImageView thumbnail, @NonNull ImageView previewImage,
			@NonNull ImageView iconImage, @NonNull TextView titleText,
			@NonNull TextView subtitleText, @NonNull AutoLoadRecyclerView autoLoadList) {
		this.root = rootView;
		this.coverImage = coverImage;
		this.thumbnail = thumbnail;
		this.previewImage = previewImage;
		this.iconImage = iconImage;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.autoLoadList = autoLoadList;
	}

	@NonNull
	@Override
	public LinearLayout getRoot() {
		return root;
	}

	/**
	 * Статический метод, создающий и инфлейтящий ({@code GalleryBinding}).
	 */
	@NonNull
	public static GalleryBinding inflate(@NonNull LayoutInflater inflater) {
		// With a null parent and no attaching, the inflated root gets no layout parameters from a
		// parent and is left unattached.
		return inflate(inflater, null, false);
	}

	/**
	 * Статический метод, создающий и инфлейтящий ({@code GalleryBinding}).
	 *
	 * @param parent  Если прикреплено, к родительскому представлению создаются параметры макета.
	 * @param attachToParent Следует ли немедленно прикрепить подготовленные иерархии к родительскому элементу.
	 */
	@NonNull
	public static GalleryBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// attachToRoot is always false here, so the inflater uses parent only to build layout
		// parameters. Attaching, if asked, happens below through addView, and then parent must be
		// non-null or addView throws NullPointerException.
		View root = inflater.inflate(2131492907, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Статический метод, создающий и прикрепляющий ({@code GalleryBinding}).
	 */
	@NonNull
	public static GalleryBinding bind(@NonNull View rootView) {
		// id is declared outside the labeled block, so after a break it still holds the ID whose
		// lookup failed and the error can name it.
		int id;
		missingId:
		{
			id = 2131296737;
			ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
			if (coverImage == null) {
				break missingId;
			}

			id = 2131296738;
			ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
			if (thumbnail == null) {
				break missingId;
			}

			id = 2131296739;
			ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
			if (previewImage == null) {
				break missingId;
			}

			id = 2131296740;
			ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
			if (iconImage == null) {
				break missingId;
			}

			id = 2131296741;
			TextView titleText = ViewBindings.findChildViewById(rootView, id);
			if (titleText == null) {
				break missingId;
			}

			id = 2131296742;
			TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
			if (subtitleText == null) {
				break missingId;
			}

			id = 2131296743;
			// The lookup result is cast to the declared type, so a view of another class under
			// this ID throws ClassCastException here rather than breaking out.
			AutoLoadRecyclerView autoLoadList = ViewBindings.findChildViewById(rootView, id);
			if (autoLoadList == null) {
				break missingId;
			}

			// Reached only when all seven children were found; the cast requires the inflated root
			// to be a LinearLayout.
			return new GalleryBinding((LinearLayout) rootView, coverImage, thumbnail, previewImage, iconImage, titleText, subtitleText, autoLoadList);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
