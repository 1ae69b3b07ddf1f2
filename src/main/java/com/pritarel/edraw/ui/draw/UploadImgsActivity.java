/*
 * Turns pictures sent offline by a connected drawing board into saved, uploaded entries in a list,
 * and replays a stored entry when it is tapped. Device input arrives over EventBus. A "01" tag
 * group sets the page size and scale and adds one placeholder per picture. Progress tags fill in
 * the current entry. Dots go into dotQueue, and DotConsumerThread turns them into strokes on the
 * main thread. When the device reports a picture sent, the open pen is closed and saveCurrentPic
 * renders, saves and uploads it on a worker thread. requestNextPic then resets the stroke state
 * and asks for the next picture, so pictures are handled strictly one at a time through
 * currentIndex.
 */
package com.pritarel.edraw.ui.draw;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.pritarel.edraw.R;
import com.pritarel.edraw.bean.AFDot;
import com.pritarel.edraw.bean.ConnectionStateEvent;
import com.pritarel.edraw.bean.DrawItem;
import com.pritarel.edraw.bean.TagGroup;
import com.pritarel.edraw.commons.base.AppPrefs;
import com.pritarel.edraw.commons.base.BaseActivity;
import com.pritarel.edraw.commons.base.DialogHelper2;
import com.pritarel.edraw.dao.DaoUtils;
import com.pritarel.edraw.ui.AppConstants;
import com.pritarel.edraw.ui.bt.ConnectBtActivity;
import com.pritarel.edraw.ui.draw.adapter.UploadRecordAdapter;
import com.pritarel.edraw.util.DensityUtil;
import com.pritarel.edraw.util.ImageUtils;
import com.pritarel.edraw.util.PermissionUtils;
import com.pritarel.edraw.util.ScreenUtil;
import com.pritarel.edraw.util.ThreadUtils;
import com.pritarel.edraw.widget.OnItemClickListener;
import com.pritarel.edraw.widget.dialog.TwoButtonDialog;
import com.pritarel.edraw.widget.drawpadview.DrawPerPen;
import com.pritarel.edraw.widget.drawpadview.PointBt;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.pritarel.edraw.util.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ui.binding.ChatListBinding;

public class UploadImgsActivity extends BaseActivity<ChatListBinding> implements OnItemClickListener
{

	/**
	 * Read once in initView to set letNoteMode and subjectName, which pick the texts shown and are
	 * passed to the adapter.
	 */
	public static final String EXTRA_START_LE_NOTE_MODE = "UploadImgsActivity.START_LE_NOTE_MODE";
	public static final String EXTRA_NOTE_NAME_SUBJECT_NAME = "UploadImgsActivity.NOTE_NAME_SUBJECT_NAME";

	/**
	 * One DrawItem per picture the device announced. It is written from worker threads in
	 * saveCurrentPic and savePenRecords as well as from the main thread.
	 */
	private List<DrawItem> records = new ArrayList<>();
	private UploadRecordAdapter adapter;
	private LinearLayoutManager layoutManager;

	/**
	 * Passed to setS on every pen that is finished, whether it was lifted normally or closed by
	 * force.
	 */
	private final long strokeTimeout = 500L;

	private DrawPerPen currentPen;
	private List<DrawPerPen> strokes = new ArrayList<>();
	private boolean penUp = true; // 是否已抬笔

	/**
	 * Set by setupCanvas: scale maps page units to bitmap pixels, and the offsets centre the
	 * scaled page inside the bitmap.
	 */
	private float scale = 1.0f;
	private float offsetX, offsetY;
	/**
	 * Set by onOneDataSent and cleared only by requestNextPic, so a second "one picture sent"
	 * message before the upload finishes does not start a second save.
	 */
	private boolean saving;

	private int currentIndex = 0, bitmapWidth = 0, bitmapHeight = 0;
	private int pageWidth = 0, pageHeight = 0, pageDuration = 0;
	private String deviceMac = null;
	private String subjectName;
	private boolean letNoteMode = false;
	private int penWidth = 2, penStyle = AppConstants.FLAG_MASK;
	/**
	 * When true, the next List<DrawPerPen> event is dropped once. openPlayback sets it so the
	 * stroke list this activity posts itself is not saved back.
	 */
	private boolean skipEvent = false;
	/**
	 * Offered on the main thread and polled by DotConsumerThread. The queue object is also the
	 * monitor used for wait and notifyAll.
	 */
	private final Queue<AFDot> dotQueue = new ConcurrentLinkedQueue<>();
	private DotConsumerThread dotThread = null;

