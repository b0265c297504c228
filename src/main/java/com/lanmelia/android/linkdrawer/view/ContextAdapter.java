/*
 * Presents itself as a Context but hands every call to the context on top of contextStack, or to
 * the base context given at construction when the stack is empty. Public Context methods forward
 * directly through currentContext(). Hidden platform methods go through invokeOnContext, which
 * finds them by reflection on the current context's runtime class and turns failures into defaults
 * such as null, 0 or false. The target is chosen afresh on each call, so pushing or popping
 * redirects every later call without rebuilding the adapter. The class only peeks at the stack;
 * pushing and popping are left to whoever holds the public field.
 */
package com.lanmelia.android.linkdrawer.view;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.UserHandle;
import android.view.Display;
import android.view.DisplayAdjustments;

import com.lanmelia.android.linkdrawer.TagLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Stack;

/**
 * 컨텍스트와 컨텍스트 스택의 미묘한 차이를 숨기는 어댑터
 */
public class ContextAdapter extends Context {
    /**
     * Used only by invokeOnContext, to log reflective calls that could not be made or that threw.
     */
    private static final TagLogger LOG = new TagLogger(ContextAdapter.class.getSimpleName());
    /**
     * Fallback target whenever contextStack is empty; if it is null, currentContext() returns null
     * on an empty stack and every forwarded call throws NullPointerException.
     */
    private final Context baseContext;

    /**
     * Raw stack whose top decides where calls go. Entries are cast to Context on each peek, so a
     * pushed non-Context object makes the next forwarded call throw ClassCastException. Nothing in
     * this class pushes or pops, so its contents are the holder's responsibility, and any change
     * is seen by the very next call.
     */
    public final Stack contextStack = new Stack();

    /**
     * The stack starts empty, so until something is pushed the adapter behaves exactly like the
     * base context.
     */
    public ContextAdapter(Context baseContext) {
        this.baseContext = baseContext;
    }

    /**
     * Resolves the delegate for one call: with an empty stack it is baseContext; after pushing A
     * and then B it is B, and after popping B it is A again. Every forwarding method calls this on
     * each invocation rather than caching the result.
     */
    private Context currentContext() {
        return contextStack.isEmpty() ? baseContext : (Context) contextStack.peek();
    }

    @Override
    public AssetManager getAssets() {
        // Objects handed out by this and the other getters belong to the context current at the
        // moment of the call, so an AssetManager or Resources fetched before a push keeps reading
        // from the old context afterwards.
        return currentContext().getAssets();
    }

    @Override
    public Resources getResources() {
        return currentContext().getResources();
    }

    @Override
    public PackageManager getPackageManager() {
        return currentContext().getPackageManager();
    }

    @Override
    public ContentResolver getContentResolver() {
        return currentContext().getContentResolver();
    }

    @Override
    public Looper getMainLooper() {
        return currentContext().getMainLooper();
    }

    @Override
    public Context getApplicationContext() {
        // Returns the current context's application context, not this adapter, so code that stores
        // the result no longer follows changes to the stack.
        return currentContext().getApplicationContext();
    }

    @Override
    public void setTheme(int resid) {
        // Sets the theme on the current context only; after that context is popped, getTheme
        // reports the theme of whichever context is exposed underneath.
        currentContext().setTheme(resid);
    }

    @Override
    public Resources.Theme getTheme() {
        return currentContext().getTheme();
    }

    @Override
    public ClassLoader getClassLoader() {
        return currentContext().getClassLoader();
    }

    @Override
    public String getPackageName() {
        return currentContext().getPackageName();
    }

    @Override
    public ApplicationInfo getApplicationInfo() {
        return currentContext().getApplicationInfo();
    }

    @Override
    public String getPackageResourcePath() {
        return currentContext().getPackageResourcePath();
    }

    @Override
    public String getPackageCodePath() {
        return currentContext().getPackageCodePath();
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        // Preference, file, directory and database names are resolved against the current context,
        // so the same name can reach different storage depending on what is on top of the stack at
        // the call.
        return currentContext().getSharedPreferences(name, mode);
    }

