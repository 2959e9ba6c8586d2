/*
 * Static helpers over the Android SMS and MMS content providers, each reaching them through the
 * context from Automator.getAppContext(). One writes a received SmsMessage into the SMS store as
 * an unread, unseen inbox row; the others read an MMS part as UTF-8 text or as a decoded image,
 * and look up the address stored for an MMS message. Read failures are swallowed, so callers get
 * an empty string or null instead of an exception.
 */
package com.miremex.automator.modules.sms_mms;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.telephony.SmsMessage;

import com.miremex.automator.application.Automator;
import com.miremex.automator.utils.FileUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.MessageFormat;

public class SMSUtil {

    public static final String SMS_EXTRA_NAME = "pdus";
    public static final String SMS_URI = "content://sms";

    /**
     * Column names of the SMS provider table, used as ContentValues keys in putSmsToDatabase.
     */
    public static final String ADDRESS = "address";
    public static final String PERSON = "person";
    public static final String DATE = "date";
    public static final String READ = "read";
    public static final String STATUS = "status";
    public static final String TYPE = "type";
    public static final String BODY = "body";
    public static final String SEEN = "seen";

    /**
     * Values for the type column; only MESSAGE_TYPE_INBOX is written here.
     */
    public static final int MESSAGE_TYPE_INBOX = 1;
    public static final int MESSAGE_TYPE_SENT = 2;

    public static final int MESSAGE_IS_NOT_READ = 0;
    public static final int MESSAGE_IS_READ = 1;

    public static final int MESSAGE_IS_NOT_SEEN = 0;
    public static final int MESSAGE_IS_SEEN = 1;

    /**
     * Inserts one row per call with no duplicate check, so passing the same message twice stores
     * it twice. The date is the timestamp carried in the message, not the time of insertion.
     */
    public static void putSmsToDatabase(SmsMessage message) {

        ContentValues values = new ContentValues();

        values.put(ADDRESS, message.getOriginatingAddress());
        values.put(DATE, message.getTimestampMillis());
        values.put(BODY, message.getMessageBody());
        values.put(READ, MESSAGE_IS_NOT_READ);
        values.put(STATUS, message.getStatus());
        values.put(TYPE, MESSAGE_TYPE_INBOX);
        values.put(SEEN, MESSAGE_IS_NOT_SEEN);

        Context context = Automator.getAppContext();
        context.getContentResolver().insert(Uri.parse(SMS_URI), values);
    }

    /**
     * Joins the part's lines with no separator, so line breaks are dropped: a line "hi" followed
     * by "there" returns "hithere". A part that cannot be opened or read yields whatever was read
     * so far, often an empty string.
     */
    public static String getMmsText(String id) {

        Uri partUri = Uri.parse("content://mms/part/" + id);
        InputStream inputStream = null;
        StringBuilder builder = new StringBuilder();

        try {

            Context context = Automator.getAppContext();
            inputStream = context.getContentResolver().openInputStream(partUri);

            if (inputStream != null) {

                InputStreamReader isr = new InputStreamReader(inputStream, "UTF-8");
                BufferedReader reader = new BufferedReader(isr);
                String temp = reader.readLine();
                while (temp != null) {
                    builder.append(temp);
                    temp = reader.readLine();
                }
            }
        } catch (IOException ignored) {

        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }

        return builder.toString();
    }

    public static Bitmap getMmsImage(String _id) {

        Uri partUri = Uri.parse("content://mms/part/" + _id);
        InputStream inputStream = null;
        Bitmap bitmap = null;

        try {

            Context context = Automator.getAppContext();
            inputStream = context.getContentResolver().openInputStream(partUri);
            // decodeStream returns null when the data is not an image, and that null is returned;
            // a failed open is caught and also leaves null.
            bitmap = BitmapFactory.decodeStream(inputStream);

        } catch (IOException ignored) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }

        return bitmap;
    }

    public static String getAddressNumber(String id) {

        String selectionAdd = new String("msg_id=" + id);
        String uriStr = MessageFormat.format("content://mms/{0}/addr", id);
        Uri uriAddress = Uri.parse(uriStr);
        String[] columns = {"address"};
        String name = "";

        if (FileUtil.checkIfNull(id)) {

            Context context = Automator.getAppContext();
            Cursor cursor = context.getContentResolver().query(uriAddress, null,
                    selectionAdd, null, null);

            // Walks every address row and overwrites name with each non-null value, so with
            // several rows the result is whichever the provider returns last.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String number = cursor.getString(cursor.getColumnIndex(columns[0]));
                    if (number != null) {
                        try {
                            Long.parseLong(number.replace("-", ""));
                        } catch (NumberFormatException nfe) {
                        }
                        name = number;
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        // Empty string when no row holds an address or when FileUtil.checkIfNull(id) is false.
        return name;
    }
}
