/*
 * Binds the chat_list layout to typed fields so callers need no repeated id lookups. Both inflate
 * overloads build the view tree and pass it to bind. bind finds each required child in a fixed
 * order and then builds the instance. bind can also be called on a view that is already inflated.
 * All fields are final and set once, so an instance stays tied to the one tree it was bound to.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.pritarel.edraw.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatListBinding implements ViewBinding {
  /**
   * The inflated top-level view, returned by getRoot. bind casts it to FrameLayout, so a layout
   * with another root type throws ClassCastException instead of the missing-view error.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final Button next;

  @NonNull
  public final TextView nextText;

  @NonNull
  public final ImageView nextTip;

  @NonNull
  public final RelativeLayout contentLayout;

  /**
   * Not looked up by id. This is the root itself, so detailsView and getRoot() return the same
   * object.
   */
  @NonNull
  public final FrameLayout detailsView;

  @NonNull
  public final TextView empty;

  @NonNull
  public final RecyclerView emptyList;

  @NonNull
  public final ImageView head;

  @NonNull
  public final RelativeLayout nextLayout;

  @NonNull
  public final TextView sendText;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView icon;

  /**
   * Typed as TextView despite its name, so the view with id button must be a TextView or subclass
   * for bind to succeed.
   */
  @NonNull
  public final TextView button;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView footerText;

  /**
   * Held as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View footerLayout;

  @NonNull
  public final RecyclerView list;

  private ChatListBinding(@NonNull FrameLayout rootView, @NonNull ImageView back,
      @NonNull Button next, @NonNull TextView nextText, @NonNull ImageView nextTip,
      @NonNull RelativeLayout contentLayout, @NonNull FrameLayout detailsView,
      @NonNull TextView empty, @NonNull RecyclerView emptyList, @NonNull ImageView head,
      @NonNull RelativeLayout nextLayout, @NonNull TextView sendText, @NonNull TextView title,
      @NonNull ImageView icon, @NonNull TextView button, @NonNull TextView subtitle,
      @NonNull TextView footerText, @NonNull View footerLayout, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.back = back;
    this.next = next;
    this.nextText = nextText;
    this.nextTip = nextTip;
    this.contentLayout = contentLayout;
    this.detailsView = detailsView;
    this.empty = empty;
    this.emptyList = emptyList;
    this.head = head;
    this.nextLayout = nextLayout;
    this.sendText = sendText;
    this.title = title;
    this.icon = icon;
    this.button = button;
    this.subtitle = subtitle;
    this.footerText = footerText;
    this.footerLayout = footerLayout;
    this.list = list;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is left detached;
    // the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attach false, parent only supplies layout params, and inflate returns the layout's own
    // root rather than parent, which bind needs.
    View root = inflater.inflate(R.layout.chat_list, parent, false);
    // Passing true with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatListBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // The first missing view in lookup order wins: if both back and list are absent, only back is
    // reported. Each id is stored before its lookup, so the break leaves the failing id in place.
    missingId: {
      id = R.id.back;
      // findChildViewById searches the root's descendants. Its result is cast to the local's type,
      // so a view with this id but another class throws ClassCastException rather than the
      // missing-view error.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.next;
      Button next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      // Field names need not match ids: nextText comes from R.id.nexttext and contentLayout from
      // R.id.content.
      id = R.id.nexttext;
      TextView nextText = ViewBindings.findChildViewById(rootView, id);
      if (nextText == null) {
        break missingId;
      }

      id = R.id.nexttip;
      ImageView nextTip = ViewBindings.findChildViewById(rootView, id);
      if (nextTip == null) {
        break missingId;
      }

      id = R.id.content;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The root is cast here, after the first five lookups, so a non-FrameLayout root fails with
      // ClassCastException only once back through content are found.
      FrameLayout detailsView = (FrameLayout) rootView;

      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.emptylist;
      RecyclerView emptyList = ViewBindings.findChildViewById(rootView, id);
      if (emptyList == null) {
        break missingId;
      }

      id = R.id.head;
      ImageView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.next_layout;
      RelativeLayout nextLayout = ViewBindings.findChildViewById(rootView, id);
      if (nextLayout == null) {
        break missingId;
      }

      id = R.id.sendtext;
      TextView sendText = ViewBindings.findChildViewById(rootView, id);
      if (sendText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.button;
      TextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.footerText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.footerLayout;
      View footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // Reached only when every lookup found a view, so every argument is non-null as the
      // annotations promise.
      return new ChatListBinding((FrameLayout) rootView, back, next, nextText, nextTip,
          contentLayout, detailsView, empty, emptyList, head, nextLayout, sendText, title, icon,
          button, subtitle, footerText, footerLayout, list);
    }
    // getResourceName gives the package:type/entry form, so a missing back view yields a message
    // ending in id/back.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