    @Override
    public FileInputStream openFileInput(String name) throws FileNotFoundException {
        return currentContext().openFileInput(name);
    }

    @Override
    public FileOutputStream openFileOutput(String name, int mode) throws FileNotFoundException {
        return currentContext().openFileOutput(name, mode);
    }

    @Override
    public boolean deleteFile(String name) {
        return currentContext().deleteFile(name);
    }

    @Override
    public File getFileStreamPath(String name) {
        return currentContext().getFileStreamPath(name);
    }

    @Override
    public File getFilesDir() {
        return currentContext().getFilesDir();
    }

    @Override
    public File getExternalFilesDir(String type) {
        return currentContext().getExternalFilesDir(type);
    }

    @Override
    public File[] getExternalFilesDirs(String type) {
        return currentContext().getExternalFilesDirs(type);
    }

    @Override
    public File getObbDir() {
        return currentContext().getObbDir();
    }

    @Override
    public File[] getObbDirs() {
        return currentContext().getObbDirs();
    }

    @Override
    public File getCacheDir() {
        return currentContext().getCacheDir();
    }

    @Override
    public File getExternalCacheDir() {
        return currentContext().getExternalCacheDir();
    }

    @Override
    public File[] getExternalCacheDirs() {
        return currentContext().getExternalCacheDirs();
    }

    @Override
    public String[] fileList() {
        return currentContext().fileList();
    }

    @Override
    public File getDir(String name, int mode) {
        return currentContext().getDir(name, mode);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        return currentContext().openOrCreateDatabase(name, mode, factory);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return currentContext().openOrCreateDatabase(name, mode, factory, errorHandler);
    }

    @Override
    public boolean deleteDatabase(String name) {
        return currentContext().deleteDatabase(name);
    }

    @Override
    public File getDatabasePath(String name) {
        return currentContext().getDatabasePath(name);
    }

    @Override
    public String[] databaseList() {
        return currentContext().databaseList();
    }

    @Override
    public Drawable getWallpaper() {
        return currentContext().getWallpaper();
    }

    @Override
    public Drawable peekWallpaper() {
        return currentContext().peekWallpaper();
    }

    @Override
    public int getWallpaperDesiredMinimumWidth() {
        return currentContext().getWallpaperDesiredMinimumWidth();
    }

    @Override
    public int getWallpaperDesiredMinimumHeight() {
        return currentContext().getWallpaperDesiredMinimumHeight();
    }

    @Override
    public void setWallpaper(Bitmap bitmap) throws IOException {
        currentContext().setWallpaper(bitmap);
    }

    @Override
    public void setWallpaper(InputStream data) throws IOException {
        currentContext().setWallpaper(data);
    }

    @Override
    public void clearWallpaper() throws IOException {
        currentContext().clearWallpaper();
    }

    @Override
    public void startActivity(Intent intent) {
        // The intent is passed through unchanged, so whether starting an activity needs
        // FLAG_ACTIVITY_NEW_TASK depends on the kind of context currently on top, not on the
        // adapter.
        currentContext().startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        currentContext().startActivity(intent, options);
    }

    @Override
    public void startActivities(Intent[] intents) {
        currentContext().startActivities(intents);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        currentContext().startActivities(intents, options);
    }

    @Override
    public void startIntentSender(IntentSender intent, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags) throws IntentSender.SendIntentException {
        currentContext().startIntentSender(intent, fillInIntent, flagsMask, flagsValues, extraFlags);
    }

    @Override
    public void startIntentSender(IntentSender intent, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags, Bundle options) throws IntentSender.SendIntentException {
        currentContext().startIntentSender(intent, fillInIntent, flagsMask, flagsValues, extraFlags, options);
    }

    @Override
    public void sendBroadcast(Intent intent) {
        // Broadcasts are sent as whichever context is current at the moment of sending; later
        // stack changes do not affect a broadcast already sent.
        currentContext().sendBroadcast(intent);
    }

