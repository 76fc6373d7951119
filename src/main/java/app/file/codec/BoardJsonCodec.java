package app.file.codec;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.model.factory.ModelFactory;
import app.sync.model2.ListId;
import l.c.a.q.model.Attributes;
import l.c.a.q.model.Container;
import l.c.a.q.model.ExpandableItem;
import l.c.a.q.model.Folder;
import l.c.a.q.model.Leaf;
import l.c.a.q.model.Metadata;

/**
 * The JSON payload of a board file, which {@link BoardFileCodec} compresses and hashes or
 * encrypts. One object per node:
 * <pre>
 * {"version": 1, "id": "...", "attributes": {"data_version": "1", ...}, "history": {...},
 *  "children": [ list: {"id", "attributes", "history", "set", "selected", "expanded",
 *                "children": [ card: {"id", "attributes", "history", "set", "selected",
 *                              "expanded", "locked", "lists": ["list id", ...]} ]} ]}
 * </pre>
 * History is {"time": [{"name": field, "properties": {"author": ...}}]}, time -1 holding the
 * local changes not synced yet. Attribute values are always strings, in getAttributeNames order.
 */
@SuppressWarnings("unchecked")
public final class BoardJsonCodec {

    // The only data version understood: BoardEntry.getDataVersion() and its data_version.
    private static final int DATA_VERSION = 1;

    private static final String VERSION = "version";
    private static final String ID = "id";
    private static final String ATTRIBUTES = "attributes";
    private static final String HISTORY = "history";
    private static final String CHILDREN = "children";
    private static final String NAME = "name";
    private static final String PROPERTIES = "properties";
    private static final String SET = "set";
    private static final String SELECTED = "selected";
    private static final String EXPANDED = "expanded";
    private static final String LOCKED = "locked";
    private static final String LISTS = "lists";

    private BoardJsonCodec() {
    }

    /**
     * Writes the board as UTF-8 JSON. The stream is flushed but not closed; the caller finishes
     * the deflater around it.
     */
    public static void write(@NonNull Folder board, @NonNull OutputStream out) throws IOException {
        JsonWriter writer = new JsonWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
        writer.beginObject();
        // The board's child count is its data version.
        writer.name(VERSION).value(board.getDataVersion());
        writeAttributes(writer, board);
        writer.name(CHILDREN).beginArray();
        for (Container list : board.getChildren()) {
            writer.beginObject();
            writeAttributes(writer, list);
            writeFlags(writer, list);
            writer.name(CHILDREN).beginArray();
            for (Leaf card : list.getChildren()) {
                writer.beginObject();
                writeAttributes(writer, card);
                writeFlags(writer, card);
                writer.name(LOCKED).value(card.isLocked());
                writer.name(LISTS).beginArray();
                for (ListId listId : card.getLists()) {
                    writer.value(listId.listId);
                }
                writer.endArray();
                writer.endObject();
            }
            writer.endArray();
            writer.endObject();
        }
        writer.endArray();
        writer.endObject();
        // Flushing only: closing the writer would close the caller's stream.
        writer.flush();
    }

    private static void writeAttributes(JsonWriter writer, Attributes item) throws IOException {
        writer.name(ID).value(item.getPath());
        writer.name(ATTRIBUTES).beginObject();
        for (String name : item.getAttributeNames()) {
            writer.name(name).value(item.getAttribute(name));
        }
        writer.endObject();
        writer.name(HISTORY).beginObject();
        HashMap<Long, ArrayList<Metadata>> history = item.getAttributes();
        for (Map.Entry<Long, ArrayList<Metadata>> group : history.entrySet()) {
            writer.name(String.valueOf(group.getKey())).beginArray();
            for (Metadata change : group.getValue()) {
                writer.beginObject();
                writer.name(NAME).value(change.getName());
                writer.name(PROPERTIES).beginObject();
                for (Map.Entry<String, String> property : change.getProperties().entrySet()) {
                    writer.name(property.getKey()).value(property.getValue());
                }
                writer.endObject();
                writer.endObject();
            }
            writer.endArray();
        }
        writer.endObject();
    }

