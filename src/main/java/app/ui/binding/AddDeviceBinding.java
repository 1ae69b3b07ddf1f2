/*
 * Inflates or wraps the add_device layout and exposes ten required children: the scan status
 * views, the panels for the location tip, the empty result, the rescan button and the found
 * boards, and the refresh layout with its list. Each inflate overload ends in bind, which resolves
 * the children in a fixed order. It builds the binding only when all ten are present. Otherwise it
 * throws a NullPointerException with the first missing id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritarel.edraw.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Holds the views of R.layout.add_device. The title bar (titleBarFragment) and the three buttons
 * bt_open_location, bt_action_scan and tv_text_devices are looked up by id in AddDeviceActivity.
 */
public final class AddDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /** Shows the scan animation while a scan runs. */
  @NonNull
  public final ImageView imageScan;

  /** Scan status area: imageScan, textScanStatus and textScanHint. */
  @NonNull
  public final LinearLayout layoutDeviceArea;

  /** Holds refreshLayout with the list of found boards. */
  @NonNull
  public final LinearLayout layoutFoundDevices;

  /** Shown when the location permission was denied; holds bt_open_location. */
  @NonNull
  public final LinearLayout layoutLocationTip;

  /** Shown when a scan found no board; holds tv_text_devices. */
  @NonNull
  public final LinearLayout layoutNoDevice;

  /** Holds bt_action_scan. */
  @NonNull
  public final LinearLayout layoutRescan;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView textScanHint;

  @NonNull
  public final TextView textScanStatus;

  /**
   * Private, so a binding exists only through bind and every field is non-null; the parameter
   * order matches the order of the lookups in bind.
   */
  private AddDeviceBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageScan,
      @NonNull LinearLayout layoutDeviceArea, @NonNull LinearLayout layoutFoundDevices,
      @NonNull LinearLayout layoutLocationTip, @NonNull LinearLayout layoutNoDevice,
      @NonNull LinearLayout layoutRescan, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull TextView textScanHint,
      @NonNull TextView textScanStatus) {
    this.rootView = rootView;
    this.imageScan = imageScan;
    this.layoutDeviceArea = layoutDeviceArea;
    this.layoutFoundDevices = layoutFoundDevices;
    this.layoutLocationTip = layoutLocationTip;
    this.layoutNoDevice = layoutNoDevice;
    this.layoutRescan = layoutRescan;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.textScanHint = textScanHint;
    this.textScanStatus = textScanStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // One-argument form: no parent and nothing attached, so the root keeps no container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root itself, which bind needs. Parent only
    // supplies layout parameters, and the addView below is the only attach.
    View root = inflater.inflate(R.layout.add_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddDeviceBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its resource name.
    int id;
    // id is updated before each lookup, so after a break it names the view that failed; the
    // lookups run in the written order, which is alphabetical by id. Example: a layout missing
    // both textScanHint and textScanStatus reports only textScanHint, since the break at the first
    // failure skips the rest.
    missingId: {
      id = R.id.imageScan;
      ImageView imageScan = ViewBindings.findChildViewById(rootView, id);
      if (imageScan == null) {
        break missingId;
      }

      id = R.id.layoutDeviceArea;
      LinearLayout layoutDeviceArea = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeviceArea == null) {
        break missingId;
      }

      id = R.id.layoutFoundDevices;
      LinearLayout layoutFoundDevices = ViewBindings.findChildViewById(rootView, id);
      if (layoutFoundDevices == null) {
        break missingId;
      }

      id = R.id.layoutLocationTip;
      LinearLayout layoutLocationTip = ViewBindings.findChildViewById(rootView, id);
      if (layoutLocationTip == null) {
        break missingId;
      }

      id = R.id.layoutNoDevice;
      LinearLayout layoutNoDevice = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoDevice == null) {
        break missingId;
      }

      id = R.id.layoutRescan;
      LinearLayout layoutRescan = ViewBindings.findChildViewById(rootView, id);
      if (layoutRescan == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // A view with this id of a class other than RecyclerView throws ClassCastException at this
      // assignment instead of the missing-view error.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      // SmartRefreshLayout comes from the refresh library, so the layout must declare this id on
      // that class or a subclass.
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.textScanHint;
      TextView textScanHint = ViewBindings.findChildViewById(rootView, id);
      if (textScanHint == null) {
        break missingId;
      }

      id = R.id.textScanStatus;
      TextView textScanStatus = ViewBindings.findChildViewById(rootView, id);
      if (textScanStatus == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root class fails here with ClassCastException,
      // even after all ten children were found.
      return new AddDeviceBinding((LinearLayout) rootView, imageScan, layoutDeviceArea,
          layoutFoundDevices, layoutLocationTip, layoutNoDevice, layoutRescan, recyclerView,
          refreshLayout, textScanHint, textScanStatus);
    }
    // Builds the message from the resource name of the id left by the last assignment, for example
    // an entry ending in ":id/layoutNoDevice" when that panel is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
