/*
 * Copies the bundled asset video/videoCover.mp4 to a given path on a background thread, unless a
 * file already exists there. The boolean result is logged on the UI thread.
 */
package com.ixteto.modelb.view.launch.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 拷贝资源文件到当前应用的私有目录
 */

public class File2DataDicTask extends AsyncTask<Void, Integer, Boolean> {

    /**
     * Destination path; whether a file exists there is the only thing that decides if copying
     * happens.
     */
    private final String newPath;
    private final Context context;

    public File2DataDicTask(Context context, String newPath) {
        this.context = context;
        this.newPath = newPath;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {

        // Runs on the executor the caller chose; the result reaches onPostExecute on the UI thread
        // unless the task was cancelled.
        return copyFileToDataDic(context, newPath);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        Log.d("File2DataDicTask", "onPostExecute: " + aBoolean);
    }

    private boolean copyFileToDataDic(Context context, String newPath) {
        //查看目标文件是否存在
        File file = new File(newPath);
        // An existing file at newPath counts as done and returns true without its content being
        // checked.
        if (!file.exists()) {
            //目标文件不存在
            InputStream is;
            FileOutputStream fos;
            try {
                is = context.getAssets().open("video/videoCover.mp4");
                fos = new FileOutputStream(new File(newPath));
                // Copies in 1024-byte chunks; read returns -1 at the end of the asset, and only
                // byteCount bytes of the last chunk are written.
                byte[] buffer = new byte[1024];
                int byteCount;
                while ((byteCount = is.read(buffer)) != -1) {//循环从输入流读取 buffer字节
                    fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流
                }

                fos.flush();//刷新缓冲区
                is.close();
                fos.close();

            } catch (IOException e) {
                e.printStackTrace();
                // On a read or write error the partly written destination is deleted, so the next
                // launch does not take it for a complete copy.
                file.delete();
                return false;
            }

            try {
                // The streams were already closed at the end of the copy; this second close runs
                // only on the success path.
                is.close();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

}
