/*
 * Registers a job that the system runs whenever the device contacts, or any entry beneath them,
 * change. scheduleJob builds the job under a fixed id, keeps it in a static field and hands it to
 * the scheduler, while the two callbacks only log.
 */
package com.talverel.mycontacts.manager.rs.services;

import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.ContactsContract;
import android.util.Log;

import com.talverel.mycontacts.manager.rs.sqlite.SQLiteContacts;

@SuppressLint("NewApi")
public class ContactJobService extends JobService {
    public static final int JOB_SERVICE_JOB_ID = 1;

    private static JobInfo JOB_INFO;

    SQLiteContacts SQLite_contacts;
    private int mContactCount;

    Handler handler =null;
    HandlerThread thread;


    @Override
    public boolean onStartJob(JobParameters params) {
        Log.e("Job Service:","Job Service Start...");
        // Returning false tells the system the work is already finished, so it releases the job at
        // once.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.e("Job Service:","Job Service Stop...");
        // False asks the system not to reschedule this run after a stop.
        return false;
    }

    public static JobScheduler scheduleJob(Context context) {
        Log.e("Job Service:","Schedule Job Start...");
        JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
        ComponentName serviceName = new ComponentName("com.talverel.mycontacts.manager.rs", ContactJobService.class.getName());
        // A fixed id means each call replaces any job already scheduled under id 1 instead of
        // adding another.
        JobInfo.Builder builder = new JobInfo.Builder(JOB_SERVICE_JOB_ID, serviceName);
        // The job runs when the contacts change, at most 500 ms after the change.
        builder.addTriggerContentUri(new JobInfo.TriggerContentUri(ContactsContract.Contacts.CONTENT_URI,
                JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS));
        builder.setTriggerContentMaxDelay(500);
        JOB_INFO = builder.build();

        // With no scheduler service, nothing is scheduled and null is returned.
        if (jobScheduler != null) {
            jobScheduler.schedule(JOB_INFO);
        }
        return jobScheduler;
    }
}
