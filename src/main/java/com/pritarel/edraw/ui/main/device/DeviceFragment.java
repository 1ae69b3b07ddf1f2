/*
 * Backs the device page: it shows the selected model, opens the add-device, works and notes
 * screens, and reports sync results from the activity-scoped HistoryDataPresenter. Pen dots reach
 * it two ways. Single dots from onDotAdded go into dotQueue, and a daemon DotConsumerThread posts
 * them to EventBus. Batches from the history listener are drained at once and followed by a
 * progress TagGroup. onContentReady starts the consumer and seeds the device tables on a pool
 * thread; initData registers with EventBus, and onDestroy unregisters and interrupts the consumer.
 */
package com.pritarel.edraw.ui.main.device;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import app.ui.binding.ItemProfileBinding;

import com.pritarel.edraw.R;
import com.pritarel.edraw.bean.AFDot;
import com.pritarel.edraw.bean.DrawCallback;
import com.pritarel.edraw.bean.DrawEventListener;
import com.pritarel.edraw.bean.BuiltinDevice;
import com.pritarel.edraw.bean.DeviceItem;
import com.pritarel.edraw.bean.TagGroup;
import com.pritarel.edraw.commons.base.BaseFragment;
import com.pritarel.edraw.commons.base.LiveDataWithState;
import com.pritarel.edraw.commons.base.AppPrefs;
import com.pritarel.edraw.dao.DaoUtils;
import com.pritarel.edraw.ui.bt.AddDeviceActivity;
import com.pritarel.edraw.ui.main.HistoryDataPresenter;
import com.pritarel.edraw.util.AppUtils;
import com.pritarel.edraw.util.ImageUtils;
import com.pritarel.edraw.util.ThreadUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.pritarel.edraw.util.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements DrawCallback so the presenter can hand single dots and group selections to this
 * fragment, which turns them into EventBus posts.
 */
