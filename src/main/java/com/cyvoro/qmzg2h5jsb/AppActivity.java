/*
 * Hosts the Cocos2d-x game and forwards Android lifecycle, key, permission and result events to
 * the TwAPI singleton and an SdkManager. onCreate covers the window with a launch ImageView. A
 * delayed MSG_INIT_VIEW message on AppHandler later removes it, tells the script side setup is
 * done and pushes total RAM. CallJs queues script strings in a lock-guarded static list that the
 * GL thread drains in order. Each onStart deletes vers.txt and refetches a version list on a new
 * thread, writing a default list when the reply cannot be read or parsed.
 */
package com.cyvoro.qmzg2h5jsb;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.eltator.gamesdk.TwAPI;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity {
    /**
     * AppHandler handles only MSG_INIT_VIEW and MSG_INIT_SDK; other codes reach its default branch
     * and do nothing.
     */
    public static final int MSG_INIT_VIEW = 1;
    public static final int MSG_SWITCH_UI = 2;
    public static final int MSG_WAIT_X5   = 3;
    public static final int MSG_X5_INITED = 4;
    public static final int MSG_UPDATE_FINISH = 5;
    public static final int MSG_LOAD_SCENE = 6;
    public static final int MSG_INIT_SDK   = 7;

    /**
     * Set only by a task-root onCreate, so SendInitSdk and SendInitView need that onCreate to have
     * run first.
     */
    private static AppHandler appHandler;
    /**
     * Shared by every instance and every thread that calls CallJs; it is touched only while
     * sJsMsgLock is held.
     */
    private static ArrayList<String> sListJsMsg = new ArrayList<String>();
    private static ReentrantLock sJsMsgLock = new ReentrantLock();

    /**
     * The GL runnable reads this field when it runs, not when it is posted.
     */
    private String totalMemory = "";
    private SdkManager sdkManager = null;
    private ImageView mViewLaunch = null;


    /**
     * Runs the version fetch on a Timer thread after 3000 ms. With the fetch's own 1000 ms sleep,
     * the request starts about four seconds later.
     */
    private void delayNetWork()
    {
        TimerTask task = new TimerTask()
        {
            public void run()
            {
                getGameFaultVers();
            }
        };
        Timer timer = new Timer();
        timer.schedule(task, 3000);
    }
    /**
     * Blocks on sleep and network, so it must run off the main thread, as both callers arrange.
     * vers.txt gets the reply's vers value only for HTTP 200 with ret 0. Other statuses or ret
     * values write nothing, leaving the file absent after launchVerThread deleted it. Read or JSON
     * errors write the default list.
     */
    private void getGameFaultVers() {
        try {
            Thread.sleep(1000);
            HttpURLConnection urlConnection = null;
            try
            {
                URL url = new URL("https://status.example/monitor/php/state.php?platform=android");
                urlConnection = (HttpURLConnection)url.openConnection();
                urlConnection.setConnectTimeout(5000);
                urlConnection.setRequestMethod("GET");
                int code = urlConnection.getResponseCode();
                if(code == HttpURLConnection.HTTP_OK)
                {
                    InputStream is = urlConnection.getInputStream();
                    InputStreamReader isw = new InputStreamReader(is, "UTF-8");
                    BufferedReader bufReader = new BufferedReader(isw);
                    String line = "";
                    StringBuilder builder = new StringBuilder();
                    while((line = bufReader.readLine()) != null){
                        builder.append(line);
                    }
                    String reply = builder.toString();
                    JSONObject jsonReply = new JSONObject(reply);
                    // getInt throws JSONException when ret is missing or not numeric, which leads
                    // to the default-list branch.
                    int ret = jsonReply.getInt("ret");
                    if(ret == 0)
                    {
                        String fPath = getFilesDir().getAbsolutePath();

                        //手机写文件
                        String file = fPath+"/vers.txt";
                        Log.i("getGameFaultVers", jsonReply.getString("vers"));
                        writeToFile(this, file, jsonReply.getString("vers"));
                        Log.i("getGameFaultVers", "write vers.txt success");
                    }
                }
            }
            catch (JSONException | IOException e)
            {
                e.printStackTrace();
                String fPath = getFilesDir().getAbsolutePath();
                String file = fPath + "/vers.txt";
                // The default is JSON array text holding the single version 1.0.0.
                writeToFile(this, file, "[\"1.0.0\"]" );
                Log.i("getGameFaultVers", "write vers.txt IOException  faile");
            }
            finally
            {
                // Closes the reply stream and releases the socket, whatever the outcome.
                if(urlConnection != null)
                    urlConnection.disconnect();
            }
        } catch (InterruptedException e)
        {
            // An interrupt during the first sleep skips the request, so vers.txt is neither
            // fetched nor defaulted.
            Log.i("getGameFaultVers", "sleep  faile");
            e.printStackTrace();
        }

    }
    /**
     * Deleting first means a file from an earlier start never survives a fetch that writes
     * nothing. onStart calls this on every start, even in non-task-root instances, so each start
     * spawns a thread.
     */
    private void launchVerThread()
    {
        removeFaultVerFile();
        new Thread(new Runnable() {
            @Override
            public void run()
            {
                getGameFaultVers();
            }
        }).start();
    }
    private void removeFaultVerFile()
    {
        String fPath = getFilesDir().getAbsolutePath();
        String file = fPath+"/vers.txt";
        File vers = new File(file);
        if(vers.exists())
        {
            Log.i("removeFaultVerFile", "delete vers.txt");
            vers.delete();
        }
    }
    /**
     * Replaces the file's content: the file is deleted and recreated, so append mode writes into
     * an empty file. Errors are only printed, and closing the writer in finally flushes the
     * buffered text.
     */
    private static void writeToFile(Context context, final String fileName, String config) {
        BufferedWriter writer = null;
        try {
            File config_file = new File(fileName);
            if(config_file.exists())
            {
                config_file.delete();
            }
            config_file.createNewFile();
            FileWriter fileWriter = new FileWriter(config_file, true);
            writer = new BufferedWriter(fileWriter);
            writer.write(config);
        }catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if(null != writer)
                    writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Callable from any thread. Each call queues its string under the lock and posts one runnable
     * that takes the queue head, so calls A then B are evaluated on the GL thread as A then B.
     */
    public void CallJs(String strJsFunc)
    {
        sJsMsgLock.lock();
        sListJsMsg.add(strJsFunc);
        sJsMsgLock.unlock();
        runOnGLThread(new Runnable() {
            @Override
            public synchronized void run() {
                sJsMsgLock.lock();
                if(!sListJsMsg.isEmpty()) {
                    String nativeCodeToExecute = sListJsMsg.get(0);
                    sListJsMsg.remove(0);
                    Log.i("ptsg", "CallJs: " + nativeCodeToExecute);
                    Cocos2dxJavascriptJavaBridge.evalString(nativeCodeToExecute);
                }
                sJsMsgLock.unlock();
            }
        });
    }

    /**
     * time is the delay in milliseconds before AppHandler receives the message.
     */
    public void SendInitSdk(int time)
    {
        appHandler.sendEmptyMessageDelayed(MSG_INIT_SDK, time);
    }

    public void SendInitView(int time)
    {
        appHandler.sendEmptyMessageDelayed(MSG_INIT_VIEW, time);
    }

    /**
     * Added straight to the decor view so it covers the window until MSG_INIT_VIEW removes it.
     */
    public void addViewLauch() {
        mViewLaunch = new ImageView(this);
        mViewLaunch.setScaleType(ImageView.ScaleType.FIT_XY);
        ((ViewGroup) getWindow().getDecorView()).addView(mViewLaunch);
    }

    /**
     * Press and release of the back key are both consumed without reaching super. Only the release
     * is forwarded to the SDK manager, with code 6; other keys dispatch normally.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        boolean isReturn = true;
        int keyCode = event.getKeyCode();
        if(keyCode == KeyEvent.KEYCODE_BACK   && KeyEvent.ACTION_UP == event.getAction()) {
            // A non-task-root instance has no sdkManager, since onCreate returned early.
            if(sdkManager != null) {
                sdkManager.OnPressKey(6);
            }
        }
        else {
            isReturn = super.dispatchKeyEvent(event);
        }
        return isReturn;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TwAPI.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        TwAPI.getInstance().exit(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TwAPI.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The launch view is added even when the activity is not task root and returns early
        // below.
        addViewLauch();
        super.onCreate(savedInstanceState);
        if (!isTaskRoot()) {
            // not the task root: skip the remaining setup
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        mFrameLayout.setFitsSystemWindows(false);
        appHandler = new AppHandler(this);
        sdkManager = new SdkManager(this, savedInstanceState);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // Requests an RGB 5-6-5 surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
        // buffer.
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);

        // create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isTaskRoot()) {
            // not the task root: the SDK was not set up by this instance
            return;
        }
        TwAPI.getInstance().onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            TwAPI.getInstance().exit(this);
            return false;
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TwAPI.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TwAPI.getInstance().onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TwAPI.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        TwAPI.getInstance().onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TwAPI.getInstance().onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        TwAPI.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        TwAPI.getInstance().onStart();
        // Runs on every start, so each return to the foreground deletes and refetches vers.txt.
        launchVerThread();
    }

    @Override
    protected void onStop() {
        super.onStop();
        TwAPI.getInstance().onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        TwAPI.getInstance().onWindowFocusChanged(hasFocus);
    }

    /**
     * Holds the activity weakly so a delayed message does not keep a finished activity alive. It
     * is built in onCreate on the main thread, so messages are handled there, as the view removal
     * needs.
     */
    static class AppHandler extends Handler {

        WeakReference<AppActivity> outerClass;

        AppHandler(AppActivity activity) {
            outerClass = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AppActivity app = outerClass.get();
            switch (msg.what) {
                case MSG_INIT_VIEW:
                    if(app == null)
                    {
                        // The activity is gone, so there is no view or script to tell.
                        break;
                    }
                    // Only the first MSG_INIT_VIEW removes the launch view; later ones still call
                    // the script callback and resend memory.
                    if(app.mViewLaunch != null)
                    {
                        ((ViewGroup) app.mViewLaunch.getParent()).removeView(app.mViewLaunch);
                        app.mViewLaunch = null;
                    }
                    app.CallJs("window.MayiInitCallback()");

                    // get memory info
                    app.setPhoneMemoryInfo();
					
                    break;
                case MSG_INIT_SDK:
                {
                    // Uses the SdkManager static instance rather than app, so it runs even after
                    // the activity is collected.
                    SdkManager.instance.initCallBack();
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Rounds total RAM up to whole decimal gigabytes for the script side. For 3,800,000,000 bytes,
     * the two long divisions give 3,800, the float division gives 3.8 and ceil gives 4, producing
     * window.setPhoneMemory(4).
     */
    public void setPhoneMemoryInfo ()
    {
        //构造存储对象，用来保存从底层获取到的内存数据
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        //生成ActivityManager对象，用于获取内存状态
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        //从底层获取内存信息，并写入“info”对象
        am.getMemoryInfo(info);
        //获取可用RAM的大小，并将其转换成以“GB”为单位的float型数据
        float availMem = (float) Math.ceil(info.availMem / 1000 / 1000 / 1000.0f);
        //获取总共存RAM的大小，并将其转换成以“GB”为单位的float型数据
        int totalMem = (int) Math.ceil(info.totalMem / 1000 / 1000 / 1000.0f);
        //获取当前系统RAM状态，为一个布尔值，即判断当前状态是否为低内存状态，是则返回true，否则返回false
        boolean lowMemory =info.lowMemory;
        totalMemory = "window.setPhoneMemory(" + totalMem + ")";
        runOnGLThread(new Runnable() {
            @Override
            public synchronized void run() {
                Cocos2dxJavascriptJavaBridge.evalString(totalMemory);
            }
        });
    }
}