    @Override
    public void sendBroadcast(Intent intent, String receiverPermission) {
        currentContext().sendBroadcast(intent, receiverPermission);
    }

    @Override
    public void sendOrderedBroadcast(Intent intent, String receiverPermission) {
        currentContext().sendOrderedBroadcast(intent, receiverPermission);
    }

    @Override
    public void sendOrderedBroadcast(Intent intent, String receiverPermission, BroadcastReceiver resultReceiver, Handler scheduler, int initialCode, String initialData, Bundle initialExtras) {
        currentContext().sendOrderedBroadcast(intent, receiverPermission, resultReceiver, scheduler, initialCode, initialData, initialExtras);
    }

    @Override
    public void sendBroadcastAsUser(Intent intent, UserHandle user) {
        currentContext().sendBroadcastAsUser(intent, user);
    }

    @Override
    public void sendBroadcastAsUser(Intent intent, UserHandle user, String receiverPermission) {
        currentContext().sendBroadcastAsUser(intent, user, receiverPermission);
    }

    @Override
    public void sendOrderedBroadcastAsUser(Intent intent, UserHandle user, String receiverPermission, BroadcastReceiver resultReceiver, Handler scheduler, int initialCode, String initialData, Bundle initialExtras) {
        currentContext().sendOrderedBroadcastAsUser(intent, user, receiverPermission, resultReceiver, scheduler, initialCode, initialData, initialExtras);
    }

    @Override
    public void sendStickyBroadcast(Intent intent) {
        currentContext().sendStickyBroadcast(intent);
    }

    @Override
    public void sendStickyOrderedBroadcast(Intent intent, BroadcastReceiver resultReceiver, Handler scheduler, int initialCode, String initialData, Bundle initialExtras) {
        currentContext().sendStickyOrderedBroadcast(intent, resultReceiver, scheduler, initialCode, initialData, initialExtras);

    }

    @Override
    public void removeStickyBroadcast(Intent intent) {
        currentContext().removeStickyBroadcast(intent);
    }

    @Override
    public void sendStickyBroadcastAsUser(Intent intent, UserHandle user) {
        currentContext().sendStickyBroadcastAsUser(intent, user);
    }

    @Override
    public void sendStickyOrderedBroadcastAsUser(Intent intent, UserHandle user, BroadcastReceiver resultReceiver, Handler scheduler, int initialCode, String initialData, Bundle initialExtras) {
        currentContext().sendStickyOrderedBroadcastAsUser(intent, user, resultReceiver, scheduler, initialCode, initialData, initialExtras);

    }

    @Override
    public void removeStickyBroadcastAsUser(Intent intent, UserHandle user) {
        currentContext().removeStickyBroadcastAsUser(intent, user);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // The receiver is registered with the current context, while unregisterReceiver goes to
        // whatever is current at its own call, so the pair reaches the same context only if the
        // top of the stack has not changed in between.
        return currentContext().registerReceiver(receiver, filter);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler) {
        return currentContext().registerReceiver(receiver, filter, broadcastPermission, scheduler);
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        currentContext().unregisterReceiver(receiver);
    }

    @Override
    public ComponentName startService(Intent service) {
        return currentContext().startService(service);
    }

    @Override
    public boolean stopService(Intent service) {
        return currentContext().stopService(service);
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        // Same pairing rule as receivers: bindService and unbindService each reach the context
        // current at their own call, so a connection should be unbound while the binding context
        // is still on top.
        return currentContext().bindService(service, conn, flags);
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        currentContext().unbindService(conn);
    }

    @Override
    public boolean startInstrumentation(ComponentName className, String profileFile, Bundle arguments) {
        return currentContext().startInstrumentation(className, profileFile, arguments);
    }

    @Override
    public Object getSystemService(String name) {
        // The service object comes from the current context, so any per-context state it carries
        // belongs to that context rather than to the adapter.
        return currentContext().getSystemService(name);
    }

