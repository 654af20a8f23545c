/*
 * Shows the home grid of a file browser and sends each chosen entry to local storage, network
 * shares, an about page or an external video app. onCreate builds the three-column grid first and
 * then subscribes to EventBus. It then creates the presenter, restarts the shared LAN probe pool,
 * queues host probes against the local IPv4 address, and requests the entry list and the remote
 * video-entry config. Entry lists come back through updateView, which hands them to the adapter on
 * the UI thread. Storage access waits for a runtime permission round trip that carries its context
 * in the static StoragePermissions.permissionListener. Counted D-pad left and menu presses trigger
 * hidden actions.
 */
package com.alvilin.newfilebrowser.activity.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.alvilin.newfilebrowser.R;
import com.alvilin.newfilebrowser.activity.about.AboutActivity;
import com.alvilin.newfilebrowser.activity.file.FileActivity;
import com.alvilin.newfilebrowser.activity.main.entity.BaseMainEntity;
import com.alvilin.newfilebrowser.activity.main.entity.AlvilinVideoEntity;
import com.alvilin.newfilebrowser.activity.main.entity.UDiskMainEntity;
import com.alvilin.newfilebrowser.activity.privacy.PrivacyDialog;
import com.alvilin.newfilebrowser.activity.sambalist.SambaListActivity;
import com.alvilin.newfilebrowser.entity.LocalFileEntity;
import com.alvilin.newfilebrowser.manager.togicvideo.AlvilinVideoDownloadDialog;
import com.umeng.analytics.MobclickAgent;

import app.binding.GridBinding;
import app.main.MainAdapter;
import app.main.MainCallback;
import app.main.MainPresenter;
import app.main.MainRouter;
import app.main.MainView;
import app.main.StoragePermissions;
import app.media.cache.AppInitHelper;
import app.storage.remote.samba.HostProbeTask;
import app.storage.remote.samba.SambaSource;
import app.alvilin.ConfigLoadCallback;
import app.alvilin.AlvilinVideoEvent;
import app.browser.core.data.install.AlvilinVideoInstaller;
import app.common.android.support.utils.DisplayUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.Executors;