public class DeviceFragment
    extends BaseFragment<ItemProfileBinding>
    implements DrawCallback
{
    /**
     * A new thread is created on each onContentReady, and onDestroy interrupts the current one.
     */
    private DotConsumerThread consumerThread = null;
    /**
     * Set in initViewModel; it stays null until then, which is why onAddDeviceClick checks it.
     */
    private HistoryDataPresenter viewModel;
    /** Taken in onContentReady while attached, and read by loadDeviceData on the pool thread. */
    private Resources deviceResources;
    /**
     * Offered from onDotAdded on the caller's thread and polled by DotConsumerThread. It is also
     * the monitor the two sides use for wait and notifyAll.
     */
    private final Queue<AFDot> dotQueue = new ConcurrentLinkedQueue<>();

    private void initViewModel() {
        // Scoped to the activity, so every fragment of the same activity gets this same presenter
        // instance.
        viewModel = new ViewModelProvider(this.activity).get(
            HistoryDataPresenter.class);
        viewModel.setDataListener(this);
        viewModel.setHistoryListener(historyListener);
        // Bound to this fragment's lifecycle, so state changes stop arriving once it is destroyed.
        viewModel.getConnectState().getState().observe(this, this::onStateChanged);
    }

    /**
     * Sync progress from the presenter. A separate object, because DrawEventListener.onStart
     * (all pages sent) would otherwise clash with the fragment's own onStart.
     */
    private final DrawEventListener historyListener = new DrawEventListener() {
        @Override
        public void onStart() {
            // The listener's onStart is relayed as the all-pages-finished event, and onEnd as the
            // one-page event.
            onOffLineSendAllPicFinish();
        }

        @Override
        public void onDotsUpdated(boolean clear, int left, int top, int right, int bottom, Queue<AFDot> dots) {
            // The four ints are passed on by position and used as progress, total, page index and
            // page total.
            DeviceFragment.this.onDotsUpdated(clear, left, top, right, bottom, dots);
        }

        @Override
        public void onEnd() {
            onOffLineSendOnePicFinish();
        }
    };

    /**
     * Runs on a pool thread started from onContentReady. Each table is seeded only when empty,
     * so repeated runs add no duplicate rows. An interrupt ends it silently and skips seeding.
     */
    private void loadDeviceData() {
        try {
            // An interrupt during this pause goes to the catch below, so no table is touched.
            Thread.sleep(500);
            if (DaoUtils.countRecords() == 0) {
                // Names from device_names are paired with icons by index, so name i is stored with
                // icon i.
                var mDeviceData = new ArrayList<>(Arrays.asList(this.deviceResources.getStringArray(R.array.device_names)));
                var devIcons = new ArrayList<Integer>();
                devIcons.add(R.drawable.ic_device_vson_chien_tiet);
                devIcons.add(R.drawable.ic_device_vson_generic);
                devIcons.add(R.drawable.ic_device_vson_eternity);
                devIcons.add(R.drawable.ic_device_vson_the_simple_one);
                devIcons.add(R.drawable.ic_device_maxtor);
                devIcons.add(R.drawable.ic_device_boogie);
                devIcons.add(R.drawable.ic_device_monsterpad_plus);
                devIcons.add(R.drawable.ic_device_viga);
                for (int i = 0; i < mDeviceData.size(); i++) {
                    // Each row gets the name, the icon's full resource name in
                    // "package:type/entry" form, and the decoded icon as PNG bytes.
                    DaoUtils.saveObject(new DeviceItem(mDeviceData.get(i),
                        this.deviceResources.getResourceName(devIcons.get(i)),
                        ImageUtils.bitmapToPngBytes(BitmapFactory.decodeResource(this.deviceResources,
                            devIcons.get(i)))));
                }
            }


            if (DaoUtils.countSubjects() == 0) {
                var mDeviceData = new ArrayList<>(Arrays.asList(this.deviceResources.getStringArray(R.array.device_names)));
                var devIcons = new ArrayList<Integer>();
                devIcons.add(R.drawable.ic_device_vson_chien_tiet);
                devIcons.add(R.drawable.ic_device_vson_generic);
                devIcons.add(R.drawable.ic_device_vson_eternity);
                // The loop is bounded by the three icons, so this table gets the first three names
                // only.
                for (int i = 0; i < devIcons.size(); i++) {
                    DaoUtils.saveObject(new BuiltinDevice(mDeviceData.get(i),
                        this.deviceResources.getResourceName(devIcons.get(i)),
                        ImageUtils.bitmapToPngBytes(BitmapFactory.decodeResource(this.deviceResources,
                            devIcons.get(i)))));
                }
            }

        } catch (InterruptedException ignored) {

        }
    }

    private void onStateChanged(LiveDataWithState.State newState) {
        // States other than SUCCESS and ERROR leave the text unchanged.
        switch (newState) {
            case SUCCESS:
                this.binding.extraText.setText(this.getString(R.string.sync_done));
                break;
            case ERROR:
                this.binding.extraText.setText(this.getString(R.string.sync_failed));
                this.getDialogHelper().showMessage(this.getString(R.string.retry));
                break;
        }
    }

    private void onAddDeviceClick(Object unused) throws Exception {
        if (viewModel != null) {
            viewModel.requestDeviceData();
        }
        // Request code 9 goes through the activity, so the result arrives in the activity and not
        // in this fragment.
        activity.startActivityForResult(new Intent(activity, AddDeviceActivity.class), 9);
    }

    private void onMyWriterWorksClick(Object unused) throws Exception {
        getActivity().startActivity(new Intent(getActivity(), MyWriterWorksActivity.class));
    }

    private void onMyNotesClick(Object unused) throws Exception {
        getActivity().startActivity(new Intent(getActivity(), MyLeNotesActivity.class));
    }

    private void updateStatusText() {
        // Index 1 of the saved select settings holds the model number; it is prefixed with "WP"
        // below to form the type string for display.
        int model = AppPrefs.getPtSelectSettings(activity)[1];
        // The lesson item is hidden for two specific model numbers and shown for every other one.
        this.findView(R.id.lesson_item).setVisibility((model == 96251 || model == 96252) ? View.GONE : View.VISIBLE);
        binding.valueText.setText(AppUtils.getDisplayModel("WP" + model));
    }

    @Override
    public void initData() {
        // Needed for onReconnectAFPen to receive posts; onDestroy balances it.
        EventBus.getDefault().register(this);
        updateStatusText();
        initViewModel();
    }

    @Override
    @SuppressLint("CheckResult")
    public void initListener() {
        // The returned subscriptions are not kept, which is what the CheckResult suppression
        // covers.
        clicksById(R.id.add_device_layout).subscribe(this::onAddDeviceClick);
        clicksById(R.id.writer_works).subscribe(this::onMyWriterWorksClick);
        clicksById(R.id.lesson_item).subscribe(this::onMyNotesClick);
    }

    private void onOffLineSendAllPicFinish() {
        Logger.log("onOffLineSendAllPicFinish-->>");
        EventBus.getDefault().post("OFF_LINE_ALL_DATA_SEND_FINISH");
    }

    @Override
    public void onGroupSelected(TagGroup tagGroup) {
        EventBus.getDefault().post(tagGroup);
    }

    @Override
    public ItemProfileBinding createBinding(LayoutInflater inflater,
                                            ViewGroup parent) {
        return ItemProfileBinding.inflate(inflater, parent, false);
    }

    private void onDotsUpdated(boolean syncing, int progress, int total, int pageIndex, int pageTotal,
                              Queue<AFDot> dots) {
        // The queue's monitor is held while draining, so another holder of that monitor cannot
        // interleave with the loop.
        synchronized (dots) {
            while (!dots.isEmpty()) {
                AFDot dot = dots.poll();
                if (dot != null) {
                    EventBus.getDefault().post(dot);
                }
            }
        }
        // Posted after the dots, so subscribers see a batch before its progress. For example,
        // progress 3 of 10 on page 1 of 2 gives TagGroup("OFF_LINE_DATA_PROGRESS", 3, 10, 1, 2).
        TagGroup progressEvent = new TagGroup("OFF_LINE_DATA_PROGRESS", progress, total, pageIndex, pageTotal);
        EventBus.getDefault().post(progressEvent);
    }

    @Override
    public void onDotAdded(AFDot afDot) {
        if (afDot != null) {
            // The dot is offered before notifyAll so that a consumer waking up finds it. notifyAll
            // must run while the monitor is held, or it throws IllegalMonitorStateException.
            this.dotQueue.offer(afDot);
            synchronized (this.dotQueue) {
                this.dotQueue.notifyAll();
            }
        }
    }

    private void onOffLineSendOnePicFinish() {

        try {
            Logger.log("onOffLineSendOnePicFinish-->>");
            EventBus.getDefault().post("OFF_LINE_ONE_PIC_DATA_SEND_OVER");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onContentReady() {
        this.consumerThread = new DotConsumerThread();
        // As a daemon, the thread does not keep the process alive on its own.
        this.consumerThread.setDaemon(true);
        this.consumerThread.start();
        // The field is assigned before the task is submitted, and executor submission makes the
        // value visible to the pool thread.
        this.deviceResources = this.getResources();
        // ThreadUtils.execute can drop the task when its queue is full, and then nothing is seeded
        // on this run.
        ThreadUtils.execute(this::loadDeviceData);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (this.consumerThread != null) {
            // The interrupt wakes a waiting consumer, which logs it and returns. If the consumer
            // is busy posting, the interrupt flag stays set and its next wait throws at once.
            this.consumerThread.interrupt();
        }
    }

    /**
     * Runs on the main thread. Only the scan-stop string refreshes the status text; any other
     * string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReconnectAFPen(String ve) {
        switch (ve) {
            case "VSON_BLE_START_SCAN_TYPE_STOP":
                this.updateStatusText();
                break;
            default:
                break;
        }

    }

    // Posts queued dots to the event bus, waiting while the queue is empty.
    private final class DotConsumerThread extends Thread {
        @Override
        public void run() {
            this.setName(DotConsumerThread.class.getSimpleName());

            while (true) {
                // When the queue is not empty, each pass polls and posts one dot without waiting.
                if (DeviceFragment.this.dotQueue.isEmpty()) {
                    try {
                        synchronized (DeviceFragment.this.dotQueue) {
                            // Checked again under the monitor, so a dot offered just before is not missed.
                            if (DeviceFragment.this.dotQueue.isEmpty()) DeviceFragment.this.dotQueue.wait();
                        }
                    } catch (InterruptedException ex) {
                        Logger.logWithTag(DeviceFragment.this.tag, "DotConsumerThread:" + ex);
                        return;
                    }
                } else {
                    AFDot dot = DeviceFragment.this.dotQueue.poll();
                    if (dot != null) {
                        EventBus.getDefault().post(dot);
                    }
                }
            }
        }
    }
}
