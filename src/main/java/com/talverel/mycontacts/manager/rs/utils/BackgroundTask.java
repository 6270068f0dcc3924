package com.talverel.mycontacts.manager.rs.utils;

import android.app.Activity;

/**
 * Runs onPreExecute on the calling thread, doInBackground on a new thread, then onPostExecute on
 * the activity's main thread.
 */
public abstract class BackgroundTask {

    private final Activity activity;

    public BackgroundTask(Activity activity) {
        this.activity = activity;
    }

    public void onPreExecute() {
    }

    public abstract void doInBackground();

    public abstract void onPostExecute();

    public void execute() {
        onPreExecute();
        new Thread(new Runnable() {
            @Override
            public void run() {
                doInBackground();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute();
                    }
                });
            }
        }).start();
    }
}
