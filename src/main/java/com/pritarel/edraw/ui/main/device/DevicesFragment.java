/*
 * A device page that shows the connected model and its connection state and relays dot and
 * progress data onto EventBus. As the view model's offline-data and dot listener, it gets dots
 * either in batches or one at a time through dotQueue, which a daemon DotConsumerThread drains,
 * posting each dot. enqueueDot and that thread meet through wait/notifyAll on the queue.
 * onViewReady registers for EventBus, sets the model title and observes the shared
 * UpdateViewModel's connect state, and onDestroy unregisters and interrupts the consumer.
 * startDotConsumer also seeds default note and writer subjects on a background thread when their
 * tables are empty.
 */
package com.pritarel.edraw.ui.main.device;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.pritarel.edraw.R;
import com.pritarel.edraw.bean.AFDot;
import com.pritarel.edraw.bean.DotDataListener;
import com.pritarel.edraw.bean.NoteSubject;
import com.pritarel.edraw.bean.OffLineDataListener;
import com.pritarel.edraw.bean.PenDataEvent;
import com.pritarel.edraw.bean.WriterSubject;
import com.pritarel.edraw.commons.base.BaseFragment;
import com.pritarel.edraw.commons.base.LiveDataWithState;
import com.pritarel.edraw.commons.base.PicNoteHelper;
import com.pritarel.edraw.dao.RecordDao;
import com.pritarel.edraw.ui.bt.AddDeviceActivity;
import com.pritarel.edraw.ui.main.UpdateViewModel;