    // Each flag is stored under the name of the getter it was read with.
    private static void writeFlags(JsonWriter writer, ExpandableItem item) throws IOException {
        writer.name(SET).value(item.isSet());
        writer.name(SELECTED).value(item.isSelected());
        writer.name(EXPANDED).value(item.isExpanded());
    }

    /**
     * Builds the board with the factory's models. The file's version is stored in
     * detectedVersion; a given version overrides it. A version other than 1
     * gives an {@link DefaultModelFactory.EmptyProfile}, which readBoard takes as unparsed.
     */
    @NonNull
    public static Folder parse(@NonNull InputStream in, @NonNull ModelFactory factory,
                               @NonNull AtomicInteger detectedVersion, @Nullable Integer version) {
        JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                .getAsJsonObject();
        int fileVersion = root.has(VERSION) ? root.get(VERSION).getAsInt() : 0;
        detectedVersion.set(fileVersion);
        int dataVersion = version != null ? version : fileVersion;
        if (dataVersion != DATA_VERSION) {
            return new DefaultModelFactory.EmptyProfile();
        }
        Folder board = factory.createProfile(dataVersion);
        readAttributes(root, board, factory, dataVersion);
        ArrayList<Container> lists = board.getChildren();
        for (JsonElement listElement : root.getAsJsonArray(CHILDREN)) {
            JsonObject listObject = listElement.getAsJsonObject();
            Container list = factory.createBoard(dataVersion);
            readAttributes(listObject, list, factory, dataVersion);
            readFlags(listObject, list);
            ArrayList<Leaf> cards = list.getChildren();
            for (JsonElement cardElement : listObject.getAsJsonArray(CHILDREN)) {
                JsonObject cardObject = cardElement.getAsJsonObject();
                Leaf card = factory.createColumn(dataVersion);
                readAttributes(cardObject, card, factory, dataVersion);
                readFlags(cardObject, card);
                List<ListId> listIds = new ArrayList<>();
                for (JsonElement listId : cardObject.getAsJsonArray(LISTS)) {
                    listIds.add(new ListId(listId.getAsString()));
                }
                card.setLists(listIds);
                card.setLocked(cardObject.get(LOCKED).getAsBoolean());
                cards.add(card);
            }
            lists.add(list);
        }
        return board;
    }

    // Same order as TreeCopier.copyInto: id, attributes, history.
    private static void readAttributes(JsonObject object, Attributes item, ModelFactory factory,
                                       int version) {
        item.assignId(object.get(ID).getAsString());
        for (Map.Entry<String, JsonElement> attribute : object.getAsJsonObject(ATTRIBUTES).entrySet()) {
            item.putAttribute(attribute.getKey(), attribute.getValue().getAsString());
        }
        HashMap<Long, ArrayList<Metadata>> history = new HashMap<>();
        for (Map.Entry<String, JsonElement> group : object.getAsJsonObject(HISTORY).entrySet()) {
            ArrayList<Metadata> changes = new ArrayList<>();
            for (JsonElement changeElement : group.getValue().getAsJsonArray()) {
                JsonObject changeObject = changeElement.getAsJsonObject();
                Metadata change = factory.createSettings(version);
                change.setName(changeObject.get(NAME).getAsString());
                HashMap<String, String> properties = new HashMap<>();
                for (Map.Entry<String, JsonElement> property : changeObject.getAsJsonObject(PROPERTIES).entrySet()) {
                    properties.put(property.getKey(), property.getValue().getAsString());
                }
                change.setProperties(properties);
                changes.add(change);
            }
            history.put(Long.parseLong(group.getKey()), changes);
        }
        item.setAttributes(history);
    }

    // The pairs are crossed as in TreeCopier.copyInto: what isExpanded read goes back through
    // setSelected, and what isSelected read through setExpanded.
    private static void readFlags(JsonObject object, ExpandableItem item) {
        item.setSelected(object.get(EXPANDED).getAsBoolean());
        item.setExpanded(object.get(SELECTED).getAsBoolean());
        item.setFlag(object.get(SET).getAsBoolean());
    }
}
