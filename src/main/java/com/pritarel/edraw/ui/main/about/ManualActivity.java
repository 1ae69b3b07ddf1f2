/*
 * Shows the user manual as a PDF below a tab indicator. initData sets up the tab strip and then
 * takes the manual address from AppUtils.getMenuUrl. downloadManual loads a copy already in
 * MENU_DIR; otherwise it downloads one and loads it on success, deleting the file if the download
 * fails. Download callbacks switch to the UI thread before touching views or dialogs. The loading
 * overlay shown when a download starts is dismissed when a page renders or when the download
 * finishes or fails.
 */
package com.pritarel.edraw.ui.main.about;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.pritarel.edraw.commons.base.BaseActivity;
import com.pritarel.edraw.commons.download.DownloadListener;
import com.pritarel.edraw.commons.download.Downloader;
import com.pritarel.edraw.ui.AppConstants;
import com.pritarel.edraw.ui.main.about.adapter.TabTitleAdapter;
import com.pritarel.edraw.util.AppUtils;
import com.pritarel.edraw.util.FileUtils;
import com.pritarel.edraw.widget.scrollIndicator.IndicatorViewPager;
import com.pritarel.edraw.widget.scrollIndicator.ScrollIndicatorView;
import com.pritarel.edraw.widget.scrollIndicator.slidebar.ScrollBar;

import java.io.File;

import app.ui.binding.PdfViewerBinding;
import com.pritarel.edraw.widget.scrollIndicator.TransitionTextListener;

public class ManualActivity extends BaseActivity<PdfViewerBinding> {

    private ScrollIndicatorView scrollIndicatorView;
    private String sourcePath;
    /**
     * Where the manual is stored. The download callbacks also read it, so it is set before the
     * download begins.
     */
    private String localPath;

    private void loadManual(String destination) {
        // Nothing loads when the view is missing or the path is empty.
        if (binding.pdfView != null && !TextUtils.isEmpty(destination)) {
            // spacing is set twice, and the later call, 0, is the value the builder keeps.
            binding.pdfView.fromFile(new File(destination))
                    .enableSwipe(true)
                    .swipeHorizontal(false)
                    .enableDoubletap(true)
                    .defaultPage(0)
                    .onRender((page, pageOffset, positionOffsetPixels) -> onPageTransition(page, pageOffset, positionOffsetPixels))
                    .spacing(20).enableAnnotationRendering(false)
                    .password(null)
                    .scrollHandle(null)
                    .enableAntialiasing(true)
                    .spacing(0)
                    .load();

        }
    }

    /**
     * Used only to hide the loading overlay once the PDF draws; the page values are ignored.
     */
    private void onPageTransition(int page, float pageOffset, float positionOffsetPixels) {
        getLoadingHelper().dismiss();
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void initData() {
        binding.imageView.setVisibility(View.VISIBLE);
        binding.imageView.setOnClickListener((view) -> onBackClick(view));
        ViewPager viewPager = (ViewPager) findViewById(2131297224);
        scrollIndicatorView = (ScrollIndicatorView) findViewById(2131297034);
        float dimen;
        // Chinese locales get 16 and all others 12, and the selected tab is 1.2 times larger,
        // giving 19.2 or 14.4.
        if (AppUtils.isChinese(activityContext) || AppUtils.isTraditionalChinese(activityContext)) {
            dimen = 16;
        } else {
            dimen = 12;
        }
        float textSize = dimen;
        float selectSize = textSize * 1.2f;
        TransitionTextListener converter = new TransitionTextListener().setColor(Color.WHITE, Color.WHITE)
                .setSize(selectSize, textSize);
        scrollIndicatorView.setOnTransitionListener(converter);
        scrollIndicatorView.setScrollBar(new ScrollBar(this, Color.WHITE, 4));
        // Keeps up to 20 pages on each side of the current one alive, so switching tabs does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(20);
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(scrollIndicatorView, viewPager);
        indicatorViewPager.setAdapter(new TabTitleAdapter(activity));
        indicatorViewPager.setPageOffscreenLimit(20);
        indicatorViewPager.setCurrentItem(0, false);
        sourcePath = AppUtils.getMenuUrl(this);
        if (!TextUtils.isEmpty(sourcePath)) {
            // The substring starts at the last "/", so fileName keeps the slash: "a/b/manual.pdf"
            // gives "/manual.pdf", which is then appended to MENU_DIR.
            String fileName = sourcePath.substring(sourcePath.lastIndexOf("/", sourcePath.length()));
            downloadManual(sourcePath, fileName);
        }
    }

    private void downloadManual(String url, String fileName) {
        localPath = AppConstants.MENU_DIR.concat(fileName);
        // A file already present is loaded straight away with no download.
        if (FileUtils.fileExists(localPath)) {
            loadManual(localPath);
        } else {

            DownloadListener downloadListener = new DownloadListener() {
                /**
                 * 下载成功
                 */
                @Override
                public void onSuccess(String path) {
                    runOnUiThread(() -> openLocalManual());
                }

                /**
                 * 进度
                 *
                 * @param progress 进度
                 */
                @Override
                public void onProgress(int progress) {
                }

                /**
                 * 下载开始
                 */
                @Override
                public void onStart() {
                    runOnUiThread(() -> showProgress());
                }

                /**
                 * 下载异常
                 */
                @Override
                public void onError(String message) {
                    runOnUiThread(() -> onDownloadFailed(message));
                }

                private void showProgress() {
                    getLoadingHelper().showLoading("...");
                }

                private void onDownloadFailed(String message) {
                    getLoadingHelper().dismiss();
                    showConfirmDialog(message, null);
                    // Removing the failed file makes the next visit download again instead of
                    // loading a broken copy.
                    FileUtils.getInstance().deleteRecursively(new File(localPath));
                }

                private void openLocalManual() {
                    getLoadingHelper().dismiss();
                    if (FileUtils.fileExists(localPath)) {
                        loadManual(localPath);
                    }
                }
            };

            // 下载
            Downloader downloader = new Downloader(AppConstants.API_FILE_HOST, downloadListener);
            downloader.download(url, localPath);
        }
    }

    @Override
    public int getTitleBarId() {
        return 0;
    }

    @Override
    public PdfViewerBinding inflateBinding() {
        return PdfViewerBinding.inflate(getLayoutInflater());
    }

}
