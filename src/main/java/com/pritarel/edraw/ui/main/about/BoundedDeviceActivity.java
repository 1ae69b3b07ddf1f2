/*
 * Lists the devices stored as bound, in creation-time order with status-1 entries moved to the
 * front. A click either returns the picked device to the caller or disconnects and unbinds it. The
 * intent extra REQUEST_PICK_PT_TYPE selects picking mode. Otherwise a click posts
 * "REQUEST_BD_STATE" on EventBus and waits 500 ms for onReceiveMsg to update isConnectedState; it
 * then either asks for confirmation through a dialog handled by DisconnectCallback or disconnects
 * directly. Both mode flags survive recreation through the saved instance state.
 */
package com.pritarel.edraw.ui.main.about;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pritarel.edraw.R;
import com.pritarel.edraw.bean.DeviceInfoTable;
import com.pritarel.edraw.bean.TagGroup;
import com.pritarel.edraw.commons.base.AppPrefs;
import com.pritarel.edraw.commons.base.BaseActivity;
import com.pritarel.edraw.dao.DaoUtils;
import com.pritarel.edraw.dao.DeviceInfoTableDao;
import com.pritarel.edraw.ui.main.about.adapter.DeviceInfoAdapter;
import com.pritarel.edraw.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.Property;

import app.ui.binding.RecyclerScreenBinding;

public class BoundedDeviceActivity extends BaseActivity<RecyclerScreenBinding> implements DeviceInfoAdapter.OnDeviceClickListener {

    private List<DeviceInfoTable> deviceList;
    private DeviceInfoAdapter adapter;
    /**
     * Set only by a "01" message in onReceiveMsg, and read 500 ms after a click to decide whether
     * a confirmation dialog is needed.
     */
    protected boolean isConnectedState;
    /**
     * Set by an "ee" message; DisconnectCallback clears it before disconnecting and checks it
     * again afterwards.
     */
    protected boolean offlineMode;
    private boolean doCheckPrinter = false;
    private boolean requestPickPtType = false;

    /**
     * Package-level entry point that lets DisconnectCallback reach the private disconnectDevice.
     */
    static void disconnectDeviceAt(BoundedDeviceActivity activity, int position, String address) {
        activity.disconnectDevice(position, address);
    }