	private android.os.PowerManager.WakeLock wakeLock;

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(String[] messages)
	{
		if ("ConnectBtActivity.scan_result".equals(messages[0]))
		{
			// The scan result is handled after a 200 ms delay; handleScanResult takes the device
			// address from messages[2].
			getMessageHandler().postDelayed(() ->
					handleScanResult(messages), 200);
			return;
		}
		if ("com.pritarel.Sketch Book AppContext.ui.btDraw.UploadImgsActivity.EDIT_RECORD_IMG_CLICK".equals(messages[0]))
		{
			skipEvent = true;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(String message)
	{
		// Device-layer notices: one picture has been fully sent, or the whole offline transfer is
		// over.
		if ("OFF_LINE_ONE_PIC_DATA_SEND_OVER".equals(message))
		{
			onOneDataSent();
			return;
		}
		if ("OFF_LINE_ALL_DATA_SEND_FINISH".equals(message))
		{
			onAllDataSent();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveDot(AFDot dot)
	{
		dotQueue.offer(dot);
		// notifyAll must be called while holding the queue's monitor, or it throws
		// IllegalMonitorStateException.
		synchronized (dotQueue)
		{
			dotQueue.notifyAll();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveMsg(TagGroup tagGroup)
	{
		switch (tagGroup.label)
		{
			// ids are [page width, page height, pen style, picture count]. The device has
			// answered, so the pending fallback to the connect screen is cancelled.
			case "01":
				getMessageHandler().removeCallbacks(connectRunnable);
				int[] values = tagGroup.ids;
				setupCanvas(values[0], values[1], values[2]);
				int numOfPic = values[3];
				if (numOfPic == 0)
				{
					String msg = letNoteMode ? getString(2131755655) : getString(2131755654);

					binding.subtitle.setText(msg);
					binding.subtitle.postDelayed(() -> showHintDialog(msg), 1000);
				}
				else
				{
					showProgress(activity, getString(2131755137));
					setEmptyViewVisible(false);
					if (letNoteMode)
					{
						binding.title.setText(getString(2131755649));
					}
					else
					{
						binding.title.setText(getString(2131755648));
					}
					for (int i = 0; i < numOfPic; i++)
					{
						// Placeholders: the progress case later stores the total in width and the
						// count so far in height. For example, a count of 3 adds three empty
						// items.
						records.add(new DrawItem((int) (pageWidth * scale), (int) (pageHeight * scale), 0L, "", penStyle));
					}
					adapter.notifyDataSetChanged();
					// Posted only when at least one picture is expected, so an empty device only
					// gets the hint dialog.
					EventBus.getDefault().post("START_MODE_HISTORY");
				}
				break;
			// ids are [count so far, total, picture number]. The number is 1-based, so picture 1
			// maps to index 0.
			case "OFF_LINE_DATA_PROGRESS":
				getMessageHandler().removeCallbacks(connectRunnable);
				values = tagGroup.ids;
				int current = values[0];
				pageDuration = values[1];
				currentIndex = values[2] - 1;
				DrawItem record = records.get(currentIndex);
				// Only the first progress message for a picture names it, using the current time
				// plus the total, and sets the width.
				if (TextUtils.isEmpty(record.getName()))
				{
					record.setName(ImageUtils.formatCurrentTime("yyyyMMdd_HH:mm:ss.") + pageDuration);
					record.setWidth(pageDuration);
				}
				records.get(currentIndex).setHeight(current);
				adapter.notifyItemChanged(currentIndex);
				break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final List<DrawPerPen> perPens)
	{
		// A list this activity posted itself is swallowed through skipEvent. Any other non-empty
		// list is rendered into the selected entry off the main thread.
		if (isListEmpty(perPens) || perPens.get(0) instanceof DrawPerPen)
			if (skipEvent)
			{
				skipEvent = false;
			}
			else if (null != perPens && !perPens.isEmpty())
			{
				ThreadUtils.execute(() -> savePenRecords(perPens));
			}
	}

	private void selectDevice(boolean isBle, String address)
	{
		// Once this address is stored, onConnectClicked asks for a scan instead of opening
		// ConnectBtActivity.
		deviceMac = address;
		adapter.setNoteMode(letNoteMode, subjectName);

		EventBus.getDefault().post(new String[]{"com.pritarel.edraw.ui.fragment.MainActivity.BT_CONNECT_SCANNED_MAC", address});
	}

	/**
	 * Fits the page into the free height first, with a 10 px margin, and falls back to fitting the
	 * width if the page is then too wide. footerLayout must already be measured. Example: view
	 * 600×1000 and page 800×500 give scale 990/500 = 1.98, but 800·1.98+10 > 600, so scale becomes
	 * 590/800 = 0.7375, bitmapWidth 590, offsetX 0 and offsetY (1000−368.75)/2 = 315.625.
	 */
	private void setupCanvas(int width, int height, int style)
	{
		pageWidth = width;
		pageHeight = height;
		AppPrefs.setBtDefaultSize(activityContext, width, height);
		this.penStyle = style;
		int screenH = ScreenUtil.getScreenHeight(activity);
		int viewH = screenH - DensityUtil.dp2px(activityContext, 120f);
		int viewW = binding.footerLayout.getWidth();
		bitmapHeight = viewH;
		bitmapWidth = viewW;
		scale = (viewH * 1f - 10f) / pageHeight;
		if (pageWidth * scale + 10f > viewW)
		{
			scale = (viewW * 1f - 10f) / pageWidth;
			bitmapWidth = (int) (pageWidth * scale);
		}
		offsetX = (bitmapWidth - pageWidth * scale) / 2f;
		offsetY = (viewH - pageHeight * scale) / 2f;
		binding.icon.setImageResource(2131623943);
		clearDialogs();
	}

	/**
	 * Runs when the whole transfer is over. With entries it shows a confirm dialog whose two
	 * buttons only dismiss it; with none it shows the empty view and its hint.
	 */
	private void onAllDataSent()
	{
		if (records.size() > 0)
		{
			String msg = getString(2131755652);
			binding.subtitle.setText(msg);
			binding.button.setText(getString(2131755651));
			binding.title.setText(getString(2131755652));
			showConfirmDialog(msg, new TwoButtonDialog.ButtonListener()
			{
				@Override
				public void onPositive(Dialog dialog)
				{
					if (null != dialog)
						dialog.dismiss();
				}

				@Override
				public void onNegative(Dialog dialog)
				{
					if (null != dialog)
						dialog.dismiss();
				}
			});
		}
		else
		{
			setEmptyViewVisible(true);
			if (letNoteMode)
			{
				binding.subtitle.setText(getString(2131755655));
			}
			else
			{
				binding.subtitle.setText(getString(2131755654));
			}
		}
	}

	private void onOneDataSent()
	{
		if (records.size() == 0)
		{
			showShortToast(getString(2131755126));
		}
		else
		{
			// A pen still down when the picture ends is closed at its last stored point, divided
			// by scale, and kept so it is part of the saved picture.
			if (null != currentPen && !currentPen.g_TouchUp())
			{
				PointBt point = (PointBt) currentPen.getI().get(currentPen.getI().size() - 1);
				currentPen.touchUp(point.getX() / scale, point.getY() / scale, 0);
				currentPen.s_TouchUp(true);
				currentPen.setS(strokeTimeout);
				strokes.add(currentPen);
			}
			if (!saving)
			{
				saving = true;
				// Sets the progress to its total, marking the entry complete before the save
				// starts.
				records.get(currentIndex).setHeight(pageDuration);
				ThreadUtils.execute(() -> saveCurrentPic());
			}
		}
	}

	private void requestNextPic()
	{
		// Strokes are cleared and saving reset before the device is asked for the next picture, so
		// that picture starts empty, with a new pen, and can be saved.
		strokes.clear();
		penUp = true;
		saving = false;
		if (!isListEmpty(records))
			adapter.notifyItemChanged(currentIndex);
		EventBus.getDefault().post("OFF_LINE_REQUEST_NEXT_PIC");
	}

	/**
	 * Runs on a worker thread and draws the strokes onto a white bitmap. After a
	 * ConcurrentModificationException a pen is drawn once more after 100 ms, because the main
	 * thread may still be changing it. The bitmap is saved under the time-based name, and that
	 * name is replaced with the returned path. The upload callback then requests the next picture.
	 * If any step throws, the error is only logged, so requestNextPic is not called and saving
	 * stays true.
	 */
	private void saveCurrentPic()
	{
		try
		{
			Thread.sleep(200);
			// DisableCircularReferenceDetect makes fastjson write repeated objects out in full
			// instead of as $ref references.
			records.get(currentIndex).setContent(JSON.toJSONString(strokes, SerializerFeature.DisableCircularReferenceDetect));
			Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(Color.WHITE);
			for (DrawPerPen perPen : strokes)
			{
				try
				{
					perPen.draw(null, null, null, canvas);
				}
				catch (ConcurrentModificationException e)
				{
					Thread.sleep(100);
					perPen.draw(null, null, null, canvas);
				}
			}

			Thread.sleep(100);
			String fileName = records.get(currentIndex).getName();
			String path = ImageUtils.saveBitmapToGallery(activity, fileName, bitmap);
			records.get(currentIndex).setName(path);
			adapter.runUploadAsync(activity, currentIndex, fileName, () -> requestNextPic());
		}
		catch (InterruptedException e)
		{
			Logger.log("-->>" + e.toString());
		}
		catch (Exception e)
		{
			Logger.log("-->>" + e.toString());
		}
	}

	private void handleScanResult(String[] values)
	{
		selectDevice(false, values[2]);
	}

	private void refreshCurrentItem()
	{
		adapter.notifyItemChanged(adapter.getSelectedPosition());
	}

	/**
	 * Runs on a worker thread for a list returned from playback. Each pen's drawn flag and draw
	 * mode are reset so it paints again onto the new canvas. The entry's name becomes the saved
	 * path, and the row is refreshed on the UI thread.
	 */
	private void savePenRecords(List perPens)
	{
		records.get(adapter.getSelectedPosition()).setContent(JSON.toJSONString(perPens, SerializerFeature.DisableCircularReferenceDetect));
		Bitmap bmp = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		canvas.drawColor(Color.WHITE);
		for (DrawPerPen p : (List<DrawPerPen>) perPens)
		{
			p.s_hasDrawed(false);
			p.s_DrawMode(1001);
			p.draw(null, null, null, canvas);
		}
		String name = records.get(adapter.getSelectedPosition()).getName();
		String path = ImageUtils.saveBitmapToGallery(activity, name, bmp);
		records.get(adapter.getSelectedPosition()).setName(path);
		runOnUiThread(() -> refreshCurrentItem());
	}

	private void showEmptyRecordToast()
	{
		clearDialogs();
		activity.showProgressDelayed(activity, getString(2131755419), 1500);
	}

	/**
	 * The list is posted 500 ms after the activity starts. skipEvent keeps this activity's own
	 * subscriber from saving that list back.
	 */
	private void openPlayback(DrawItem record, List records)
	{
		clearDialogs();
		Intent intent = new Intent(activityContext, PlayDrawActivity.class);
		intent.putExtra("PlayDrawActivity.w", record.getTypeId());
		intent.putExtra("PlayDrawActivity.pm", record.getStatus());
		intent.putExtra("PlayDrawActivity.h", record.getLayer());
		activityContext.startActivity(intent);
		skipEvent = true;
		getMessageHandler().postDelayed(() ->
				EventBus.getDefault().post(records), 500);
	}

	private void onRecordLoaded(final DrawItem record, final List records)
	{
		// DaoUtils may call back off the main thread, so both branches go through runOnUiThread. A
		// record with no stored draws only shows a timed message.
		if (record != null && records.isEmpty())
		{
			runOnUiThread(() -> showEmptyRecordToast());
			return;
		}
		runOnUiThread(() -> openPlayback(record, records));
	}

	private void loadRecord(int position)
	{
		DrawItem record = records.get(position);
		if (record == null)
		{
			return;
		}
		String filePath = record.getContent();
		// When content is set, the record is swapped for the one AppPrefs finds for that content.
		if (!TextUtils.isEmpty(filePath))
		{
			record = AppPrefs.getPicInfo(activityContext, record.getContent());
		}

		final DrawItem recordToLoad = record;
		DaoUtils.loadDrawsInPages(recordToLoad,
				(draws, drawList) -> onRecordLoaded(draws, drawList));
	}

	private void showHintDialog(final String reason)
	{
		DialogHelper2 dialog = getDialog();
		dialog.showSimpleDialog("", reason, getString(2131755612), (v) ->
		{
			dialog.dismissDialogs();
		}, false);
	}

	@Override
	public int getTitleBarId()
	{
		return 0;
	}

	@Override
	public void initView()
	{
		penWidth = AppPrefs.getDrawPenSize(activityContext);
		binding.footerText.setText(2131755662);
		if (getIntent() != null)
		{
			letNoteMode = getIntent().getBooleanExtra(EXTRA_START_LE_NOTE_MODE, false);
			subjectName = getIntent().getStringExtra(EXTRA_NOTE_NAME_SUBJECT_NAME);
		}
		layoutManager = new LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false);
		binding.list.setLayoutManager(layoutManager);
		adapter = new UploadRecordAdapter(activityContext, records);
		adapter.setNoteMode(letNoteMode, subjectName);
		adapter.setListener(this);
		binding.list.setAdapter(adapter);
		requestPermissionApi30(false, new PermissionUtils.LoadCallback()
		{
			@Override
			public void onPermissionGranted(int requestCode)
			{
				// The consumer thread and the first connection request start only after the
				// permission is granted. setDaemon has to come before start, or it throws
				// IllegalThreadStateException.
				dotThread = new DotConsumerThread();
				dotThread.setDaemon(true);
				dotThread.start();

				EventBus.getDefault().post("REQUEST_BD_STATE");
				// connectRunnable opens ConnectBtActivity unless a "01" or progress tag cancels it
				// within 500 ms.
				getMessageHandler().postDelayed(connectRunnable, 500);
			}
		});
	}

	@SuppressLint("CheckResult")
	@Override
	public void onContentReady()
	{
		clicksById(R.id.back).subscribe(o -> onBackClicked(o));
		// These two clicks are subscribed with empty handlers.
		clicksById(2131297208).subscribe(o -> {});
		clicksById(2131297209).subscribe(o -> {});
		clicksById(R.id.ic_close_normal).subscribe(o -> onCloseClicked(o));
		clicksById(R.id.icon_connect_normal).subscribe(o -> onConnectClicked(o));
	}

	@Override
	public void onItemLongClick(View v, int position)
	{
	}

	@Override
	public void onItemClick(View v, int position)
	{
		// Loading runs on a worker thread. The progress it shows is closed by clearDialogs in
		// showEmptyRecordToast or openPlayback.
		showProgressCancelable(activity, "", true);
		ThreadUtils.execute(() -> loadRecord(position));
	}

	@Override
	public ChatListBinding inflateBinding()
	{
		return ChatListBinding.inflate(getLayoutInflater());
	}

	public void exitHistoryMode(boolean quit)
	{
		if (quit)
		{
			EventBus.getDefault().post("QUIT_MODE_HISTORY");

			// Calls super.onBackPressed directly because this class's onBackPressed calls back
			// into this method.
			super.onBackPressed();
		}
	}

	@Override
	public void onBackPressed()
	{
		exitHistoryMode(true);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onConnectionState(ConnectionStateEvent event)
	{
		switch (event.state)
		{
			// State 1 shows a message only when isSingleInstance is true. State 4 switches the
			// icon, shows the empty view and asks the board to reconnect.
			case 1:
				if (isSingleInstance())
				{
					getLoadingHelper().showMessage(getString(2131755178));
				}
				break;
			case 4:
				binding.icon.setImageResource(2131623942);
				setEmptyViewVisible(true);
				showProgress(activity, getString(2131755138));

				EventBus.getDefault().post("REQUEST_RECONNECT_BOARD");
				break;
		}
	}

	@Override
	protected void onDestroy()
	{
		// The interrupt ends the consumer's wait through InterruptedException, after which run
		// returns. While dots are still queued, it takes effect at the next wait.
		if (dotThread != null)
			dotThread.interrupt();
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		try
		{
			// The lock is acquired in onResume and dropped here, so the screen is held on only
			// while this activity is in front.
			if (wakeLock != null)
			{
				wakeLock.release();
				wakeLock = null;
			}
		}
		catch (Exception e)
		{
			onError(e.toString());
		}
	}

	private void onBackClicked(Object o) throws Exception
	{
		onBackPressed();
	}

	private void onCloseClicked(Object o) throws Exception
	{
		onBackPressed();
	}

	private void onConnectClicked(Object o) throws Exception
	{
		// With the permission check failing or no address stored, opens ConnectBtActivity with
		// this activity's own intent, so its extras carry over. Otherwise it asks the device layer
		// to scan.
		if (!PermissionUtils.isGranted(125) || TextUtils.isEmpty(deviceMac))
		{
			getIntent().setClass(activityContext, ConnectBtActivity.class);
			activityContext.startActivity(getIntent());
		}
		else
		{
			EventBus.getDefault().post("REQUEST_START_SCAN_DEVICE");
		}
	}

	private void setEmptyViewVisible(boolean empty)
	{
		// The empty view is shown only when it is asked for and there are no entries; otherwise
		// the list is shown.
		if (empty && records.size() == 0)
		{
			binding.subtitle.setVisibility(View.VISIBLE);
			binding.list.setVisibility(View.GONE);
		}
		else
		{
			binding.list.setVisibility(View.VISIBLE);
			binding.subtitle.setVisibility(View.GONE);
		}
	}

	/**
	 * Drains dots posted by onReceiveDot. Each dot is handed to the UI thread, so penUp,
	 * currentPen and strokes change only on the main thread. The loop ends when onDestroy
	 * interrupts the thread; it is a daemon so it does not keep the process alive.
	 */
	private final class DotConsumerThread extends Thread
	{
		@Override
		public void run()
		{
			setName(DotConsumerThread.class.getSimpleName());
			while (true)
			{
				if (!dotQueue.isEmpty())
				{
					// Dots are posted to the UI thread in poll order, so strokes build up in the
					// order the dots arrived.
					final AFDot dot = dotQueue.poll();
					if (dot != null)
					{
						runOnUiThread(() ->
						{
							float x = dot.x;
							float y = dot.y;
							float pressure = dot.reserved;
							// Type 0 starts a pen when penUp is true and moves it otherwise. Type
							// 1 lifts it.
							switch (dot.type)
							{
								case 0:
									if (penUp)
									{
										// A previous pen that was never lifted is closed with the
										// stroke timeout and kept before a new pen replaces it.
										if (currentPen != null && !currentPen.g_TouchUp())
										{
											currentPen.s_TouchUp(true);
											currentPen.setS(strokeTimeout);
											strokes.add(currentPen);
										}
										penUp = false;

										currentPen = new DrawPerPen(penWidth, DrawPerPen.int2HexColor(Color.BLACK), penStyle);

										currentPen.s_DrawMode(1001);
										currentPen.s_DrawRate(scale);
										// The pen draws into the centred, scaled page area worked
										// out by setupCanvas.
										currentPen.setReSizeXy(offsetX, offsetY,
												(int) (pageWidth * scale), (int) (pageHeight * scale));
										currentPen.touchDown(x, y, pressure);

									}
									else
									{
										if (currentPen != null)
										{
											currentPen.touchMove(x, y, pressure);
										}
										else
											penUp = true;
									}
									break;
								case 1:
									// g_TouchUp stops a pen that is already finished from being
									// added to strokes twice.
									if (currentPen != null && !currentPen.g_TouchUp())
									{
										currentPen.touchUp(x, y, pressure);
										currentPen.setS(strokeTimeout);
										strokes.add(currentPen);
									}
									penUp = true;
									break;
							}
						});
					}
				}
				else
				{
					try
					{
						synchronized (dotQueue)
						{
							// Checked again under the monitor, so a dot offered just before is not missed.
							if (dotQueue.isEmpty()) dotQueue.wait();
						}
					}
					catch (InterruptedException e)
					{
						Logger.logTag(simpleName, "DotConsumerThread:" + e);
						return;
					}
				}
			}
		}
	}

	/**
	 * Posted from initView and removed by onReceiveMsg once the device reports.
	 */
	private Runnable connectRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			getIntent().setClass(activityContext, ConnectBtActivity.class);
			activityContext.startActivity(getIntent());
		}
	};

	@Override
	protected void onRestart()
	{
		super.onRestart();
		// Re-attaching the same adapter makes the list bind all its rows again.
		binding.list.setAdapter(adapter);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (wakeLock == null)
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			android.os.PowerManager pm = (android.os.PowerManager) getSystemService(POWER_SERVICE);
			wakeLock = pm.newWakeLock(
					PowerManager.SCREEN_BRIGHT_WAKE_LOCK
							| PowerManager.ON_AFTER_RELEASE, simpleName);
		}
		// Not reference counted, so repeated acquires on each resume are all freed by the single
		// release in onPause.
		wakeLock.setReferenceCounted(false);
		wakeLock.acquire(600 * 1000L /*10 minutes*/);
	}


}
