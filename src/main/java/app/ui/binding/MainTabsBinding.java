/*
 * Binds a LinearLayout-rooted layout holding viewPager, a bottomBar LinearLayout, four ImageViews
 * and titleBar to final fields. inflate creates the tree and passes it to bind. bind casts the
 * root first, then looks up the seven children by ID in order and throws NullPointerException
 * naming the first one missing. On success the private constructor receives the cast root in two
 * argument positions, once for root and once for contentLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.pritarel.edraw.widget.ViewPagerFixed;

/**
 * MainTabsBinding — класс привязки представлений (ViewBinding) для макета.
 */
public final class MainTabsBinding implements ViewBinding {
	/** Корневое представление (View) этого класса привязки. */
	@NonNull
	private final LinearLayout root;

	/** То же представление, что и корневое. */
	@NonNull
	public final LinearLayout contentLayout;

	@NonNull
	public final ViewPagerFixed viewPager;

	@NonNull
	public final LinearLayout bottomBar;

	@NonNull
	public final ImageView homeTab;

	@NonNull
	public final ImageView messageTab;

	@NonNull
	public final ImageView mineTab;

	@NonNull
	public final ImageView discoverTab;

	@NonNull
	public final TitleBar titleBar;

	private MainTabsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLayout,
			@NonNull ViewPagerFixed viewPager, @NonNull LinearLayout bottomBar,
			@NonNull ImageView homeTab, @NonNull ImageView messageTab,
			@NonNull ImageView mineTab, @NonNull ImageView discoverTab,
			@NonNull TitleBar titleBar) {
		this.root = rootView;
		this.contentLayout = contentLayout;
		this.viewPager = viewPager;
		this.bottomBar = bottomBar;
		this.homeTab = homeTab;
		this.messageTab = messageTab;
		this.mineTab = mineTab;
		this.discoverTab = discoverTab;
		this.titleBar = titleBar;
	}

	@NonNull
	@Override
	public LinearLayout getRoot() {
		return root;
	}

	/**
	 * Статический метод, создающий и инфлейтящий ({@code MainTabsBinding}).
	 */
	@NonNull
	public static MainTabsBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	/**
	 * Статический метод, создающий и инфлейтящий ({@code MainTabsBinding}).
	 *
	 * @param parent  Если прикреплено, к родительскому представлению создаются параметры макета.
	 * @param attachToParent Следует ли немедленно прикрепить подготовленные иерархии к родительскому элементу.
	 */
	@NonNull
	public static MainTabsBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// attachToRoot is false, so the returned view is the layout's own root, which bind casts
		// to LinearLayout. The optional attach follows.
		View root = inflater.inflate(2131492905, parent, false);
		if (attachToParent) {
			// Needs a non-null parent when attachToParent is true.
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Статический метод, создающий и прикрепляющий ({@code MainTabsBinding}).
	 */
	@NonNull
	public static MainTabsBinding bind(@NonNull View rootView) {
		// Holds the ID of the lookup in progress, so after a break it names the missing view.
		int id;
		missingId:
		{
			// The root is cast before any lookup, so a root that is not a LinearLayout throws
			// ClassCastException before any missing child is reported. contentLayout is taken from
			// this cast rather than found by ID.
			LinearLayout rootLinearLayout = (LinearLayout) rootView;

			id = 2131296646;
			ViewPagerFixed viewPager = ViewBindings.findChildViewById(rootView, id);
			if (viewPager == null) {
				break missingId;
			}

			id = 2131297029;
			LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
			if (bottomBar == null) {
				break missingId;
			}

			id = 2131297030;
			ImageView homeTab = ViewBindings.findChildViewById(rootView, id);
			if (homeTab == null) {
				break missingId;
			}

			id = 2131297031;
			ImageView messageTab = ViewBindings.findChildViewById(rootView, id);
			if (messageTab == null) {
				break missingId;
			}

			id = 2131297032;
			ImageView mineTab = ViewBindings.findChildViewById(rootView, id);
			if (mineTab == null) {
				break missingId;
			}

			id = 2131297033;
			ImageView discoverTab = ViewBindings.findChildViewById(rootView, id);
			if (discoverTab == null) {
				break missingId;
			}

			id = 2131297113;
			// Declared with its own widget type, so a view of a different class under this ID
			// throws ClassCastException here rather than breaking out.
			TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
			if (titleBar == null) {
				break missingId;
			}

			// Reached only after all seven lookups succeeded.
			return new MainTabsBinding(rootLinearLayout, rootLinearLayout, viewPager, bottomBar,
										homeTab, messageTab, mineTab, discoverTab,
										titleBar);
		}
		String missingId = rootView.getResources().getResourceName(id);
		// Thrown as NullPointerException, so callers never receive a binding with an unset field.
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