    @Override
    public void initData() {
        // Intent extras are read only on first creation; after recreation, the values restored in
        // onCreate are kept.
        if (firstCreate && null != getIntent()) {
            doCheckPrinter = getIntent().getBooleanExtra("doCheckPrinter", false);
            requestPickPtType = getIntent().getBooleanExtra("REQUEST_PICK_PT_TYPE", false);
        }
        deviceList = new ArrayList<>();
        // The adapter keeps this list instance and learns of later changes through
        // notifyDataSetChanged, so loadDevices and disconnectDevice must change this same list.
        adapter = new DeviceInfoAdapter(activity, requestPickPtType, deviceList);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activityContext, RecyclerView.VERTICAL, false));
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(activityContext, DividerItemDecoration.VERTICAL));
        adapter.setOnDeviceClickListener(this);
        loadDevices();
    }

    @Override
    public void onDeviceClick(String serialNumberStr, String addressStr, int position) {
        if (requestPickPtType) {
            // The picked device goes back with its name, address and a device type parsed from the
            // serial number, and this screen closes.
            String deviceType = AppUtils.parseModelCode(serialNumberStr);
            Intent resultIntent = new Intent();
            resultIntent.putExtra("name", serialNumberStr);
            resultIntent.putExtra("address", addressStr);
            resultIntent.putExtra("deviceType", deviceType);
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        } else {
            isConnectedState = false;
            EventBus.getDefault().post("REQUEST_BD_STATE");
            Runnable runnable = () -> confirmDisconnect(position, addressStr);
            getMessageHandler().postDelayed(runnable, 500L);
        }
    }

    private void loadDevices() {
        deviceList.clear();
        Property[] position = new Property[]{DeviceInfoTableDao.Properties.CreateTime};
        List<DeviceInfoTable> daoList = DaoUtils.queryAllOrdered(DeviceInfoTable.class, position);
        // If the database is empty, entries saved in preferences in the older "name@address" form
        // are copied into the database, and the stored list is then cleared so this copy happens
        // only once. Each entry must contain "@", and the name is passed as both of the first two
        // arguments.
        if (isListEmpty(daoList)) {//兼容处理旧数据格式转换
            List<String> addressList = AppPrefs.getBoundDeviceList(activity, false);
            if (!isListEmpty(addressList)) {
                daoList = new ArrayList<>();
                for (String address : addressList) {
                    String[] infoPair = address.split("@");
                    String name = infoPair[0];
                    String device = infoPair[1];
                    long bindTime = System.currentTimeMillis();
                    long connectTime = System.currentTimeMillis();
                    DeviceInfoTable deviceInfo = new DeviceInfoTable(name, name, device, bindTime, connectTime);
                    daoList.add(deviceInfo);
                    DaoUtils.saveObject(deviceInfo);
                }
                addressList.clear();
                AppPrefs.setBoundDeviceList(activity, JSON.toJSONString(addressList), false);
            }
        }
        // Inserting status-1 rows at index 0 puts them ahead of the others but reverses their
        // relative order: rows A then B, both status 1, end up as B, A.
        if (!isListEmpty(daoList)) {
            for (DeviceInfoTable deviceInfo : daoList) {
                if (deviceInfo.getStatus() == 1) {
                    deviceList.add(0, deviceInfo);
                } else {
                    deviceList.add(deviceInfo);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // Only the empty case changes visibility; a non-empty load does not switch the list back
        // on here.
        if (deviceList.size() == 0) {
            binding.tvGuide.setVisibility(View.VISIBLE);
            binding.recyclerView.setVisibility(View.GONE);
        }
    }

    private void confirmDisconnect(int position, String address) {
        // Uses whatever value the state reply set within the 500 ms delay; without a reply, the
        // last known value stands.
        if (isConnectedState) {
            DisconnectCallback callback = new DisconnectCallback(this, position, address);
            showAlertWithCallback(getString(R.string.pts_confirm_disconnect), callback);
        } else {
            disconnectDevice(position, address);
        }
    }

    private void disconnectDevice(int position, String address) {
        // position must still index the clicked row; the row is passed to DaoUtils.replaceObject
        // before it leaves the list.
        DeviceInfoTable deviceInfo = deviceList.get(position);
        DaoUtils.replaceObject(deviceInfo);
        deviceList.remove(deviceInfo);
        // The preference entry is overwritten with the remaining rows as JSON.
        AppPrefs.setBoundDeviceList(activityContext, JSON.toJSONString(deviceList), false);
        if (deviceList.isEmpty()) {
            binding.tvGuide.setVisibility(View.VISIBLE);
            binding.recyclerView.setVisibility(View.GONE);
        } else {
            adapter.notifyDataSetChanged();
        }
        // The address tells listeners which device was dropped.
        EventBus.getDefault().post(new String[]{"com.pritarel.edraw.ui.fragment.MainActivity.BT_DIS_CONN", address});
        System.gc();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(TagGroup tagGroup) {
        if (tagGroup.label.equals("01")) {
            int[] data = tagGroup.ids;
            // The connected flag is the sixth value; a shorter array counts as not connected.
            isConnectedState = data.length > 5 && data[5] == 1;
        } else if (tagGroup.label.equals("ee")) {
            offlineMode = true;
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean("doCheckPrinter", doCheckPrinter);
        // Saved under "doPickPtType", a different key from the intent's "REQUEST_PICK_PT_TYPE";
        // onCreate reads this same key back.
        outState.putBoolean("doPickPtType", requestPickPtType);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restored before super.onCreate, which runs initData and builds the adapter.
        if (savedInstanceState != null) {
            doCheckPrinter = savedInstanceState.getBoolean("doCheckPrinter", doCheckPrinter);
            requestPickPtType = savedInstanceState.getBoolean("doPickPtType", requestPickPtType);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public RecyclerScreenBinding inflateBinding() {
        return RecyclerScreenBinding.inflate(getLayoutInflater());
    }
}