    @Override
    public int checkPermission(String permission, int pid, int uid) {
        // Permission checks and enforcement are answered entirely by the current context; the
        // adapter adds no checks of its own.
        return currentContext().checkPermission(permission, pid, uid);
    }

    @Override
    public int checkCallingPermission(String permission) {
        return currentContext().checkCallingPermission(permission);
    }

    @Override
    public int checkCallingOrSelfPermission(String permission) {
        return currentContext().checkCallingOrSelfPermission(permission);
    }

    @Override
    public void enforcePermission(String permission, int pid, int uid, String message) {
        currentContext().enforcePermission(permission, pid, uid, message);
    }

    @Override
    public void enforceCallingPermission(String permission, String message) {
        currentContext().enforceCallingPermission(permission, message);
    }

    @Override
    public void enforceCallingOrSelfPermission(String permission, String message) {
        currentContext().enforceCallingOrSelfPermission(permission, message);
    }

    @Override
    public void grantUriPermission(String toPackage, Uri uri, int modeFlags) {
        currentContext().grantUriPermission(toPackage, uri, modeFlags);
    }

    @Override
    public void revokeUriPermission(Uri uri, int modeFlags) {
        currentContext().revokeUriPermission(uri, modeFlags);
    }

    @Override
    public int checkUriPermission(Uri uri, int pid, int uid, int modeFlags) {
        return currentContext().checkUriPermission(uri, pid, uid, modeFlags);
    }

    @Override
    public int checkCallingUriPermission(Uri uri, int modeFlags) {
        return currentContext().checkCallingUriPermission(uri, modeFlags);
    }

    @Override
    public int checkCallingOrSelfUriPermission(Uri uri, int modeFlags) {
        return currentContext().checkCallingOrSelfUriPermission(uri, modeFlags);
    }

    @Override
    public int checkUriPermission(Uri uri, String readPermission, String writePermission, int pid, int uid, int modeFlags) {
        return currentContext().checkUriPermission(uri, readPermission, writePermission, pid, uid, modeFlags);
    }

    @Override
    public void enforceUriPermission(Uri uri, int pid, int uid, int modeFlags, String message) {
        currentContext().enforceUriPermission(uri, pid, uid, modeFlags, message);
    }

    @Override
    public void enforceCallingUriPermission(Uri uri, int modeFlags, String message) {
        currentContext().enforceCallingUriPermission(uri, modeFlags, message);
    }

    @Override
    public void enforceCallingOrSelfUriPermission(Uri uri, int modeFlags, String message) {
        currentContext().enforceCallingOrSelfUriPermission(uri, modeFlags, message);
    }

    @Override
    public void enforceUriPermission(Uri uri, String readPermission, String writePermission, int pid, int uid, int modeFlags, String message) {
        currentContext().enforceUriPermission(uri, readPermission, writePermission, pid, uid, modeFlags, message);
    }

    @Override
    public Context createPackageContext(String packageName, int flags) throws PackageManager.NameNotFoundException {
        // Contexts from the create methods are returned as the current context produces them, not
        // wrapped in an adapter, so they stay tied to that context whatever happens to the stack
        // later.
        return currentContext().createPackageContext(packageName, flags);
    }

    @Override
    public Context createConfigurationContext(Configuration overrideConfiguration) {
        return currentContext().createConfigurationContext(overrideConfiguration);
    }

    @Override
    public Context createDisplayContext(Display display) {
        return currentContext().createDisplayContext(display);
    }

    /* --------------------------------------------------------------------------- */
    /* Hidden APIs, called on the current context via reflection                   */
    /* --------------------------------------------------------------------------- */

    @Override
    public int getThemeResId() {
        // When the reflective call fails, invokeOnContext returns null and the cast-and-unbox into
        // int throws NullPointerException, which the empty catch swallows, leaving 0. The same
        // unboxing path yields 0 or false in getUserId, stopServiceAsUser and bindServiceAsUser.
        int themeResId = 0;
        try {
            themeResId = (Integer) invokeOnContext("getThemeResId", null, null, null);
        } catch (Exception e) {
        }
        return themeResId;
    }

