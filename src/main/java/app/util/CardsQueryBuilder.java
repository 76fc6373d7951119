/*
 * Builds a Realm query over a card collection. It has an optional case-insensitive substring
 * search across the lowercase title and description fields, a required archived match, an optional
 * color match, and a two-key sort chosen by the cardsOrder name. An unknown order name falls back
 * to position ascending, then lowercase title ascending.
 */
package app.util;

import io.realm.RealmResults;

import io.realm.Case;
import io.realm.OrderedRealmCollection;
import io.realm.RealmQuery;
import io.realm.Sort;

public class CardsQueryBuilder {

    public static String[] SEARCH_FIELDS = new String[]{"titleLowCase", "descriptionLowCase"};

    /**
     * A null search becomes an empty one and is skipped, and a color of 0 or below means no color
     * filter. cardsOrder must not be null, because a switch on a null String throws
     * NullPointerException.
     */
    public static <T> RealmResults<T> queryCards(OrderedRealmCollection<T> cards, String searchQuery, boolean isArchived, String cardsOrder, int color) {
        Case caseInsensitive = Case.INSENSITIVE;

        searchQuery = searchQuery == null ? "" : searchQuery;
        searchQuery = searchQuery.toLowerCase();

        final String orderField;
        final Sort sort;
        final String caseOrderField;

        switch (cardsOrder) {
            case "title_a_z":
            case "title_z_a":
                orderField = "titleLowCase";
                caseOrderField = "timeCreated";
                break;
            case "time_changed":
            case "time_changed_reverse":
                orderField = "timeChanged";
                caseOrderField = "titleLowCase";
                break;
            case "time_created":
            case "time_created_reverse":
                orderField = "position";
                caseOrderField = "titleLowCase";
                break;
            case "due_date":
            case "due_date_reverse":
                orderField = "dueDate";
                caseOrderField = "titleLowCase";
                break;
            default:
                orderField = "position";
                caseOrderField = "titleLowCase";
        }

        Sort sort2;
        Sort caseSort2;
        // Sets the primary direction. "due_date" sorts the latest due date first (DESCENDING),
        // while "due_date_reverse" sorts ascending; "time_created" sorts ascending by position.
        switch (cardsOrder) {
            case "title_a_z":
            case "time_created":
            case "due_date_reverse":
            case "time_changed_reverse":
                sort2 = Sort.ASCENDING;
                break;
            case "title_z_a":
            case "due_date":
            case "time_changed":
            case "time_created_reverse":
                sort2 = Sort.DESCENDING;
                break;
            default:
                sort2 = Sort.ASCENDING;
        }
        sort = sort2;

        final String caseOrderField2;

        if (kotlin.jvm.internal.Intrinsics.areEqual(cardsOrder, "title_a_z") ? true : kotlin.jvm.internal.Intrinsics.areEqual(cardsOrder, "title_z_a")) {
            caseOrderField2 = "timeCreated";
        } else {
            caseOrderField2 = caseOrderField;
        }

        // The tie-breaker is descending only for the reverse orders of due date and time changed.
        // For example, "time_changed_reverse" sorts by timeChanged ascending, then by titleLowCase
        // descending.
        switch (cardsOrder) {
            case "due_date_reverse":
            case "time_changed_reverse":
                caseSort2 = Sort.DESCENDING;
                break;
            default:
                caseSort2 = Sort.ASCENDING;
        }

        RealmQuery<T> cardsQuery = cards.where();

        if (!searchQuery.isEmpty()) {
            // Match the search text in any of the search fields.
            cardsQuery.beginGroup();
            // Joins every field except the last with or() and adds the last one without it. With
            // two fields this gives "title contains q OR description contains q" inside one group,
            // so the later archived and color conditions apply to the whole OR.
            for (int i = 0; i < SEARCH_FIELDS.length - 1; i++) {
                cardsQuery.contains(SEARCH_FIELDS[i], searchQuery, caseInsensitive);
                cardsQuery.or();
            }
            cardsQuery.contains(
                    SEARCH_FIELDS[SEARCH_FIELDS.length - 1], searchQuery, caseInsensitive);
            cardsQuery.endGroup();
        }

        cardsQuery.equalTo("archived", isArchived);

        if (color > 0) {
            Integer colorValue = color;
            cardsQuery.equalTo("color", colorValue);
        }

        if (!orderField.isEmpty()) {
            cardsQuery.sort(new String[]{orderField, caseOrderField2}, new Sort[]{sort, caseSort2});
        }

        return cardsQuery.findAll();
    }
}
