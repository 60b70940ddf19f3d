/*
 * Static helpers with no shared state, used across the app: random numbers and tokens, conversions
 * between epoch-second timestamps and local-time text, dp-to-pixel sizing, phone validation, JSON
 * parsing of Volley responses, MD5 text and bit masks. The image helpers form a chain:
 * saveScaledImage and saveSizedImage call decodeScaledToWidth or decodeThumbnail, and both of
 * those start from decodeScaledBitmap. That method reads the orientation through
 * getImageOrientation, picks a sample size with floorPowerOfTwo and rotates the result;
 * saveBitmapAsJpeg then writes it, closing through closeStream. Most failures are printed and
 * reported as -1, 0 or null.
 */
package com.telmevo.common;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import org.json.JSONObject;

public class CommonUtil {

    /**
     * Returns a value from 1000 to 1000999 inclusive; each call makes a new Random.
     */
    public static int randomNumber() {
        Random rand = new Random();
        return rand.nextInt(1000000) + 1000;
    }

    /**
     * Returns a value from start to start + range - 1; range must be positive or Random.nextInt
     * throws IllegalArgumentException.
     */
    public static int randomInRange(int start, int range) {
        Random rand = new Random();
        return rand.nextInt(range) + start;
    }

    /**
     * Compares the formatDateTime strings of two epoch-second timestamps lexicographically and
     * returns String.compareTo's result.
     */
    public static int compareTimestamps(long t1, long t2) {
        String s1 = CommonUtil.formatDateTime(t1);
        String s2 = CommonUtil.formatDateTime(t2);
        return s1.compareTo(s2);
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds non-negative results to the nearest pixel, e.g. 3 dp at density 1.5
        // gives 4.5 + 0.5 = 5.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Uses the ORIENTATION column from the media store when the query yields exactly one row.
     * Otherwise it reads the EXIF tag from the URI's path and maps the three rotate tags to 90,
     * 180 or 270 degrees, returning 0 for any other tag or when the file cannot be read.
     */
    public static int getImageOrientation(Context context, Uri imageUri) {
        Cursor cursor = context.getContentResolver().query(imageUri,
                new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);

        if (cursor != null && cursor.getCount() == 1) {
            cursor.moveToFirst();
            int orientation = cursor.getInt(0);
            cursor.close();
            return orientation;
        } else {
            // A cursor that is non-null but has zero or several rows is closed here before the
            // EXIF fallback.
            if (cursor != null) {
                cursor.close();
            }
            int rotation = 0;
            try {
                ExifInterface exif = new ExifInterface(imageUri.getPath());
                int orientation = exif.getAttributeInt
                        (ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotation = 270;
                        break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return rotation;
        }
    }

    /**
     * Returns saveBitmapAsJpeg's result (0 on success) or -1 when the image cannot be decoded.
     */
    public static int saveScaledImage(Context context, Uri imageUri,
                                      String dest, int width) {
        Bitmap bitmap = decodeScaledToWidth(context, imageUri, width);
        if (bitmap != null) {
            return saveBitmapAsJpeg(bitmap, dest);
        } else {
            return -1;
        }
    }

    /**
     * Like saveScaledImage, but through decodeThumbnail, so an image larger than width by height
     * is cut to exactly that size.
     */
    public static int saveSizedImage(Context context, Uri imageUri,
                                     String dest, int width, int height) {
        Bitmap bitmap = decodeThumbnail(context, imageUri, width, height);
        if (bitmap != null) {
            return saveBitmapAsJpeg(bitmap, dest);
        } else {
            return -1;
        }
    }

    /**
     * Writes JPEG at quality 85 to the dest path; any exception is printed and leaves the result
     * at -1, and the stream is closed in every case.
     */
    public static int saveBitmapAsJpeg(Bitmap bitmap, String dest) {
        int rc = -1;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(dest);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
            rc = 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeStream(fos);
        }
        return rc;
    }

    /**
     * Closes a stream that may be null; a failure to close is only printed.
     */
    static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shifts away the low 22 bits of the id, treats the remaining value as milliseconds past a
     * fixed local-time base set below (Calendar months are zero-based), and adds it to that base's
     * epoch millis.
     */
    public static long timeFromId(long id) {
        Calendar c = Calendar.getInstance();
        c.set(2014, 4, 1, 0, 0, 0);
        // Calendar.set leaves the milliseconds that getInstance read from the clock, so they are
        // zeroed to make the base exact.
        c.set(Calendar.MILLISECOND, 0);
        long base = c.getTimeInMillis();
        return base + (id >> 22);
    }

    /**
     * Largest power of two not above floor(x), or 1 when x is below 1; e.g. 5.7 floors to 5 and
     * gives 4, and 0.4 floors to 0 and gives 1.
     */
    private static int floorPowerOfTwo(double x) {
        int power = (int) Math.floor(x);
        int result = Integer.highestOneBit(power);
        if (result == 0) {
            return 1;
        } else {
            return result;
        }
    }

    /**
     * Decodes twice: a bounds-only pass reads the size without allocating pixels, then a full pass
     * decodes with a power-of-two inSampleSize based on the larger side of a minWidth-wide target.
     * The result is rotated by the stored orientation; the method returns null when the size
     * cannot be read or on file errors.
     */
    public static Bitmap decodeScaledBitmap(Context context, Uri imageUri, int minWidth) {
        try {
            InputStream in = context.getContentResolver().openInputStream(imageUri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inDither = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            BitmapFactory.decodeStream(in, null, options);
            in.close();

            // outWidth and outHeight stay -1 when the stream is not a decodable image.
            if (options.outWidth == -1 || options.outHeight == -1) {
                return null;
            }

            int orientation = getImageOrientation(context, imageUri);

            int width = options.outWidth;
            int height = options.outHeight;
            // At 90 or 270 degrees the stored image lies on its side, so the sides are swapped to
            // measure the upright image.
            if (orientation == 90 || orientation == 270) {
                width = options.outHeight;
                height = options.outWidth;
            }

            int originalSize = Math.max(width, height);

            int w = minWidth;
            // Target height keeps the upright aspect ratio at minWidth wide.
            int h = height * minWidth / width;
            int biggerSide = Math.max(w, h);

            // E.g. an upright 4000 by 3000 image with minWidth 1000 gives h = 750, biggerSide 1000
            // and ratio 4000 / 1000 = 4, so inSampleSize 4 decodes it at 1000 by 750.
            double ratio = originalSize > biggerSide ? (originalSize / biggerSide) : 1.0;

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = floorPowerOfTwo(ratio);
            opts.inDither = true;
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            in = context.getContentResolver().openInputStream(imageUri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
            if (orientation > 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(orientation);
                // createBitmap with the rotation matrix returns a new upright bitmap; the filter
                // flag smooths the transform.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                        matrix, true);
            }
            in.close();
            return bitmap;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * When the decoded image exceeds w or h, ThumbnailUtils scales and centre-crops it to exactly
     * w by h and recycles the input; a smaller image is returned as is.
     */
    public static Bitmap decodeThumbnail(Context context, Uri imageUri, int w, int h) {
        Bitmap bitmap = decodeScaledBitmap(context, imageUri, w);
        if (bitmap == null) {
            return null;
        } else {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (width > w || height > h) {
                return ThumbnailUtils.extractThumbnail(bitmap, w, h, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            } else {
                return bitmap;
            }
        }
    }

    /**
     * Narrows to maxWidth while keeping the aspect ratio, e.g. 2000 by 1500 with maxWidth 1000
     * gives 1000 by 750; an image no wider than maxWidth is returned unchanged.
     */
    public static Bitmap decodeScaledToWidth(Context context, Uri imageUri, int maxWidth) {
        Bitmap bitmap = decodeScaledBitmap(context, imageUri, maxWidth);
        if (bitmap == null) {
            return null;
        } else {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (width > maxWidth) {
                int newHeight = maxWidth * height / width;
                return ThumbnailUtils.extractThumbnail(bitmap, maxWidth, newHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            } else {
                return bitmap;
            }
        }
    }

    /**
     * With a null default region, libphonenumber accepts only numbers in international form with a
     * leading plus; a parse error is printed and gives false.
     */
    public static Boolean isValidPhone(String phoneNoStr) {
        // Get an instance of PhoneNumberUtil.
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        Boolean isValid = false;

        // Parse the phone number.
        try {
            PhoneNumber phoneNumber = phoneUtil.parse(phoneNoStr, null);
            isValid = phoneUtil.isValidNumber(phoneNumber);
        } catch (NumberParseException e) {
            System.err.println("NumberParseException was thrown: " + e.toString());
        }

        return isValid;
    }

    /**
     * Decodes the body with the charset that HttpHeaderParser takes from the headers, then parses
     * it as a JSON object. Returns null when the response, its data or its headers are null, or on
     * any exception.
     */
    public static JSONObject parseResponseJson(NetworkResponse response) {
        JSONObject ret = null;
        try {
            if (response != null && response.data != null && response.headers != null) {
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                ret = new JSONObject(jsonString);
            }
        } catch (Exception e) {

        }
        return ret;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm" in the default time zone into epoch seconds; unparseable input is
     * printed and yields 0.
     */
    public static int parseDateToSeconds(String dateString) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        int seconds = 0;
        try {
            seconds = (int) (format.parse(dateString).getTime() / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return seconds;
    }

    /**
     * Returns today at the given hour and minute in the default time zone as epoch seconds;
     * seconds and milliseconds keep the current clock's values.
     */
    public static long todayAtSeconds(int hour, int minute) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        return cal.getTimeInMillis() / 1000;
    }

    /**
     * Formats epoch seconds as 24-hour HH:mm in the default time zone.
     */
    public static String formatTime(long timeStamp) {
        Calendar nowCal = Calendar.getInstance();
        long nowTime = 1000 * timeStamp;
        Date nowDate = new Date(nowTime);
        nowCal.setTime(nowDate);

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(nowDate);
    }

    /**
     * Decimal text of a value from 1000 to 1000999.
     */
    public static String randomIdString() {
        return String.valueOf(CommonUtil.randomInRange(1000, 1000000));
    }

    /**
     * Formats epoch seconds as yyyy-MM-dd in the default time zone.
     */
    public static String formatDate(long timeStamp) {
        Calendar nowCal = Calendar.getInstance();
        long nowTime = 1000 * timeStamp;
        Date nowDate = new Date(nowTime);
        nowCal.setTime(nowDate);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(nowDate);
    }

    /**
     * Omits the year when the timestamp falls in the current year, giving MM-dd HH:mm, and uses
     * yyyy-MM-dd HH:mm otherwise. The current year is read before nowCal is reused for the
     * timestamp.
     */
    public static String formatDateTime(long timeStamp) {
        Calendar nowCal = Calendar.getInstance();
        Date now = new Date();
        nowCal.setTime(now);
        int nowYear = nowCal.get(Calendar.YEAR);

        long nowTime = 1000 * timeStamp;
        Date nowDate = new Date(nowTime);
        nowCal.setTime(nowDate);

        SimpleDateFormat sdf;
        if (nowYear != nowCal.get(Calendar.YEAR)) {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        } else {
            sdf = new SimpleDateFormat("MM-dd HH:mm");
        }

        return sdf.format(nowDate);
    }

    /**
     * Hashes the message's bytes in the platform default charset with MD5 and appends each of the
     * 16 digest bytes as a signed decimal, e.g. bytes 0x1F and 0xF0 give "31-16", so the output
     * length varies. Returns null only if MD5 is unavailable.
     */
    public static String md5Decimal(String message) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(message.getBytes());
            byte[] digest = md.digest();
            StringBuffer sb = new StringBuffer();
            for (byte b : digest) {
                sb.append(b);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Clears in a every bit that is set in b, e.g. 13 (1101) and 4 (0100) give 9 (1001).
     */
    public static int bitAndNot(int a, int b) {
        return a & (~b);
    }

    public static int bitOr(int a, int b) {
        return a | b;
    }

    /**
     * Builds 20 characters, each picked by Random.nextInt(62) from the 62-character alphabet,
     * whose length matches that bound.
     */
    public static String randomToken() {
        String key = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 20; ++i) {
            int number = random.nextInt(62);
            sb.append(key.charAt(number));
        }
        return sb.toString();
    }

    /**
     * Deletes the file at path; whether the deletion succeeded is not reported.
     */
    public static void deleteFile(String path){
        File file = new File(path);
        file.delete();
    }
}