    @Override
    public String getBasePackageName() {
        // Calls that return references need no unboxing, so a failed lookup or call simply leaves
        // null, and the caller gets that null.
        String basePackageName = null;
        try {
            basePackageName = (String) invokeOnContext("getBasePackageName", null, null, null);
        } catch (Exception e) {
        }
        return basePackageName;
    }

    @Override
    public String getOpPackageName() {
        String opPackageName = null;
        try {
            opPackageName = (String) invokeOnContext("getOpPackageName", null, null, null);
        } catch (Exception e) {
        }
        return opPackageName;
    }

    @Override
    public File getSharedPrefsFile(String name) {
        File file = null;
        try {
            // getMethod matches parameter types exactly, so the single String.class entry must
            // mirror the hidden method's signature, or the lookup fails and null is returned.
            file = (File) invokeOnContext("getSharedPrefsFile", new Class[]{String.class}, new Object[]{name}, null);
        } catch (Exception e) {
        }
        return file;
    }

    @Override
    public void startActivityAsUser(Intent intent, UserHandle user) {
        // Void hidden calls give the caller no sign of failure: invokeOnContext logs the problem
        // and returns null, which is ignored here.
        try {
            invokeOnContext("startActivityAsUser", new Class[]{Intent.class, UserHandle.class}, new Object[]{intent, user}, null);
        } catch (Exception e) {
        }
    }

    @Override
    public void startActivityAsUser(Intent intent, Bundle options, UserHandle user) {
        try {
            // This overload differs from the two-argument one only by the Bundle.class entry. The
            // type array decides which hidden overload getMethod picks, so its order must match
            // the argument array.
            invokeOnContext("startActivityAsUser", new Class[]{Intent.class, Bundle.class, UserHandle.class}, new Object[]{intent, options, user}, null);
        } catch (Exception e) {
        }
    }

    public int startActivitiesAsUser(Intent[] intents, Bundle options, UserHandle user) {
        Integer result = null;
        try {
            result = (Integer) invokeOnContext("startActivitiesAsUser", new Class[]{Intent[].class, Bundle.class, UserHandle.class}, new Object[]{intents, options, user}, null);
        } catch (Exception e) {
        }
        return result != null ? result : 0;
    }

    @Override
    public void sendBroadcast(Intent intent, String receiverPermission, int appOp) {
        try {
            // The int appOp is boxed into the argument array and Method.invoke unboxes it to match
            // the int.class entry; listing Integer.class instead would look up a different
            // signature.
            invokeOnContext("sendBroadcast", new Class[]{Intent.class, String.class, int.class}, new Object[]{intent, receiverPermission, appOp}, null);
        } catch (Exception e) {
        }
    }

    @Override
    public void sendOrderedBroadcast(Intent intent, String receiverPermission, int appOp, BroadcastReceiver resultReceiver, Handler scheduler, int initialCode, String initialData, Bundle initialExtras) {
        try {
            // The eight types and eight arguments are matched by position, so reordering one array
            // without the other either misses the method or passes values to the wrong parameters.
            invokeOnContext("sendOrderedBroadcast", new Class[]{Intent.class, String.class, int.class, BroadcastReceiver.class, Handler.class, int.class, String.class, Bundle.class}, new Object[]{intent, receiverPermission, appOp, resultReceiver, scheduler, initialCode, initialData, initialExtras}, null);
        } catch (Exception e) {
        }
    }

    @Override
    public Intent registerReceiverAsUser(BroadcastReceiver receiver, UserHandle user, IntentFilter filter, String broadcastPermission, Handler scheduler) {
        // null on failure, which is also the ordinary result when no sticky broadcast matches the
        // filter, so callers cannot tell the two apart.
        Intent intent = null;
        try {
            intent = (Intent) invokeOnContext("registerReceiverAsUser", new Class[]{BroadcastReceiver.class, UserHandle.class, IntentFilter.class, String.class, Handler.class}, new Object[]{receiver, user, filter, broadcastPermission, scheduler}, null);
        } catch (Exception e) {
        }
        return intent;
    }