import permission.helper.PermissionHelper;
import permission.helper.PermissionRationale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends FragmentActivity implements MainView {
    private GridBinding mBinding;

    /**
     * Filled only through setPresenter; onKeyDown calls start() on it once the left-key count runs
     * out.
     */
    private MainCallback mPresenter;
    private MainAdapter mAdapter;
    private static final String TAG = "MainActivity";
    /**
     * Remembered on each video-entry click so that onMessageEvent, which receives no entity of its
     * own, can launch the same app later.
     */
    private AlvilinVideoEntity mAlvilinVideoEntity;

    // 显示/隐藏视频入口前剩余的左键次数
    private long mKeyDownTimes = 15;
    // 清除应用数据前剩余的菜单键次数
    private long mKeyClearDataTimes = 50;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initContract, because updateView writes to mAdapter, which
        // exists only after initView, and initContract starts loading entries.
        initView();
        init();
        initContract();
        checkPrivacy();
    }

    /**
     * Shows the privacy dialog on every onCreate until PrivacyDialog reports it as accepted;
     * nothing else here waits for the answer.
     */
    private void checkPrivacy() {
        if (!PrivacyDialog.isAcceptPrivacyDialog(MainActivity.this)) {
            PrivacyDialog dialog = new PrivacyDialog(MainActivity.this);
            dialog.show();
        }
    }

    /**
     * 初始化
     */
    public void init() {
        // 订阅
        EventBus.getDefault().register(this);
        // 设备信息
        MobclickAgent.onEventObject(this,"main_pager", AppInitHelper.getDeviceInfo(this));
    }

    /**
     * 初始化数据
     */
    public void initContract() {
        // P层
        MainPresenter presenter = new MainPresenter(this, this);
        // The presenter's refresh listener is registered with its data manager before loadEntries
        // is called further down.
        presenter.dataManager.listeners.add(presenter.refreshListener);

        // 重置局域网扫描线程池
        SambaSource sambaSource = (SambaSource) presenter.dataManager.sambaSource;
        // Takes the same SambaSource.class lock as the probe loop below. The old pool is stopped
        // with shutdownNow, a fresh 50-thread pool replaces it and old entries are dropped, so a
        // repeated onCreate starts its scan from an empty list.
        synchronized (SambaSource.class) {
            sambaSource.executor.shutdownNow();
            sambaSource.executor = Executors.newFixedThreadPool(50);
            sambaSource.entries.clear();
        }

        // 获取本机 IPv4 地址
        Context context = sambaSource.context;
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        String ip = "0.0.0.0";
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                try {
                    // Takes the first non-loopback IPv4 address of any interface, in the order
                    // NetworkInterface lists them; the labelled break leaves both loops at once.
                    Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
                    mobileSearch:
                    while (networkInterfaces.hasMoreElements()) {
                        Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
                        while (inetAddresses.hasMoreElements()) {
                            InetAddress address = inetAddresses.nextElement();
                            if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                                ip = address.getHostAddress();
                                break mobileSearch;
                            }
                        }
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                }
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                int ipAddress = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getIpAddress();
                // The Wi-Fi address int holds the first octet in its lowest byte. For example,
                // 0x0A01A8C0 gives 0xC0=192, 0xA8=168, 0x01=1 and 0x0A=10, so ip becomes
                // 192.168.1.10. The mask after each shift also strips the sign bits that >> copies
                // in for the top byte.
                ip = (ipAddress & 0xff) + "." + (ipAddress >> 8 & 0xff) + "." + (ipAddress >> 16 & 0xff) + "."
                        + (ipAddress >> 24 & 0xff);
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                // Same search as the mobile branch, but here a SocketException is dropped silently
                // and ip keeps the value it already held.
                try {
                    Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
                    ethernetSearch:
                    while (networkInterfaces.hasMoreElements()) {
                        Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
                        while (inetAddresses.hasMoreElements()) {
                            InetAddress address = inetAddresses.nextElement();
                            if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                                ip = address.getHostAddress();
                                break ethernetSearch;
                            }
                        }
                    }
                } catch (SocketException e) {
                }
            }
        }

        // 探测同网段的所有主机
        for (int i = 0; i < 256; i++) {
            // Queues one HostProbeTask per index from 0 to 255, each given the local address
            // string; with 50 threads, at most 50 run together and the rest wait in the pool's
            // queue.
            synchronized (SambaSource.class) {
                // Stops queuing once another caller has shut the pool down under the same lock,
                // since a shut-down fixed pool rejects execute with RejectedExecutionException.
                if (sambaSource.executor.isShutdown() || sambaSource.executor.isTerminated()) {
                    break;
                }
            }
            sambaSource.executor.execute(new HostProbeTask(sambaSource, ip, i));
        }
        // Entry loading starts only after all probes are queued, and the probes run on pool
        // threads apart from this call.
        presenter.loadEntries();

        // 获取视频入口配置
        AlvilinVideoInstaller installer = presenter.routerBinder;
        // The MainRouter wrapping the presenter becomes the installer's config listener before the
        // request goes out. The 86400 passed to DisplayUtils.toCacheTime is one day in seconds.
        installer.configListener = new MainRouter(presenter);
        installer.httpClient.fetchWithCacheControl("https://appstore.launcher.example/api/fileManager/config",
                DisplayUtils.toCacheTime(86400), new ConfigLoadCallback(installer));
    }

    /**
     * 初始化主UI
     */
    public void initView() {
        LayoutInflater layoutInflater = getLayoutInflater();
        // Inflated without a parent, then bound and set as content, so the binding and the
        // activity share one view tree.
        View view =  layoutInflater.inflate(R.layout.activity_main, null, false);
        mBinding = GridBinding.bind(view);
        setContentView(view);
        mAdapter = new MainAdapter(this);
        mBinding.gridView.setAdapter(mAdapter);
        // Three columns; requestFocus gives the grid key focus at start so D-pad navigation begins
        // there.
        mBinding.gridView.setNumColumns(3);
        mBinding.gridView.requestFocus();
        // Adapter clicks go straight to handleItemClick, which dispatches on the entity's type.
        mAdapter.itemClickListener = new MainAdapter.MainItemClickListener() {
            @Override
            public void onItemClick(BaseMainEntity mainEntity) {
                handleItemClick(mainEntity);
            }
        };

        getWindow().setBackgroundDrawableResource(R.drawable.bg_background);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in init; without it the bus would keep a reference to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Presses one to fifteen take mKeyDownTimes from 15 down to 0; the sixteenth sees 0,
        // toggles the video entry and leaves -1. From then on the count only falls, and the
        // default branch resets it only while positive, so the toggle fires once per activity
        // instance. The menu key works the same way from 50, clearing data on the fifty-first
        // press.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (mKeyDownTimes == 0) {
                    // 切换视频入口的显示
                    mPresenter.start();
                    // 上报事件
                    MobclickAgent.onEventObject(MainActivity.this,"show_hide_alvilin_video", AppInitHelper.getDeviceInfo(this));
                }
                mKeyDownTimes--;
                break;
            case KeyEvent.KEYCODE_MENU:
                if (mKeyClearDataTimes == 0) {
                    clearSelfData(this);
                }
                mKeyClearDataTimes--;
                break;
            // Any key other than left or menu restarts whichever counts are still positive; a left
            // press does not reset the menu count, nor the reverse.
            default:
                if (mKeyDownTimes > 0) {
                    mKeyDownTimes = 15;
                }
                if (mKeyClearDataTimes > 0) {
                    mKeyClearDataTimes = 50;
                }
        }
        // Every key, counted or not, still reaches the default handling, so Back and other keys
        // behave as usual.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 清除应用内部数据
     */
    private static void clearSelfData(Context context) {
        // pm clear with this app's own package name wipes this app's data, run through a shell
        // rather than an API call.
        String command = "pm clear " + context.getPackageName();
        Log.i(TAG, "shell : " + command);
        execCommand(command);
    }

    /**
     * shell 命令
     * @param command 命令
     */
    private static void execCommand(String command) {
        // Wraps the single command into the array form.
        execCommand(new String[]{command});
    }

    /**
     * shell 命令行
     * @param commands 命令组
     */
    private static void execCommand(String[] commands) {
        // Starts one sh process and writes each non-null command to its stdin followed by a
        // newline. Output and error text are read only after the process ends. Every stream opened
        // here is closed in the finally block.
        Process process = null;
        DataOutputStream outputStream = null;
        BufferedReader errorReader = null;
        BufferedReader outputReader = null;

        StringBuilder result = null;
        StringBuilder error = null;

        try {
            process = Runtime.getRuntime().exec("sh");
            outputStream = new DataOutputStream(process.getOutputStream());

            for (String command : commands) {
                if (command != null) {
                    outputStream.write(command.getBytes());
                    outputStream.writeBytes("\n");
                    outputStream.flush();
                }
            }

            // Without this trailing exit, the shell would keep waiting for input and waitFor would
            // not return.
            outputStream.writeBytes("exit\n");
            outputStream.flush();
            process.waitFor();

            result = new StringBuilder();
            error = new StringBuilder();
            outputReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));

            String line;
            while((line = outputReader.readLine()) != null) {
                result.append(line).append("\n");
            }
            // Error lines are joined without newlines, unlike the output lines above.
            while((line = errorReader.readLine()) != null) {
                error.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (errorReader != null) {
                    errorReader.close();
                }
                if (outputReader != null) {
                    outputReader.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The process is destroyed even when closing a stream threw.
                if (process != null) {
                    process.destroy();
                }
            }
        }
        if (result != null) {
            result.toString();
        }
        if (error != null) {
            error.toString();
        }
    }

    /**
     * 处理主页条目点击
     * @param mainEntity 被点击的条目
     */
    public final void handleItemClick(BaseMainEntity mainEntity) {
        // 1: U盘, 2: 局域网共享, 4: 关于, 3: 视频应用
        if (mainEntity.type == 1) {

            // Checks each storage permission in turn. A permission whose first SDK level is above
            // the running one is skipped, a RuntimeException from the check counts as not granted,
            // and the first missing permission ends the loop.
            String[] permissions = StoragePermissions.storagePermissions;
            boolean isGrantedAll = true;
            for (String permission : permissions) {
                Integer firstSdk = PermissionHelper.minSdkLevels.getOrDefault(permission, null);
                if (firstSdk != null && android.os.Build.VERSION.SDK_INT < firstSdk) {
                    // has no such permission. shouldn't check.
                    continue;
                }
                boolean isGranted;
                try {
                    isGranted = ContextCompat.checkSelfPermission(MainActivity.this, permission) == PackageManager.PERMISSION_GRANTED;
                } catch (RuntimeException e) {
                    // for some roms.
                    isGranted = false;
                }
                if (!isGranted) {
                    isGrantedAll = false;
                    break;
                }
            }

            if (isGrantedAll) {
                toUDisk(mainEntity);
            } else {
                // The pending entity and activity are kept in the static listener so
                // onRequestPermissionsResult can open the same entry. Both branches below request
                // with code 0, the only code that handler acts on.
                StoragePermissions.permissionListener = new StoragePermissions.PermissionCallback(this, mainEntity);
                if (PermissionHelper.shouldShowRationale(this, permissions)) {
                    showWhyNeedStoragePermission(StoragePermissions.permissionListener);
                } else {
                    ActivityCompat.requestPermissions(this, permissions, 0);
                }
            }
        } else if (mainEntity.type == 2) {

            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), SambaListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (mainEntity.type == 4) {

            Intent intent = new Intent();
            intent.setClass(this, AboutActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (mainEntity.type == 3) {

            mAlvilinVideoEntity = (AlvilinVideoEntity)mainEntity;
            boolean isHasAlvilinVideo = false;
            PackageManager packageManager = getPackageManager();
            // Any exception from getPackageInfo, such as NameNotFoundException for a missing
            // package, leaves isHasAlvilinVideo false.
            try {
                // Only an installed package counts, not one that was removed with its data kept.
                packageManager.getPackageInfo("com.alvilin.livevideo", 0);
                isHasAlvilinVideo = true;
            } catch (Exception e) {
                // 不存在
            }

            if (isHasAlvilinVideo) {
                startAlvilinVideo(mainEntity);
                // 上报启动事件
                MobclickAgent.onEventObject(this,"open_alvilin_video", AppInitHelper.getDeviceInfo(this));

            } else {
                // A ready installer installs straight away; otherwise the download dialog is
                // started and shown. The analytics event below is sent in both cases.
                AlvilinVideoInstaller installer = AlvilinVideoInstaller.getInstance(getApplicationContext());
                if (installer.isReady()) {
                    installer.install();
                } else {
                    AlvilinVideoDownloadDialog dialog = new AlvilinVideoDownloadDialog(this);
                    dialog.startDownload();
                    dialog.setMainEntity(mAlvilinVideoEntity);
                    dialog.init();
                    dialog.show();
                }
                // 启动下载安装
                MobclickAgent.onEventObject(this,"download_install_alvilin_video", AppInitHelper.getDeviceInfo(this));
            }
        }
    }

    /**
     * 启动拉起
     * @param mainEntity
     */
    private void startAlvilinVideo(BaseMainEntity mainEntity) {
        // The intent targets the entry's package and action in the default category.
        AlvilinVideoEntity alvilinVideoEntity = (AlvilinVideoEntity)mainEntity;
        Intent intent = new Intent();
        intent.setPackage(alvilinVideoEntity.packageName);
        intent.setAction(alvilinVideoEntity.action);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        if (alvilinVideoEntity.extraKeys != null) {
            // Key i is paired with value i, both turned into strings, so extraValues needs at
            // least as many items as extraKeys.
            for (int i = 0; i < alvilinVideoEntity.extraKeys.size(); i++) {
                intent.putExtra(alvilinVideoEntity.extraKeys.get(i).toString(), alvilinVideoEntity.extraValues.get(i).toString());
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When DisplayUtils.isIntentAvailable rejects the action intent, the package's launcher
        // intent is used instead; if the package has none, nothing starts.
        if (DisplayUtils.isIntentAvailable(this,intent)) {
            startActivity(intent);
        } else {
            Log.i(TAG, "====version to low");
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(alvilinVideoEntity.packageName);
            if (launchIntent != null) {
                startActivity(launchIntent);
            }
        }
    }

    /**
     * Delivered on the main thread whatever thread posted the event, and launches the last clicked
     * video entry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AlvilinVideoEvent alvilinVideoEvent) {
        // 下载成功安装，启动
        startAlvilinVideo(mAlvilinVideoEntity);
    }

    /**
     * 申请权限
     * @param requestCode 请求代号
     * @param permissions 权限
     * @param grantResults 权限应答数组
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i(TAG + getPackageName(), "onRequestPermissionsResult");
        switch (requestCode) {
            case 0: {
                // 如果请求被取消，grantResults数组为空
                boolean isAllGranted = grantResults.length > 0;
                for (int grantResult : grantResults) {
                    // 只要有一个拒绝了，那么就不执行我们的请求代码
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }

                // On a grant, the entity saved in the static listener is opened through the
                // activity that listener holds weakly; if that activity is gone, nothing opens. On
                // a denial, shouldShowRationale returning false means the system will no longer
                // ask, which is handled apart from a plain denial.
                if (isAllGranted) {
                    if (StoragePermissions.permissionListener != null) {
                        // 同意
                        StoragePermissions.PermissionCallback callback = (StoragePermissions.PermissionCallback) StoragePermissions.permissionListener;
                        MainActivity activity = callback.activityRef.get();
                        if (activity != null) {
                            activity.toUDisk(callback.mainEntity);
                        }
                    }
                } else {
                    // 拒绝
                    if (!PermissionHelper.shouldShowRationale(MainActivity.this,
                            StoragePermissions.storagePermissions)) {
                        // 禁止并执行禁止处理
                        onStoragePermissionNeverAskAgain();
                    } else {
                        // 拒绝并执行拒绝处理
                        onStoragePermissionDenied();
                    }
                }
                // 释放资源
                StoragePermissions.permissionListener = null;
                break;
            }
        }
    }

    /**
     * 打开U盘文件列表
     * @param mainEntity
     */
    public void toUDisk(BaseMainEntity mainEntity) {
        Log.i(TAG + getPackageName(), "request READ_EXTERNAL_STORAGE");
        // Other entity types are ignored. The entry's path goes to FileActivity inside a
        // LocalFileEntity under the key EXTRA_CONFIG.
        if (mainEntity instanceof UDiskMainEntity) {
            UDiskMainEntity uDiskMainEntity = (UDiskMainEntity)mainEntity;
            LocalFileEntity fileEntity = new LocalFileEntity(uDiskMainEntity.baseFileEntity.path,
                    1);
            Intent intent = new Intent();
            intent.putExtra("EXTRA_CONFIG", fileEntity);
            intent.setClass(this, FileActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * 刷新列表数据
     * @param entities 条目
     * @param index 小于0时刷新全部，否则只刷新该位置
     */
    @Override
    public void updateView(final List<BaseMainEntity> entities, final int index) {

        // Posted to the UI thread so the presenter may call this from any thread; the adapter's
        // list is replaced before the notify call.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.entities = entities;
                // For example, index -1 redraws the whole grid, while index 2 refreshes only the
                // third cell.
                if (index < 0) {
                    // 全局
                    mAdapter.notifyDataSetChanged();
                } else {
                    // 局部
                    mAdapter.notifyItemChanged(index);
                }
            }
        });
    }

    @Override
    public void setPresenter(MainCallback presenter) {
        // The only place mPresenter is assigned.
        mPresenter = presenter;
    }


    /**
     * Only logs; the entry is not opened.
     */
    public void onStoragePermissionDenied() {
        // 处理权限被拒绝的结果
        Log.i(TAG + getPackageName(), "onStoragePermissionDenied");
    }

    /**
     * Only logs as well.
     */
    public void onStoragePermissionNeverAskAgain() {
        // 处理权限被禁止的结果
        Log.i(TAG + getPackageName(), "onStoragePermissionNeverAskAgain");
    }

    /**
     * No rationale is shown to the user. After logging, it requests the permissions at once with
     * code 0, using the activity from the callback's weak reference, and does nothing if that
     * activity is gone.
     */
    public void showWhyNeedStoragePermission(PermissionRationale permissionRationale) {
        // 处理权限需求
        Log.i(TAG + getPackageName(), "showWhyNeedStoragePermission");
        StoragePermissions.PermissionCallback callback =
                (StoragePermissions.PermissionCallback) permissionRationale;
        MainActivity activity = callback.activityRef.get();
        if (null != activity) {
            ActivityCompat.requestPermissions(activity, StoragePermissions.storagePermissions,
                    0);
        }
    }
}
