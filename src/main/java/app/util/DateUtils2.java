package app.util;

import android.text.TextUtils;

import app.model3.TaskCard;

import app.model.c0;

import java.util.UUID;

import org.joda.time.DateTime;

/**
 * Class which have methods to work with dates.
 */
public class DateUtils2 {

    public static final l.b.a.j.b_2 shortDateTimeFormat =
            l.b.a.j.a.a("dd MMM HH:mm");

    public static final l.b.a.j.b_2 longDateTimeFormat =
            l.b.a.j.a.a("dd MMM yyyy HH:mm");

    public static String randomUuid() {
        // Returns a new random 36-character UUID string with hyphens.
        return UUID.randomUUID().toString();
    }

    public static String formatTimestamp(long timestamp) {
        l.b.a.g.a date = new DateTime(timestamp);
        l.b.a.g.a now = new DateTime();
        // Uses the short pattern, which has no year, when date and now agree on f(). Otherwise it
        // uses the pattern with the year.
        return date.f() == now.f() ? shortDateTimeFormat.c(date) : longDateTimeFormat.c(date);
    }

    public static boolean isOwnId(String id) {
        // A null or empty id is never treated as the author's own, even if getAuthor returns an
        // empty value.
        return !TextUtils.isEmpty(id) && id.equals(AuthorUtils.getAuthor());
    }

    public static boolean isBoardValid(TaskCard card) {
        // A null card is invalid; otherwise q2 decides.
        return card != null && c0.q2(card);
    }
}
