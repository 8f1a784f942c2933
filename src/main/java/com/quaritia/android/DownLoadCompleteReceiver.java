/*
 * Reacts to the system download-complete broadcast for one download id, records the finished APK
 * and opens the package installer on it. The id must be set through setDownloadId before the
 * broadcast arrives, and events for other ids are ignored. The receiver queries DownloadManager
 * for that row. On a successful status it saves the title and local path through AppConfig, then
 * starts an install intent built for the platform version.
 */
package com.quaritia.android;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.quaritia.android.storage.AppConfig;
import com.quaritia.android.util.Logger;

import java.io.File;

public class DownLoadCompleteReceiver extends BroadcastReceiver {

    /**
     * Holds 0 until setDownloadId is called.
     */
    public long downloadId;

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra yields -1, which matches only if downloadId was set to -1.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            if (id == downloadId) {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(id);
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                Cursor c = downloadManager.query(query);
                // An empty cursor means the download row no longer exists, so the cursor is closed
                // and nothing more happens.
                if (!c.moveToFirst()) {
                    c.close();
                    return;
                }
                int stateCode = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                String apkTitle = c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE));
                Logger.log("--stateCode--", stateCode + "");
                if (DownloadManager.STATUS_SUCCESSFUL == stateCode) {
                    //获取下载文件地址
                    try {
                        String filename = Uri.parse(c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath();
                        Logger.log("--filename--", filename);
                        AppConfig.saveDownloadedApk(context, apkTitle, filename);
                        // 下载完成，开始安装
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Uri contentUri = FileProvider.getUriForFile(context, "com.quaritia.android.fileprovider", new File(filename));
                            Intent installIntent = new Intent(Intent.ACTION_VIEW);
                            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);  //添加这一句表示对目标应用临时授权该Uri所代表的文件
                            installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                            context.startActivity(installIntent);
                        } else {
                            // Older versions take a plain file URI, and setDataAndType replaces
                            // the data that the constructor set.
                            Intent installIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(filename));
                            installIntent.setDataAndType(Uri.fromFile(new File(filename)), "application/vnd.android.package-archive");
                            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(installIntent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // This closes the cursor on both the successful and unsuccessful paths, while the
                // early return above closes it separately.
                c.close();


            }
        }
    }
}
