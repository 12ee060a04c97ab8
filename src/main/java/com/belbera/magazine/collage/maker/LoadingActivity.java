/*
 * Splash screen that runs a timed countdown in the background and moves a progress bar at each
 * step. When the countdown ends it opens WelcomeActivity, tries the interstitial and closes
 * itself. The activity owns one LoadingTask, started in onCreate and cancelled on back or destroy.
 * A cancelled AsyncTask skips onPostExecute, so cancelling prevents the welcome step.
 */
package com.belbera.magazine.collage.maker;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;

public class LoadingActivity extends Activity {
    private LoadingTask loadingTask;
    private ProgressBar progressBar;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(loadingTask!=null){
            loadingTask.cancel(true);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        this.progressBar = (ProgressBar) findViewById(R.id.testSummaryProgressBar);
        loadingTask = new LoadingTask(this);
        loadingTask.execute();
    }

    @Override
    protected void onDestroy() {
        // A rotation makes a new activity with its own task, so this one's task must not open the
        // welcome screen too.
        loadingTask.cancel(true);
        super.onDestroy();
    }

    private static class LoadingTask extends AsyncTask<Void, Integer, Void> {
        /**
         * Held weakly so the running task does not keep a closed activity alive.
         */
        private WeakReference<LoadingActivity> activityRef;
        private AdManager adManager;

        LoadingTask(LoadingActivity activity) {
            activityRef = new WeakReference<>(activity);
            // Made when the task is made, so the interstitial loads during the countdown and may
            // be ready at its end.
            adManager = new AdManager(activityRef.get());
        }

        @Override
        protected Void doInBackground(Void... params) {
            return runLoading(params);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            showWelcome(aVoid);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            updateProgress(values);
        }

        protected void updateProgress(Integer... values) {
            super.onProgressUpdate(values);
            activityRef.get().progressBar.setProgress(values[0]);
        }

        protected Void runLoading(Void... params) {
            try {
                synchronized (this) {
                    int counter = 0;
                    // The counter runs from 0 to 5, giving six 800 ms waits (about 4.8 s) and
                    // publishing 20, 40, up to 120.
                    while (counter <= 5) {
                        // wait needs the task's monitor, hence the synchronized block. An
                        // interrupt from cancel(true) throws out of the loop early.
                        this.wait(800);
                        counter++;
                        // publishProgress hands each value to the main thread, where
                        // updateProgress sets the bar.
                        publishProgress(counter * 20);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();

            }
            return null;
        }

        protected void showWelcome(Void aVoid) {
            super.onPostExecute(aVoid);
            LoadingActivity activity = activityRef.get();
            Intent intent = new Intent(activity, WelcomeActivity.class);
            activity.startActivity(intent);
            adManager.showAdAndReload();
            activity.finish();
        }
    }
}