    @Override
    public ComponentName startServiceAsUser(Intent service, UserHandle user) {
        ComponentName name = null;
        try {
            name = (ComponentName) invokeOnContext("startServiceAsUser", new Class[]{Intent.class, UserHandle.class}, new Object[]{service, user}, null);
        } catch (Exception e) {
        }
        return name;
    }

    @Override
    public boolean stopServiceAsUser(Intent service, UserHandle user) {
        // false doubles as the failure value, so a failed reflective call cannot be told apart
        // from a genuine false result.
        boolean stopped = false;
        try {
            stopped = (Boolean) invokeOnContext("stopServiceAsUser", new Class[]{Intent.class, UserHandle.class}, new Object[]{service, user}, null);
        } catch (Exception e) {
        }
        return stopped;
    }

    @Override
    public boolean bindServiceAsUser(Intent service, ServiceConnection conn, int flags, UserHandle user) {
        boolean bound = false;
        try {
            // bound stays false on failure, so a refused binding and a missing hidden method look
            // the same to the caller.
            bound = (Boolean) invokeOnContext("bindServiceAsUser", new Class[]{Intent.class, ServiceConnection.class, int.class, UserHandle.class}, new Object[]{service, conn, flags, user}, null);
        } catch (Exception e) {
        }
        return bound;
    }

    @Override
    public Context createPackageContextAsUser(String packageName, int flags, UserHandle user) throws PackageManager.NameNotFoundException {
        Context context = null;
        try {
            // This is the only hidden call that passes a throwableClass, so a NameNotFoundException
            // reaches the caller.
            context = (Context) invokeOnContext("createPackageContextAsUser", new Class[]{String.class, int.class, UserHandle.class}, new Object[]{packageName, flags, user}, PackageManager.NameNotFoundException.class);
        } catch (PackageManager.NameNotFoundException e) {
            // Rethrowing keeps the checked exception declared by the signature; any other failure
            // is swallowed below and null is returned.
            throw e;
        } catch (Exception e) {
        }
        return context;
    }

    @Override
    public int getUserId() {
        int userId = 0;
        try {
            // 0 is returned on failure, and callers get no separate signal that the lookup or call
            // did not succeed.
            userId = (Integer) invokeOnContext("getUserId", null, null, null);
        } catch (Exception e) {
        }
        return userId;
    }

    public DisplayAdjustments getDisplayAdjustments(int displayId) {
        DisplayAdjustments displayAdjustments = null;
        try {
            // Like startActivitiesAsUser, this has no @Override. The display id is boxed and
            // unboxed to match int.class, and null comes back if the runtime class has no such
            // public method.
            displayAdjustments = (DisplayAdjustments) invokeOnContext("getDisplayAdjustments", new Class[]{int.class}, new Object[]{displayId}, null);
        } catch (Exception e) {
        }
        return displayAdjustments;
    }
/* --------------------------------------------------------------------------- */


    @Override
    public File getSharedPreferencesPath(String name) {
        // From here on the methods forward directly again, resolving their target through
        // currentContext() exactly like those above the hidden-API block.
        return currentContext().getSharedPreferencesPath(name);
    }

    @Override
    public boolean moveSharedPreferencesFrom(Context sourceContext, String name) {
        // The current context is the destination, and sourceContext is passed through untouched.
        return currentContext().moveSharedPreferencesFrom(sourceContext, name);
    }

    @Override
    public boolean deleteSharedPreferences(String name) {
        return currentContext().deleteSharedPreferences(name);
    }

    @Override
    public void reloadSharedPreferences() {
        currentContext().reloadSharedPreferences();
    }

    @Override
    public File getDataDir() {
        return currentContext().getDataDir();
    }

    @Override
    public File getNoBackupFilesDir() {
        return currentContext().getNoBackupFilesDir();
    }

