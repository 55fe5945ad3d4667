package com.mivovia.imadeface.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.zxing.common.BitMatrix;
import com.jallatix.android.agg.view.AdSageLayout;
import com.mivovia.imadeface.IMadeFace_Application;
import com.mivovia.imadeface.R;
import com.mivovia.imadeface.db.Madeface_db;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * State and helpers shared by every screen: database, house ads, screen size, sounds and the files
 * under IMadeFace_Application.File_url.
 */
public class Utils {

    public static Madeface_db mydb;

    /** House-ad pictures and their app URLs; index i of both lists comes from the same row. */
    public static ArrayList<Bitmap> Net_Pic_arr;
    public static ArrayList<String> Net_App_url_arr;

    /** Screen size in pixels, set by Frist_Act. */
    public static int width;
    public static int hight;

    /** Length of the page's QR payload ("IMF" + the face); the user's text follows it. */
    public static final int QR_TEXT_SIZE = 64;

    /** Broadcast after a face or code is deleted or re-saved, so lists reload. */
    public static final String Action_delect = "com.mivovia.imadeface.ACTION_DELECT";

    /** One pool per sound, each holding one sound, so every id is 1 and valid in every pool. */
    public static SoundPool btn_sound, face_sound, earring_sound, save_sound, shake_sound,
            qrscan_ok_sound, qrcode_sound, gameBtn_sound, bingo_sound, gameClick_sound;
    public static int btn_source, face_source, save_source, shake_source, gameBtn_source,
            bingo_source, gameClick_source;

    /**
     * The publisher id the game banner is created with; the ad tests expect it as pid=imadeface.
     */
    private static final String PUBLISH_ID = "imadeface";

    // index of the house ad shown last, opened by loading_local_adv
    private static int local_adv_index = 0;

    /**
     * The last time get_Date handed out, kept so each call gets a larger one.
     */
    private static long last_date = 0;

    /**
     * Makes new pools each time it is called. SoundPool.load is asynchronous, so a play before
     * loading has finished gives no sound.
     */
    public static void Medplay(Context context) {
        btn_sound = pool(context, R.raw.btn);
        face_sound = pool(context, R.raw.face);
        earring_sound = pool(context, R.raw.earring_lr);
        save_sound = pool(context, R.raw.save);
        shake_sound = pool(context, R.raw.shakesound);
        qrscan_ok_sound = pool(context, R.raw.qrscan_ok);
        qrcode_sound = pool(context, R.raw.qrcode);
        gameBtn_sound = pool(context, R.raw.gamebtn);
        bingo_sound = pool(context, R.raw.bingo);
        gameClick_sound = pool(context, R.raw.gameclick);
        btn_source = face_source = save_source = shake_source = gameBtn_source = bingo_source
                = gameClick_source = 1;
    }

    private static SoundPool pool(Context context, int res) {
        // A pool of one stream, so playing a sound again stops the copy still playing.
        SoundPool pool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        pool.load(context, res, 1);
        return pool;
    }

    /**
     * "TW" for traditional Chinese, "CN" for simplified Chinese, else the language code (English art).
     */
    public static String get_sys_language(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Any language other than zh is returned as its code, e.g. "en" or "ja".
        if (!locale.getLanguage().equals("zh")) {
            return locale.getLanguage();
        }
        String country = locale.getCountry();
        // Hong Kong and Macau count as traditional Chinese too.
        if (country.equals("TW") || country.equals("HK") || country.equals("MO")) {
            return "TW";
        }
        return "CN";
    }

    /**
     * A null cancel listener gives a single button.
     */
    public static void Alert_Dilog(Context context, String msg, DialogInterface.OnClickListener ok,
                                   DialogInterface.OnClickListener cancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setPositiveButton(android.R.string.ok, ok);
        if (cancel != null) {
            builder.setNegativeButton(android.R.string.cancel, cancel);
        }
        builder.show();
    }

