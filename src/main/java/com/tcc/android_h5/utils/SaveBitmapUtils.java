/*
 * Draws the new account's name and password as black text on a white image and writes it as a PNG
 * into the shared Pictures folder. It then asks the media scanner to index the file so that
 * gallery apps list it.
 */
package com.tcc.android_h5.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.galmeren.jypublictoolslib.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把新注册的账号密码画成图片，保存到相册
 */
public class SaveBitmapUtils {

    public static void saveRegister(Activity activity, String username, String password) {
        Bitmap bitmap = Bitmap.createBitmap(600, 240, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(36);
        canvas.drawText("账号：" + username, 40, 100, paint);
        // Baselines at y 100 and 170 on the 240-pixel-high canvas leave room for 36-pixel text;
        // long values run past the 600-pixel width and are cut off.
        canvas.drawText("密码：" + password, 40, 170, paint);

        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The file is named after the username, so saving the same account again overwrites the
        // earlier image.
        File file = new File(dir, "account_" + username + ".png");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogUtil.d("saveRegister failed: " + e);
            return;
        }
        MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, new String[]{"image/png"}, null);
    }
}
