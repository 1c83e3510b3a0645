package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import entity.ChatMessages;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Wraps the chat table. Times are kept in two forms: the server's "yyyy-MM-dd HH:mm:ss" and the
 * display form "HH:mm, dd MMM yyyy" that the timestamp column holds.
 */
public class ChatDataSource {

    /**
     * Locale.ENGLISH keeps digits and the month abbreviation the same on every device, so stored
     * times read back alike. Both forms use the device's time zone.
     */
    private static final String SERVER_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String DISPLAY_TIME_FORMAT = "HH:mm, dd MMM yyyy";

    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;

    public ChatDataSource(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Server form, sent to the server.
     */
    public static String getCurrentServerTime() {
        return new SimpleDateFormat(SERVER_TIME_FORMAT, Locale.ENGLISH).format(new Date());
    }

    /**
     * Display form, the one the timestamp column holds.
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat(DISPLAY_TIME_FORMAT, Locale.ENGLISH).format(new Date());
    }

    /**
     * Turns a server time into the display form; a time that does not parse is returned as given.
     */
    public static String getServerTimeString(String serverTime) {
        try {
            // Fresh formatters per call: SimpleDateFormat holds parsing state and must not be
            // shared between threads.
            Date date = new SimpleDateFormat(SERVER_TIME_FORMAT, Locale.ENGLISH).parse(serverTime);
            return new SimpleDateFormat(DISPLAY_TIME_FORMAT, Locale.ENGLISH).format(date);
        } catch (ParseException e) {
            return serverTime;
        }
    }

    /**
     * 0 when no message has a server id yet.
     */
    public int getLargestServerMsgId() {
        open();
        // Aliased so the MAX value can be read back by column name.
        String[] columns = new String[]{"MAX(" + TableContract.ChatDB.COL_CHAT_SERVER_MSG_ID + ") AS " + TableContract.ChatDB.DERIVED_COL_LARGEST_MSG_ID};
        Cursor c = database.query(TableContract.ChatDB.TABLE_CHAT_NAME, columns, null, null, null, null, null);
        int largest = 0;
        // An aggregate query returns one row even on an empty table; Math.max keeps the result at
        // 0 or above.
        if (c.moveToFirst())
            largest = Math.max(0, c.getInt(c.getColumnIndex(TableContract.ChatDB.DERIVED_COL_LARGEST_MSG_ID)));
        c.close();
        close();
        return largest;
    }

    /**
     * The user's messages that were never tried yet (delivery flag still at its -2 default),
     * oldest first.
     */
    public ArrayList<ChatMessages> selectForSending() {
        String selection = TableContract.ChatDB.COL_CHAT_SENDER + " =? AND " + TableContract.ChatDB.COL_CHAT_DELIVERY_FLAG + " =?";
        String[] args = new String[]{ChatMessages.SENDER_USER + "", "-2"};
        ArrayList<ChatMessages> messages = new ArrayList<ChatMessages>();
        open();
        // Oldest first by local id, so messages go out in the order they were written.
        Cursor c = database.query(TableContract.ChatDB.TABLE_CHAT_NAME, null, selection, args, null, null, TableContract.ChatDB.COL_CHAT_MSG_ID + " ASC");
        while (c.moveToNext()) {
            // The read flag counts as read only when stored as 1.
            messages.add(new ChatMessages(
                    c.getInt(c.getColumnIndex(TableContract.ChatDB.COL_CHAT_MSG_ID)),
                    c.getInt(c.getColumnIndex(TableContract.ChatDB.COL_CHAT_SENDER)),
                    c.getInt(c.getColumnIndex(TableContract.ChatDB.COL_CHAT_RECEIVER)),
                    c.getInt(c.getColumnIndex(TableContract.ChatDB.COL_CHAT_TYPE)),
                    c.getString(c.getColumnIndex(TableContract.ChatDB.COL_CHAT_MSG)),
                    c.getString(c.getColumnIndex(TableContract.ChatDB.COL_CHAT_TIMESTAMP)),
                    c.getInt(c.getColumnIndex(TableContract.ChatDB.COL_CHAT_READ_FLAG)) == 1,
                    c.getInt(c.getColumnIndex(TableContract.ChatDB.COL_CHAT_DELIVERY_FLAG)),
                    c.getString(c.getColumnIndex(TableContract.ChatDB.COL_CHAT_CITY))));
        }
        c.close();
        close();
        return messages;
    }

    public int update(int msgId, ContentValues cv) {
        open();
        String selection = TableContract.ChatDB.COL_CHAT_MSG_ID + " =?";
        int count = database.update(TableContract.ChatDB.TABLE_CHAT_NAME, cv, selection, new String[]{msgId + ""});
        close();
        return count;
    }

    /**
     * Stores a server message unless one with the same server id is already stored; returns the new
     * row id, or -1 when nothing was stored.
     */
    public long insertServerMessages(ContentValues cv) {
        open();
        String selection = TableContract.ChatDB.COL_CHAT_SERVER_MSG_ID + " =?";
        // cv must carry the server msg id; it is the key that spots a duplicate.
        String[] args = new String[]{cv.getAsString(TableContract.ChatDB.COL_CHAT_SERVER_MSG_ID)};
        Cursor c = database.query(TableContract.ChatDB.TABLE_CHAT_NAME, null, selection, args, null, null, null);
        // Any row with that server id counts as already stored.
        boolean stored = c.moveToFirst();
        c.close();
        // -1 matches insert's own failure value, so callers test one value for "nothing stored".
        long id = stored ? -1 : database.insert(TableContract.ChatDB.TABLE_CHAT_NAME, null, cv);
        close();
        return id;
    }
}