    @Override
    public File getCodeCacheDir() {
        return currentContext().getCodeCacheDir();
    }

    @Override
    public File getPreloadsFileCache() {
        return currentContext().getPreloadsFileCache();
    }

    @Override
    public File[] getExternalMediaDirs() {
        return currentContext().getExternalMediaDirs();
    }

    @Override
    public boolean moveDatabaseFrom(Context sourceContext, String name) {
        return currentContext().moveDatabaseFrom(sourceContext, name);
    }

    @Override
    public void sendBroadcastAsUserMultiplePermissions(Intent intent, UserHandle user, String[] receiverPermissions) {
        currentContext().sendBroadcastAsUserMultiplePermissions(intent, user, receiverPermissions);
    }

    @Override
    public ComponentName startForegroundService(Intent service) {
        return currentContext().startForegroundService(service);
    }

    @Override
    public ComponentName startForegroundServiceAsUser(Intent service, UserHandle user) {
        return currentContext().startForegroundServiceAsUser(service, user);
    }

    @Override
    public String getSystemServiceName(Class<?> serviceClass) {
        return currentContext().getSystemServiceName(serviceClass);
    }

    @Override
    public int checkSelfPermission(String permission) {
        return currentContext().checkSelfPermission(permission);
    }

    @Override
    public Context createApplicationContext(ApplicationInfo application, int flags) throws PackageManager.NameNotFoundException {
        return currentContext().createApplicationContext(application, flags);
    }

    @Override
    public Context createContextForSplit(String splitName) throws PackageManager.NameNotFoundException {
        return currentContext().createContextForSplit(splitName);
    }

    @Override
    public Context createDeviceProtectedStorageContext() {
        // Storage-protection contexts are likewise returned unwrapped and stay bound to the
        // context that made them.
        return currentContext().createDeviceProtectedStorageContext();
    }

    @Override
    public Context createCredentialProtectedStorageContext() {
        return currentContext().createCredentialProtectedStorageContext();
    }

    @Override
    public int getDisplayId() {
        return currentContext().getDisplayId();
    }

    @Override
    public void updateDisplay(int displayId) {
        // Only the current context is updated; getDisplayId after a pop reads whichever context is
        // then on top.
        currentContext().updateDisplay(displayId);
    }

    @Override
    public boolean isDeviceProtectedStorage() {
        return currentContext().isDeviceProtectedStorage();
    }

    @Override
    public boolean isCredentialProtectedStorage() {
        return currentContext().isCredentialProtectedStorage();
    }

    @Override
    public boolean canLoadUnsafeResources() {
        return currentContext().canLoadUnsafeResources();
    }

    @Override
    public int checkPermission(String permission, int pid, int uid, IBinder callerToken) {
        return currentContext().checkPermission(permission, pid, uid, callerToken);
    }

    @Override
    public SharedPreferences getSharedPreferences(File file, int mode) {
        return currentContext().getSharedPreferences(file, mode);
    }

    @Override
    public void sendBroadcastAsUser(Intent intent, UserHandle user, String receiverPermission, Bundle options) {
        currentContext().sendBroadcastAsUser(intent, user, receiverPermission, options);
    }

    @Override
    public void sendBroadcastAsUser(Intent intent, UserHandle user, String receiverPermission, int appOp) {
        currentContext().sendBroadcastAsUser(intent, user, receiverPermission, appOp);
    }

    @Override
    public void sendOrderedBroadcastAsUser(Intent intent, UserHandle user, String receiverPermission, int appOp, Bundle options, BroadcastReceiver resultReceiver, Handler scheduler, int initialCode, String initialData, Bundle initialExtras) {
        currentContext().sendOrderedBroadcastAsUser(intent, user, receiverPermission, appOp, options, resultReceiver, scheduler, initialCode, initialData, initialExtras);
    }

