/*
 * Stand-in for the Realm library (its native core cannot run on a JVM): see RealmStore.
 */
package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;
import java.util.regex.Pattern;

/**
 * Conditions on field names or link paths ("parentLists.parentBoards.uuid"; through lists and
 * backlinks a condition holds when it holds for any object reached). Conditions are joined by AND,
 * which binds tighter than or(); not() negates the next condition or group.
 */
public class RealmQuery<E> {
    private interface Condition {
        boolean test(Object object, Map<Object, Object> backlinkIndex);
    }

    /** Alternatives (joined by OR) of conjunctions. */
    private static final class Group {
        final List<List<Condition>> alternatives = new ArrayList<>();
        final boolean negated;

        Group(boolean negated) {
            this.negated = negated;
            alternatives.add(new ArrayList<>());
        }

        Condition build() {
            List<List<Condition>> alternatives = new ArrayList<>();
            for (List<Condition> conjunction : this.alternatives) {
                alternatives.add(new ArrayList<>(conjunction));
            }
            return (object, index) -> {
                for (List<Condition> conjunction : alternatives) {
                    boolean all = true;
                    for (Condition condition : conjunction) {
                        if (!condition.test(object, index)) {
                            all = false;
                            break;
                        }
                    }
                    if (all) {
                        return !negated;
                    }
                }
                return negated;
            };
        }
    }

    private final RealmStore store;
    private final Supplier<? extends List<?>> source;
    private final Deque<Group> groups = new ArrayDeque<>();
    private final List<UnaryOperator<List<Object>>> ordering = new ArrayList<>();
    private boolean pendingNot;

    RealmQuery(RealmStore store, Supplier<? extends List<?>> source) {
        this.store = store;
        this.source = source;
        groups.push(new Group(false));
    }

    private RealmQuery<E> add(Condition condition) {
        if (pendingNot) {
            pendingNot = false;
            Condition positive = condition;
            condition = (object, index) -> !positive.test(object, index);
        }
        List<List<Condition>> alternatives = groups.peek().alternatives;
        alternatives.get(alternatives.size() - 1).add(condition);
        return this;
    }

