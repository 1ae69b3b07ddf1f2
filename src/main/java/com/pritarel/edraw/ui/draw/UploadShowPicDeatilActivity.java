/*
 * Shows a picture full screen, decoded from a file path that arrives as a String event, and closes
 * on any tap.
 */
package com.pritarel.edraw.ui.draw;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.pritarel.edraw.commons.base.BaseActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ui.binding.PhotoPageBinding;

public class UploadShowPicDeatilActivity extends BaseActivity<PhotoPageBinding>
{


	@Override
	public int getTitleBarId()
	{
		return 0;
	}

	@Override
	public void initView()
	{
		binding.photoView.setOnPhotoTapListener((v, x, y) -> onPhotoTap(v, x, y));
	}

	/**
	 * The caller (UploadRecordAdapter) posts the picture's path 500 ms after starting this screen.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(String path)
	{
		// The file is decoded on the main thread. An unreadable path returns null, and the view is
		// left empty.
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap != null)
		{
			// Posting defers setting the image to a later pass of the main loop.
			getMessageHandler().post(() -> showBitmap(bitmap));
		}
	}

	@Override
	protected boolean isLightStatusBar()
	{
		return true;
	}

	@Override
	public PhotoPageBinding inflateBinding()
	{
		return PhotoPageBinding.inflate(getLayoutInflater());
	}

	private void onPhotoTap(View view, float x, float y)
	{
		onBackPressed();
	}

	private void showBitmap(Bitmap bitmap)
	{
		binding.photoView.setImageBitmap(bitmap);
	}

}
