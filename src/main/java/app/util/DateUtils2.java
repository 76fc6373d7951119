package app.util;

import android.text.TextUtils;

import app.model3.TaskCard;

import io.realm.RealmObject;

import java.util.UUID;

import org.joda.time.DateTime;

/**
 * Class which have methods to work with dates.
 */
public class DateUtils2 {

    public static final org.joda.time.format.DateTimeFormatter shortDateTimeFormat =
            org.joda.time.format.DateTimeFormat.forPattern("dd MMM HH:mm");

    public static final org.joda.time.format.DateTimeFormatter longDateTimeFormat =
            org.joda.time.format.DateTimeFormat.forPattern("dd MMM yyyy HH:mm");

    public static String randomUuid() {
        // Returns a new random 36-character UUID string with hyphens.
        return UUID.randomUUID().toString();
    }

    public static String formatTimestamp(long timestamp) {
        org.joda.time.base.AbstractDateTime date = new DateTime(timestamp);
        org.joda.time.base.AbstractDateTime now = new DateTime();
        // Uses the short pattern, which has no year, when date and now agree on getYear(). Otherwise it
        // uses the pattern with the year.
        return date.getYear() == now.getYear() ? shortDateTimeFormat.print(date) : longDateTimeFormat.print(date);
    }

    public static boolean isOwnId(String id) {
        // A null or empty id is never treated as the author's own, even if getAuthor returns an
        // empty value.
        return !TextUtils.isEmpty(id) && id.equals(AuthorHelper.INSTANCE.getAuthor());
    }

    public static boolean isBoardValid(TaskCard card) {
        // A null card is invalid; otherwise RealmObject.isValid decides.
        return card != null && RealmObject.isValid(card);
    }
}
