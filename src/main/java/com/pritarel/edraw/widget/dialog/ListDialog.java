/*
 * Builds a centered, non-cancelable dialog that lists strings in a vertical RecyclerView and
 * reports the user's pick through ListDialogListener. The constructor inflates the layout and
 * wires the two buttons, and setItems must be called before the list shows anything, because it
 * attaches the layout manager and adapter. Tapping a row, the confirm button or the other button
 * dismisses the dialog. Only a row tap or confirm notifies the listener, and only when one has
 * been set.
 */
package com.pritarel.edraw.widget.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pritarel.edraw.R;
import com.pritarel.edraw.commons.base.BaseActivity;
import com.pritarel.edraw.commons.base.BaseDialogFragment.DialogFragmentBuilder;
import com.pritarel.edraw.commons.base.CurrentActivityHolder;
import com.pritarel.edraw.ui.bt.DeviceListAdapter;

import java.util.List;

public class ListDialog {


    public interface  ListDialogListener {

        void onItemSelected(String name,String mac);

        void onConfirm();
    }

    public static final class Builder
            extends DialogFragmentBuilder<Builder> {

        private DeviceListAdapter adapter;
        private ListDialogListener listener;

        public Builder(BaseActivity activity) {
            super(activity);
            setContentViewRes(R.layout.dialog_device_list);
            setGravity(Gravity.CENTER);
            setWindowAnimations(android.R.style.Animation_Toast);
            setCancelable(false);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // tv_ok is wired to onCancelClick, so it closes the dialog without calling the
            // listener.
            findView(R.id.tv_ok).setOnClickListener(this::onCancelClick);
            findView(R.id.tv_confirm).setOnClickListener(this::onConfirmClick);



        }

        private void onCancelClick(View v) {
            dismiss2();
        }

        private void onConfirmClick(View v) {
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss2();
        }

        /**
         * The adapter supplies position, but it is not passed on; the listener receives only the
         * name and address.
         */
        private void onItemPicked(String name, String address, int position) {
            if (listener != null) {
                listener.onItemSelected(name,address);
            }
            dismiss2();
        }

        public ListDialog.Builder setListener(ListDialogListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call builds a new layout manager and adapter for the same RecyclerView, replacing
         * any earlier list. Both take their context from CurrentActivityHolder, not from the
         * activity given to the builder.
         */
        public ListDialog.Builder setItems(List<String> items){
            RecyclerView rcyDevices = (RecyclerView) findView(R.id.rcv_device_list);
            LinearLayoutManager layoutManager = new LinearLayoutManager(CurrentActivityHolder.getInstance().getActivity(), RecyclerView.VERTICAL, false);
            rcyDevices.setLayoutManager(layoutManager);
            adapter = new DeviceListAdapter(CurrentActivityHolder.getInstance().getActivity(), items);
            rcyDevices.setAdapter(adapter);
            // The adapter's pick callback is routed into onItemPicked, which turns a row tap into
            // a listener call followed by a dismiss.
            adapter.setListener(this::onItemPicked);

            return this;
        }

    }

}
