package task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import util.Logger;

/**
 * Work off the main thread: onPreExecute and onPostExecute run on the main thread, doInBackground
 * on a worker thread with the target given to the constructor (null when none).
 */
public abstract class BackgroundTask<I, O> {
    public static final String TAG = "BackgroundTask";
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final I target;

    public BackgroundTask() {
        this(null);
    }

    public BackgroundTask(I target) {
        this.target = target;
    }

    public I getTarget() {
        return target;
    }

    public void onPreExecute() {
    }

    public abstract O doInBackground(I input);

    public void onPostExecute(O result) {
    }

    public void execute() {
        onPreExecute();
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try {
                O result = doInBackground(target);
                main.post(() -> onPostExecute(result));
            } catch (Exception e) {
                // 出错时不回调
                Logger.error(TAG, e);
            }
        });
    }
}