    public static void Intent_Action_View(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Shows the first house ad that has a picture and remembers it for loading_local_adv, so every
     * view showing an ad opens the same URL.
     */
    public static void show_local_Adv(ImageView iv, ArrayList<Bitmap> pic_arr) {
        // When every picture is null, nothing is shown and the remembered index stays as it was.
        for (int i = 0; i < pic_arr.size(); i++) {
            if (pic_arr.get(i) != null) {
                local_adv_index = i;
                iv.setImageBitmap(pic_arr.get(i));
                return;
            }
        }
    }

    public static void loading_local_adv(Activity activity) {
        // Does nothing when the URLs are not loaded yet or the index lies past their end.
        if (Net_App_url_arr != null && local_adv_index < Net_App_url_arr.size()) {
            Intent_Action_View(activity, Net_App_url_arr.get(local_adv_index));
        }
    }

    /**
     * Digits only, sortable and unique per call (yyyyMMddHHmmssSSS). It is also the name of the new
     * face being saved: the SVG and bitmaps of a face with no name of its own take it from
     * IMadeFace_Application.current_file_name.
     */
    public static synchronized String get_Date() {
        // If the clock reads 1000 on two calls, the second gets 1001, so names stay unique and
        // increasing even when the clock steps back.
        long time = Math.max(System.currentTimeMillis(), last_date + 1);
        last_date = time;
        // Locale.US keeps the digits ASCII whatever the device language; the time is formatted in
        // the device's time zone.
        IMadeFace_Application.current_file_name = new SimpleDateFormat("yyyyMMddHHmmssSSS",
                Locale.US).format(new Date(time));
        return IMadeFace_Application.current_file_name;
    }

    /**
     * Creates the folder under File_url and returns the file in it; the file itself is not touched.
     */
    public static File is_File(String name, String folder, String ext) {
        // Plain concatenation: File_url must end with a separator or folder must start with one.
        File dir = new File(IMadeFace_Application.File_url + folder);
        dir.mkdirs();
        return new File(dir, name + ext);
    }

    /**
     * False when bmp is null, compress fails or the file can't be written; an existing file is
     * overwritten.
     */
    private static boolean write_png(File file, Bitmap bmp) {
        if (bmp == null) {
            return false;
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality of 100 has no effect.
            boolean flag = bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            return flag;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the file even when bmp is null and nothing was written.
     */
    public static File save_QR_Bitmap(String name, String folder, Bitmap bmp) {
        File file = is_File(name, folder, ".png");
        write_png(file, bmp);
        return file;
    }

    /** The interim share picture the share screens hand on. */
    public static File save_file_Bitmap(Bitmap bmp) {
        // Always the same name, so each share overwrites the previous picture.
        return save_QR_Bitmap("share", IMadeFace_Application.FILE_INTERIM_BITMAP, bmp);
    }

    /** A null name saves under the new face's name. */
    public static Boolean save_Bitmap(String name, Bitmap bmp) {
        // current_file_name is only set by get_Date, so call that first when saving a new face.
        return write_png(is_File(name == null ? IMadeFace_Application.current_file_name : name,
                IMadeFace_Application.File_bitmap_name, ".png"), bmp);
    }

    public static Boolean save_Thumbnail_Bitmap(String name, Bitmap bmp) {
        return write_png(is_File(name == null ? IMadeFace_Application.current_file_name : name,
                IMadeFace_Application.File_thumbnail_name, ".png"), bmp);
    }

    /**
     * Absolute paths of the files in dir sorted by name; empty when dir is missing.
     */
    public static List<String> getSD(String dir) {
        ArrayList<String> list = new ArrayList<String>();
        // listFiles gives null when dir is missing or is not a folder.
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                // Subfolders are left out.
                if (file.isFile()) {
                    list.add(file.getAbsolutePath());
                }
            }
        }
        // Date-named files in one folder sort by time, so those come oldest first.
        Collections.sort(list);
        return list;
    }

    public static boolean Delect_file(String path) {
        // False when the file is missing or could not be deleted.
        return new File(path).delete();
    }

    /**
     * Deletes a file, or everything inside a folder (the folder itself stays).
     */
    public static void deleteFile(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    // Each subfolder is emptied first, because File.delete removes only empty
                    // folders.
                    deleteFile(f);
                    f.delete();
                }
            }
        } else {
            file.delete();
        }
    }

    public static String getFromAssets(Context context, String name) throws IOException {
        return readInput(context.getAssets().open(name));
    }

    public static InputStream getStringStream(String path) throws FileNotFoundException {
        return new FileInputStream(path);
    }

    public static String readInput(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        try {
            // The stream is closed even when a read fails.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        // Decoded once at the end, so a multi-byte UTF-8 character split across two reads stays
        // whole.
        return out.toString("UTF-8");
    }

    /**
     * HTTP GET; the body, or null when the answer is not 200.
     */
    public static byte[] getImage(String url) throws IOException {
        // Blocks on the network, so it must not run on the main thread; a new client is made per
        // call.
        HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
        // Any other status, 204 or 304 included, gives null rather than a body.
        if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
            return null;
        }
        return EntityUtils.toByteArray(response.getEntity());
    }

    /**
     * The gender the page wrote into a saved face script: "m", "w", or "" when none.
     */
    public static String get_Sexform_js(String js) {
        if (js == null) {
            return "";
        }
        // The first changeGender call wins; either quote kind is accepted, and spaces may follow
        // the bracket.
        Matcher m = Pattern.compile("changeGender\\(\\s*['\"]([mw])['\"]").matcher(js);
        return m.find() ? m.group(1) : "";
    }

    /** A mutable black-on-white bitmap of the matrix. */
    public static Bitmap get_bitmap(BitMatrix matrix) {
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Row-major: pixel (x, y) is at y * w + x.
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // A bitmap created like this is mutable, which createQRCodeBitmapWithPortrait needs to
        // draw on it.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Draws the portrait into the middle fifth of qr, in place; small enough for level M to still
     * read the code.
     */
    public static void createQRCodeBitmapWithPortrait(Bitmap qr, Bitmap portrait) {
        if (qr == null || portrait == null) {
            return;
        }
        // A 500x500 code gives a 100 px box; a 300x200 portrait scales by a third to 100x66 and is
        // placed at (200, 217).
        int size = Math.min(qr.getWidth(), qr.getHeight()) / 5;
        float scale = Math.min((float) size / portrait.getWidth(), (float) size / portrait.getHeight());
        int w = (int) (portrait.getWidth() * scale);
        int h = (int) (portrait.getHeight() * scale);
        int left = (qr.getWidth() - w) / 2;
        int top = (qr.getHeight() - h) / 2;
        // qr must be mutable, since a Canvas on an immutable bitmap throws.
        new Canvas(qr).drawBitmap(portrait, null, new Rect(left, top, left + w, top + h), null);
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 1.5 gives 15 px, and px2dip
        // turns 15 px back into 10 dp.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static Drawable bitmapTodrawable(Context context, Bitmap bm) {
        return new BitmapDrawable(context.getResources(), bm);
    }

    /**
     * The game screens' ad banner; the layout passed in is not used, a new one is added.
     */
    public static void advertiseBanner(LinearLayout container, Activity activity, AdSageLayout layout) {
        container.addView(new AdSageLayout(activity, PUBLISH_ID));
    }
}
