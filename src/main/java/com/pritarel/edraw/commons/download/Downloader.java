/*
 * Downloads a URL to a local file and reports progress and the outcome to a DownloadListener. The
 * constructor builds an OkHttp client whose interceptor wraps each response body for progress, and
 * uses it in a Retrofit instance. download() then fetches and writes the file on IO threads and
 * reports the path or the error on the main thread. All subscriptions go into one static
 * container, so dispose() cancels the downloads of every instance.
 */
package com.pritarel.edraw.commons.download;

import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class Downloader {
    private static final String TAG = "g";

    /**
     * Applies to connecting only; read and write timeouts keep OkHttp's defaults.
     */
    private static final int TIMEOUT_SECONDS = 15;
    private Retrofit api;
    private static int BUFFER_SIZE = 8 * 1024;
    private DownloadListener listener;
    /**
     * Static, so shared by every Downloader; holds each download's subscription until dispose()
     * clears it.
     */
    private static CompositeDisposable disposables = new CompositeDisposable();

    public Downloader(String baseUrl, DownloadListener listener) {
        this.listener = listener;
        OkHttpClient httpClient = new OkHttpClient.Builder()
            .addInterceptor(new ProgressInterceptor(listener))
                .retryOnConnectionFailure(true)
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build();
        api = new Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(httpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * clear() disposes every held subscription but leaves the container usable for later
     * downloads.
     */
    public static void dispose() {
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * Does nothing for a null or empty path or a missing file; the result of delete() is ignored.
     */
    public static void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    private void saveStream(String path, InputStream responseStream) throws Exception {
        writeToFile(responseStream, path);
    }

    /**
     * Creates missing parent folders and the file, then copies the stream in BUFFER_SIZE chunks;
     * FileOutputStream without append truncates an existing file. Any IOException is rethrown
     * unchecked so the Rx chain routes it to onError.
     */
    private void writeToFile(InputStream inputStream, String filePath) {

        File file = new File(filePath);
        if (!file.exists()) {
            File folder = file.getParentFile();
            try {
                if (!(folder == null || folder.exists())) {
                    folder.mkdirs();
                }
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                // The finally below is not reached on this path, so the input stream is closed
                // here before rethrowing.
                try {
                    inputStream.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
                throw new RuntimeException("IOException: " + e.getMessage(), e);
            }
        }

        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            byte data[] = new byte[BUFFER_SIZE];
            int count;
            // read returns -1 at end of stream; these reads also drive ProgressResponseBody's
            // progress callbacks, on this IO thread.
            while ((count = inputStream.read(data, 0, BUFFER_SIZE)) != -1) {
                bos.write(data, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException("IOException:" + e.getMessage(), e);
        } finally {
            // Both streams are closed even when the copy fails; bos is still null if opening the
            // file threw.
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * onStart runs on the caller's thread before the request starts. doOnNext blocks the IO thread
     * until the whole file is written, so onSuccess fires only after the copy; a write failure
     * becomes onError with the exception's toString().
     */
    public void download(String url, String path) {
        listener.onStart();
        api.create(DownloadApi.class)
                .downloadFile(url)
                .subscribeOn(Schedulers.io())
                .map(ResponseBody::byteStream)
                .observeOn(Schedulers.io())
                .doOnNext(inputStream -> saveStream(path, inputStream))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<InputStream>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(InputStream inputStream) {
                        getListener(Downloader.this).onSuccess(path);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getListener(Downloader.this).onError(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    static DownloadListener getListener(Downloader downloader) {
        return downloader.listener;
    }

    static CompositeDisposable getDisposables() {
        return disposables;
    }
}
