/*
 * A foreground service that MainActivity starts when it is not running. Each start command records
 * the service as the static instance, attaches a callback to the crash handler, reports low-memory
 * devices, relaunches MainActivity in a new task and posts the player notification as its
 * foreground notification. It registers the headset and Bluetooth A2DP receivers once, and the
 * running flag set last is what MainActivity checks. It also keeps ServiceTask objects by int id,
 * which other classes read or cancel through the static helpers.
 */
package com.torsario.myeslpod;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.bluetooth.BluetoothA2dp;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.SparseArray;

import unnamed.AnalyticsReporter;
import unnamed.BluetoothReceiver;
import unnamed.HeadsetReceiver;
import unnamed.MediaBinder;
import unnamed.CrashCallback;
import unnamed.PlayerNotification;
import unnamed.App;
import unnamed.PlayMediaStub;
import unnamed.ServiceTask;
import unnamed.CrashLogger;
import unnamed.CrashHandler;

public class MainService extends Service {
    /**
     * Set at the end of onStartCommand; MainActivity reads it to choose between launching this
     * service and building its screen.
     */
    static boolean running = false;

    private HeadsetReceiver headsetReceiver = new HeadsetReceiver();
    private BluetoothReceiver bluetoothReceiver = new BluetoothReceiver();

    private static MainService instance;

    // service state
    private static int serviceState = 0;

    /**
     * Static, so the check in onStartCommand holds across repeated start commands.
     */
    private static boolean receiversRegistered = false;

    private PlayMediaStub binder;

    /**
     * Tasks keyed by int id. removeTask cancels a task before removing it and ignores an unknown
     * id.
     */
    private SparseArray activeTasks = new SparseArray();

    public static MainService getInstance() {
        return instance;
    }

    public static void setServiceState(int state) {
        serviceState = state;
    }

    /**
     * The long id is narrowed with an int cast, so an id outside the int range wraps to a
     * different key.
     */
    private void cancelTaskById(long id) {
        removeTask((int) id);
    }

    public static void setInstance(MainService instance) {
        MainService.instance = instance;
    }

    public static void cancelTask(MainService instance, int id) {
        instance.removeTask(id);
    }

    public static void cancelTaskById(MainService instance, long id) {
        instance.cancelTaskById(id);
    }

    public static int getServiceState() {
        return serviceState;
    }

    public static SparseArray getActiveTasks(MainService instance) {
        return instance.activeTasks;
    }

    private void removeTask(int id) {
        ServiceTask task = (ServiceTask) activeTasks.get(id);
        if (task != null) {
            task.cancel();

            activeTasks.delete(id);
        }
    }

    private void installCrashHandler() {
        // set crash log environment
        CrashLogger.install(this);
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The callback is attached only when the current default handler is a CrashHandler; any
        // other handler is left as it is.
        if (handler instanceof CrashHandler) {
            ((CrashHandler) handler).setCallback(new CrashCallback(this, this));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Below Jelly Bean no binder is built, so binding returns whatever binder already holds,
        // or null if nothing was set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            binder = new MediaBinder(this);
        }

        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(headsetReceiver);
        unregisterReceiver(bluetoothReceiver);
        // a service started again in this process registers its own
        receiversRegistered = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        setInstance(this);
        installCrashHandler();

        // check memory
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (am != null) {
            int memoryClass = am.getMemoryClass();
            // getMemoryClass is the per-app heap limit in megabytes; below 24 the device counts as
            // low-memory and the value is reported.
            if (memoryClass < 24) {
                // low-memory device
                App.markReady();

                AnalyticsReporter.sendSimple(this, "SMALL_MEMORY", String.valueOf(memoryClass));
            }
        }

        // pre-load main activity
        Intent preloadIntent = new Intent(this, MainActivity.class);
        preloadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(preloadIntent);

        PlayerNotification.init(getApplicationContext());

        Notification notification = PlayerNotification.getNotification();

        PlayerNotification.showMainNotification(getApplicationContext());
        // Uses notification id 1, and startForeground keeps the service in the foreground while
        // that notification shows.
        startForeground(1, notification);

        if (!receiversRegistered) {
            IntentFilter headsetFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
            registerReceiver(headsetReceiver, headsetFilter);

            IntentFilter bluetoothFilter = new IntentFilter();
            bluetoothFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
            bluetoothFilter.addAction(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED);
            registerReceiver(bluetoothReceiver, bluetoothFilter);

            receiversRegistered = true;
        }

        running = true;

        // With START_NOT_STICKY, a service killed by the system is not restarted until something
        // starts it again.
        return START_NOT_STICKY;
    }
}