    @Override
    public void sendOrderedBroadcastAsUser(Intent intent, UserHandle user, String receiverPermission, int appOp, BroadcastReceiver resultReceiver, Handler scheduler, int initialCode, String initialData, Bundle initialExtras) {
        currentContext().sendOrderedBroadcastAsUser(intent, user, receiverPermission, appOp, resultReceiver, scheduler, initialCode, initialData, initialExtras);
    }

    @Override
    public void sendStickyBroadcastAsUser(Intent intent, UserHandle user, Bundle options) {
        currentContext().sendStickyBroadcastAsUser(intent, user, options);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
        return currentContext().registerReceiver(receiver, filter, flags);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler, int flags) {
        return currentContext().registerReceiver(receiver, filter, broadcastPermission, scheduler, flags);
    }

    @Override
    public void revokeUriPermission(String targetPackage, Uri uri, int modeFlags) {
        currentContext().revokeUriPermission(targetPackage, uri, modeFlags);
    }

    @Override
    public int checkUriPermission(Uri uri, int pid, int uid, int modeFlags, IBinder callerToken) {
        return currentContext().checkUriPermission(uri, pid, uid, modeFlags, callerToken);
    }

    @Override
    public Intent registerReceiverAsUser(BroadcastReceiver receiver, UserHandle user, IntentFilter filter, String broadcastPermission, Handler scheduler, int flags) {
        return currentContext().registerReceiverAsUser(receiver, user, filter, broadcastPermission, scheduler, flags);
    }

    /**
     * Attempts to make a call via reflection
     *
     * @param name of the method
     * @param parms the types of the method's arguments
     * @param args the arguments to pass to the method
     * @param throwableClass will be rethrown if thrown by the called method
     * @return the method's return value if applicable, otherwise null
     * @throws Exception the called method's exception if it is an instance of throwableClass
     */
    private Object invokeOnContext(String name, Class[] parms, Object[] args, Class throwableClass) throws Exception {
        // Null parameter or argument arrays become empty ones, so getMethod finds the no-argument
        // overload and describeCall can iterate without a null check.
        parms = (parms != null) ? parms : new Class [] {};
        args = (args != null) ? args : new Object [] {};
        // The target is read once, so the lookup and the invoke act on the same object even if the
        // stack changes while the called method runs.
        Context context = currentContext();
        try {
            // getMethod searches public methods, inherited ones included, of the current context's
            // runtime class with exact parameter types. A missing method raises
            // NoSuchMethodException, which falls into the generic catch, is logged and ends in
            // null.
            Method m = context.getClass().getMethod(name, parms);
            if (m != null) {
                return m.invoke(context, args);
            }
        } catch (InvocationTargetException e) {
            // The called method's own exception arrives wrapped; it is unwrapped and rethrown only
            // when it is an instance of throwableClass, and with a null throwableClass everything
            // the method throws is logged instead.
            if (throwableClass != null && throwableClass.isInstance(e.getTargetException())) {
                throw (Exception) e.getTargetException();
            }
            LOG.logError("Fail to call" + describeCall(name, parms), e);
        } catch (Exception e) {
            // Lookup and access problems, such as NoSuchMethodException or IllegalAccessException,
            // are logged here with the same message format.
            LOG.logError("Fail to call" + describeCall(name, parms), e);
        }
        // null stands for three outcomes: a void method, a method that returned null, and a failed
        // call; each caller picks its own default from it.
        return null;
    }

    /**
     * Formats a signature for log messages: getSharedPrefsFile with {String.class} gives
     * getSharedPrefsFile(String), and an empty array gives getUserId().
     */
    private static String describeCall(String name, Class[] parms) {
        StringBuilder buff = new StringBuilder();
        for (Class parm : parms) {
            // The comma goes before every type except the first, so {Intent, UserHandle} becomes
            // Intent,UserHandle.
            if (buff.length() > 0) buff.append(",");
            buff.append(parm.getSimpleName());
        }
        // The name and opening parenthesis are prepended only after the loop, because
        // buff.length() must count only the types while the loop decides where commas go.
        buff.insert(0, name + "(");
        buff.append(")");
        return buff.toString();
    }
}