    /** The condition holds when the value test holds for any value at the end of the path. */
    private RealmQuery<E> field(String fieldName, Predicate<Object> test) {
        // An unknown field name in the path throws IllegalArgumentException only when the
        // condition is tested against an object, so a query over an empty source never reports it;
        // Realm rejects the name as soon as the condition is added.
        String[] path = fieldName.split("\\.");
        return add((object, index) -> {
            List<Object> values = new ArrayList<>();
            RealmStore.collect(object, path, 0, values, index);
            for (Object value : values) {
                if (test.test(value)) {
                    return true;
                }
            }
            return false;
        });
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return field(fieldName, v -> RealmStore.equal(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return field(fieldName, v -> RealmStore.equal(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return field(fieldName, v -> RealmStore.equal(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return field(fieldName, v -> RealmStore.equal(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return field(fieldName, v -> !RealmStore.equal(v, value));
    }

    public RealmQuery<E> in(String fieldName, Integer[] values) {
        return field(fieldName, v -> {
            for (Integer value : values) {
                if (RealmStore.equal(v, value)) {
                    return true;
                }
            }
            return false;
        });
    }

    public RealmQuery<E> isNull(String fieldName) {
        return field(fieldName, v -> v == null);
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return field(fieldName, v -> v != null);
    }

    public RealmQuery<E> greaterThan(String fieldName, long value) {
        return field(fieldName, v -> v instanceof Number && RealmStore.compare(v, value) > 0);
    }

    /** Both bounds included. */
    public RealmQuery<E> between(String fieldName, long from, long to) {
        return field(fieldName, v -> v instanceof Number && RealmStore.compare(v, from) >= 0 && RealmStore.compare(v, to) <= 0);
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return contains(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        return field(fieldName, v -> v instanceof String && (casing == Case.SENSITIVE ? (String) v
                : ((String) v).toLowerCase(Locale.ROOT)).contains(casing == Case.SENSITIVE ? value : value.toLowerCase(Locale.ROOT)));
    }

    public RealmQuery<E> beginsWith(String fieldName, String value) {
        return field(fieldName, v -> v instanceof String && ((String) v).startsWith(value));
    }

    /** '*' matches any run of characters, '?' one character; the whole value must match. */
    public RealmQuery<E> like(String fieldName, String value) {
        StringBuilder regex = new StringBuilder();
        for (String part : value.split("(?=[*?])|(?<=[*?])")) {
            regex.append(part.equals("*") ? ".*" : part.equals("?") ? "." : Pattern.quote(part));
        }
        Pattern pattern = Pattern.compile(regex.toString(), Pattern.DOTALL);
        return field(fieldName, v -> v instanceof String && pattern.matcher((String) v).matches());
    }

    /** An empty string, list or byte array. */
    public RealmQuery<E> isEmpty(String fieldName) {
        return field(fieldName, RealmQuery::empty);
    }

    public RealmQuery<E> isNotEmpty(String fieldName) {
        return field(fieldName, v -> !empty(v));
    }

    private static boolean empty(Object v) {
        return "".equals(v) || v instanceof List && ((List<?>) v).isEmpty() || v instanceof byte[] && ((byte[]) v).length == 0;
    }

    public RealmQuery<E> not() {
        pendingNot = true;
        return this;
    }

    public RealmQuery<E> or() {
        groups.peek().alternatives.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> beginGroup() {
        groups.push(new Group(pendingNot));
        pendingNot = false;
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() == 1) {
            throw new IllegalStateException("endGroup() without beginGroup()");
        }
        return add(groups.pop().build());
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(new String[]{fieldName}, new Sort[]{Sort.ASCENDING});
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        Comparator<Object> comparator = (a, b) -> 0;
        for (int i = 0; i < fieldNames.length; i++) {
            // As with conditions, an unknown sort or distinct field throws only when results are
            // evaluated and objects are compared, not when sort() or distinct() is called as in
            // Realm.
            String[] path = fieldNames[i].split("\\.");
            Comparator<Object> next = (a, b) -> RealmStore.compare(first(a, path), first(b, path));
            comparator = comparator.thenComparing(sortOrders[i] == Sort.DESCENDING ? next.reversed() : next);
        }
        Comparator<Object> order = comparator;
        ordering.add(items -> {
            items.sort(order);
            return items;
        });
        return this;
    }

    /** Keeps the first object of each value of the field. */
    public RealmQuery<E> distinct(String fieldName) {
        String[] path = fieldName.split("\\.");
        ordering.add(items -> {
            Set<Object> seen = new HashSet<>();
            List<Object> result = new ArrayList<>();
            for (Object item : items) {
                Object value = first(item, path);
                if (seen.add(value instanceof Number ? (Object) ((Number) value).doubleValue()
                        : value instanceof byte[] ? Arrays.toString((byte[]) value) : value)) {
                    result.add(item);
                }
            }
            return result;
        });
        return this;
    }

    private static Object first(Object object, String[] path) {
        List<Object> values = new ArrayList<>();
        RealmStore.collect(object, path, 0, values, null);
        return values.isEmpty() ? null : values.get(0);
    }

    @SuppressWarnings("unchecked")
    private Supplier<List<E>> evaluator() {
        Condition condition = groups.getLast().build();
        List<UnaryOperator<List<Object>>> ordering = new ArrayList<>(this.ordering);
        return () -> {
            Map<Object, Object> backlinkIndex = new HashMap<>();
            List<Object> result = new ArrayList<>();
            for (Object object : source.get()) {
                if (condition.test(object, backlinkIndex)) {
                    result.add(object);
                }
            }
            for (UnaryOperator<List<Object>> step : ordering) {
                result = step.apply(result);
            }
            return (List<E>) result;
        };
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(store, evaluator());
    }

    /** The first match, or null. */
    public E findFirst() {
        List<E> result = evaluator().get();
        return result.isEmpty() ? null : result.get(0);
    }

    public long count() {
        return evaluator().get().size();
    }
}
