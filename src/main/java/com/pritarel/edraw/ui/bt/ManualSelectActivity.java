/*
 * Lets the user pick a device type from the note_types string array in a four-column grid and
 * returns it with RESULT_OK when confirm is tapped. Each entry becomes a NameInfo whose three
 * fields all hold the same string. The result therefore puts that string in both "address" and
 * "deviceType" and sends no "name".
 */
package com.pritarel.edraw.ui.bt;

import android.annotation.SuppressLint;
import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;

import app.ui.binding.ListScreenBinding;

import com.pritarel.edraw.R;
import com.pritarel.edraw.bean.NameInfo;
import com.pritarel.edraw.commons.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("NonConstantResourceId")
public class ManualSelectActivity extends BaseActivity<ListScreenBinding> {

    private DeviceListAdapter2 adapter;
    /**
     * Filled once in initView. Its indices must match the adapter's positions, since the confirm
     * handler indexes it with getSelectedPosition.
     */
    private List<NameInfo> deviceTypes = new ArrayList<>();

    /**
     * Uses the adapter's selected position directly as a list index, so it must be in range. The
     * extras match what AddDeviceActivity reads under REQUEST_PICK_DEVICE.
     */
    private void onConfirmClick(Object it) throws Exception {
        NameInfo data = deviceTypes.get(adapter.getSelectedPosition());
        Intent intent = new Intent();
        intent.putExtra("address", data.getTitle());
        intent.putExtra("deviceType", data.getDesc());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void initView() {
        List<String> types = Arrays.asList(getResources().getStringArray(R.array.note_types));
        if (!BaseActivity.isListEmpty(types)) {
            for (String str : types) {
                deviceTypes.add(new NameInfo(str, str, str));
            }
        }
        binding.recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        adapter = new DeviceListAdapter2(activity, deviceTypes, true);
        binding.recyclerView.setAdapter(adapter);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onContentReady() {
        clicksById(R.id.confirm).subscribe(it -> onConfirmClick(it));
    }

    @Override
    public int getTitleBarId() {
        return R.id.titleBar;
    }


    @Override
    protected boolean isLightStatusBar() {
        return true;
    }

    @Override
    public ListScreenBinding inflateBinding() {
        return ListScreenBinding.inflate(getLayoutInflater());
    }

}