import lib.common.base.util.BitmapUtil;
import lib.common.base.util.StringUtil;
import lib.common.base.util.ThreadUtil;
import lib.logging.core.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DevicesFragment extends BaseFragment implements OffLineDataListener, DotDataListener {

    private DotConsumerThread consumerThread = null;
    /**
     * Filled by enqueueDot and emptied by DotConsumerThread. Besides being a thread-safe queue, it
     * is the monitor that both sides lock for wait and notifyAll.
     */
    private final Queue<AFDot> dotQueue = new ConcurrentLinkedQueue<>();

    @BindView(R.id.printer_device_title_tv)
    TextView tvBdType;
    @BindView(R.id.tv_bd_ble_state)
    TextView tvBdBleState;

    private UpdateViewModel viewModel;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_printer_devices;
    }

    private void initViewModel(){
        // The view model is scoped to the host activity, so this fragment shares one
        // UpdateViewModel instance with anything else that asks the activity for it.
        this.viewModel = new ViewModelProvider(activity).get(UpdateViewModel.class);
        viewModel.setOffLineDataListener(this);
        viewModel.setDotListener(this);

        // Observed with the fragment as lifecycle owner, so the callback follows the fragment's
        // lifecycle and touches the views on the main thread.
        viewModel.getBleHelper().getConnectState().observe(this, state -> {
            onConnectStateChanged(state);
        });
    }

    private void initDefaultSubjects(){
        try {
            // This runs via ThreadUtil.runOnBackground from startDotConsumer, so the half-second
            // sleep does not hold the UI thread. An interrupt skips all the seeding, and nothing
            // is logged.
            Thread.sleep(500);
            // Seeds only when the table is empty, so later runs insert no duplicate subjects.
            if(RecordDao.countNoteSubjects() == 0){
                List<String> noteDefaultSubjects = new ArrayList<String>(
                        Arrays.asList(getResources().getStringArray(R.array.pt_default_subjects)));
                List<Integer> noteDefaultSubjectsIcon = new ArrayList<>();
                noteDefaultSubjectsIcon.add(R.mipmap.study_icon_chinese);
                noteDefaultSubjectsIcon.add(R.mipmap.study_icon_math);
                noteDefaultSubjectsIcon.add(R.mipmap.study_icon_english);
                noteDefaultSubjectsIcon.add(R.mipmap.study_icon_physics);
                noteDefaultSubjectsIcon.add(R.mipmap.study_icon_chemistry);
                noteDefaultSubjectsIcon.add(R.mipmap.study_icon_biology);
                noteDefaultSubjectsIcon.add(R.mipmap.study_icon_history);
                noteDefaultSubjectsIcon.add(R.mipmap.study_icon_politics);

                // Pairs the i-th name with the i-th of the eight icons, so the name array must
                // hold no more than eight entries. Each icon is stored both by its resource name
                // and as an encoded bitmap.
                for(int i = 0; i < noteDefaultSubjects.size(); i++){
                    RecordDao.insert(
                            new NoteSubject(noteDefaultSubjects.get(i),
                                    getResources().getResourceName(noteDefaultSubjectsIcon.get(i)),
                                    BitmapUtil.encodeBitmap(

                                            BitmapFactory.decodeResource(getResources(),noteDefaultSubjectsIcon.get(i))
                                    )
                            )
                    );
                }
            }

            if(RecordDao.countWriterSubjects() == 0){
                List<String> writerDefaultSubjects = new ArrayList<String>(
                        Arrays.asList(getResources().getStringArray(R.array.pt_default_subjects)));
                List<Integer> writerDefaultSubjectsIcon = new ArrayList<>();
                writerDefaultSubjectsIcon.add(R.mipmap.study_icon_chinese);
                writerDefaultSubjectsIcon.add(R.mipmap.study_icon_math);
                writerDefaultSubjectsIcon.add(R.mipmap.study_icon_english);

                // The loop runs over the three icons, so only the first three names of the same
                // array become writer subjects.
                for(int i = 0; i < writerDefaultSubjectsIcon.size(); i++){
                    RecordDao.insert(
                            new WriterSubject(writerDefaultSubjects.get(i),
                                    getResources().getResourceName(writerDefaultSubjectsIcon.get(i)),
                                    BitmapUtil.encodeBitmap(

                                            BitmapFactory.decodeResource(getResources(),writerDefaultSubjectsIcon.get(i))
                                    )
                            )
                    );
                }
            }

        } catch (InterruptedException e) {
        }
    }

    private void onConnectStateChanged(LiveDataWithState.State state){
        // Only SUCCESS and ERROR change the label, and any other state leaves the previous text in
        // place. ERROR also shows a disconnected toast.
        switch (state){
            case SUCCESS:
                tvBdBleState.setText(getString(R.string.pt_main_connect_state_ok));
                break;
            case ERROR:
                tvBdBleState.setText(getString(R.string.pt_main_connect_state_ng));
                getDialogHelper().showToast(getString(R.string.ble_device_is_disconnected));
                break;
        }
    }

    private void updateDeviceType(){
        // Index 1 of the returned codes is read as pid. For example, pid 96251 hides the note
        // entry and sets the title to StringUtil.formatName("WP96251").
        int [] shortCode = PicNoteHelper.getDeviceCodes(activity);
        int pid = shortCode[1];

        findView(R.id.item_lexie_note_layout).setVisibility(
                pid == 96251 || pid == 96252 ? View.GONE : View.VISIBLE);

        tvBdType.setText(StringUtil.formatName("WP" + pid));

    }

    @Override
    public void onViewReady() {
        // Registration comes first and is matched by the unregister in onDestroy. onReconnectAFPen
        // receives String events through it.
        EventBus.getDefault().register(this);
        updateDeviceType();
        initViewModel();
    }

    @Override
    public void onAllPicSent() {
        LogUtil.debug("onOffLineSendAllPicFinish-->>");
        EventBus.getDefault().post("OFF_LINE_ALL_DATA_SEND_FINISH");
    }

    @Override
    public void postEvent(PenDataEvent event) {
        EventBus.getDefault().post(event);
    }

    @Override
    public void onOffLineDataProgress(boolean isPause, int progress, int dotProgress, int lineProgress, int offDotTotalCount, Queue<AFDot> queue) {

        // Drains the caller's queue while holding that queue's monitor, posting every dot before
        // the progress event. Subscribers therefore see the dots ahead of the progress update.
        synchronized (queue) {
            while (!queue.isEmpty()) {
                AFDot dot = queue.poll();
                if (null != dot) {
                    EventBus.getDefault().post(dot);
                }
            }
        }

        PenDataEvent event = new PenDataEvent(
                "OFF_LINE_DATA_PROGRESS",
                progress,
                dotProgress,
                lineProgress,
                offDotTotalCount
        );

        EventBus.getDefault().post(event);
    }

    @Override
    public void enqueueDot(AFDot dot) {
        // Null dots are dropped and wake nobody.
        if (dot != null) {
            // The offer happens outside the lock. The consumer re-checks emptiness while holding
            // the lock before it waits, and notifyAll here needs that same lock, so a dot added
            // between the consumer's check and its wait still wakes it.
            this.dotQueue.offer(dot);
            synchronized (this.dotQueue) {
                this.dotQueue.notifyAll();
            }
        }
    }


    @Override
    public void onOnePicSent() {
        try {
            LogUtil.debug("onOffLineSendOnePicFinish-->>");
            // Posts a plain String marker. Any exception while posting is printed and not
            // rethrown.
            EventBus.getDefault().post("OFF_LINE_ONE_PIC_DATA_SEND_OVER");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startDotConsumer() {
        // Each call creates and starts a new daemon thread, which does not keep the process alive.
        // The field holds the latest one, and that is the thread onDestroy interrupts.
        this.consumerThread = new DotConsumerThread();
        this.consumerThread.setDaemon(true);
        this.consumerThread.start();

        ThreadUtil.runOnBackground(this::initDefaultSubjects);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (this.consumerThread != null) {
            this.consumerThread.interrupt();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReconnectAFPen(String action) {
        // Only the stop-scan marker acts, by re-reading the device codes and title, and other
        // strings are ignored. It runs on the main thread because it touches views.
        switch (action) {
            case "VSON_BLE_START_SCAN_TYPE_STOP":
                updateDeviceType();
                break;
        }
    }

    @OnClick({
            R.id.item_lexie_writer_layout,
            R.id.item_lexie_note_layout,
            R.id.tv_bd_ble_state
    })
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.item_lexie_writer_layout:
                //我的乐写
                getActivity().startActivity(
                        new Intent(getActivity(), MyWriterWorksActivity.class));
                break;

            case R.id.item_lexie_note_layout: //我的乐记

                getActivity().startActivity(
                        new Intent(getActivity(), MyLeNotesActivity.class));
                break;

            case R.id.tv_bd_ble_state:
                // Disconnects first, then opens AddDeviceActivity through the host activity with
                // request code 9. The result therefore arrives in the activity's onActivityResult,
                // not this fragment's.
                if (this.viewModel != null) {
                    this.viewModel.disconnect();
                }

                activity.startActivityForResult(new Intent(activity, AddDeviceActivity.class), 9);

                break;

        }
    }

    private final class DotConsumerThread extends Thread {
        @Override
        public void run() {
            setName(DotConsumerThread.class.getSimpleName());

            // Loops until interrupted. Each pass posts one dot while the queue has any, and
            // otherwise waits on the queue until enqueueDot notifies.
            while (true) {
                if (!DevicesFragment.this.dotQueue.isEmpty()) {
                    AFDot dot = DevicesFragment.this.dotQueue.poll();
                    if (null != dot) {
                        EventBus.getDefault().post(dot);
                    }
                } else {
                    try {
                        synchronized (DevicesFragment.this.dotQueue) {
                            //没有 dot 时让线程等待
                            if (DevicesFragment.this.dotQueue.isEmpty()) {
                                // An interrupt that arrives while posting stays set as the
                                // thread's flag, so the next wait throws at once and the thread
                                // still ends.
                                DevicesFragment.this.dotQueue.wait();
                            }
                        }
                    } catch (InterruptedException e) {
                        LogUtil.error(TAG, "DotConsumerThread:" + e);
                        return;
                    }
                }
            }
        }
    }
}
