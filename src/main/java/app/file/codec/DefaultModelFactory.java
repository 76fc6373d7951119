/*
 * Supplies placeholder models that hold no data: each create method ignores the version and
 * returns a new empty object, and every setter does nothing. Getters return fresh empty
 * containers, empty strings, false or zero, so nothing written through them is kept. readBoard
 * treats an EmptyProfile coming back from parsing as an unrecognized data version, retries once
 * with that profile's version, and gives up if it gets an EmptyProfile again.
 */
package app.file.codec;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import l.c.a.q.model.Attributes;
import l.c.a.q.model.Container;
import l.c.a.q.model.Folder;
import l.c.a.q.model.Leaf;
import l.c.a.q.model.Metadata;
import app.model.factory.ModelFactory;
import app.sync.model2.ListId;
import app.security.encryption.EncryptionSettings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * A factory to create empty models.
 * Intended to be used for materializing unknown models during json deserialization.
 */
public class DefaultModelFactory implements ModelFactory {

    /**
     * The version is ignored, and each call returns a new instance, so callers never share state.
     */
    @NonNull
    @Override
    public Container createBoard(int version) {
        return new EmptyBoard();
    }

    @NonNull
    @Override
    public Folder createProfile(int version) {
        return new EmptyProfile();
    }

    @NonNull
    @Override
    public Metadata createSettings(int version) {
        return new EmptySettings();
    }

    @NonNull
    @Override
    public Leaf createColumn(int version) {
        return new EmptyColumn();
    }

    /**
     * Base for EmptyProfile, EmptyBoard and EmptyColumn, giving them a path and attributes that
     * are always empty.
     */
    public static class EmptyModel implements Attributes {
        @NonNull
        @Override
        public HashMap<Long, ArrayList> getAttributes() {
            // A new map is returned on each call, so entries put into it are lost by the next
            // call.
            return new HashMap<>();
        }

        @NonNull
        @Override
        public Collection<String> getAttributeNames() {
            return Collections.emptyList();
        }

        /**
         * Does nothing, so getAttributes still returns an empty map after this call.
         */
        @Override
        public void setAttributes(@NonNull HashMap map) {}

        @NonNull
        @Override
        public String getAttribute(@NonNull String key) {
            // Returns an empty string rather than null for every key, keeping the NonNull
            // contract.
            return "";
        }

        @Override
        public void putAttribute(@NonNull String key, @NonNull String value) {}

        @Override
        public void assignId(@NonNull String id) {}

        @NonNull
        @Override
        public String getPath() {
            return "";
        }
    }

    /**
     * Folder with no boards; getDataVersion is always 0.
     */
    public static class EmptyProfile extends EmptyModel implements Folder {

        @Override
        public void setParent(@Nullable EncryptionSettings parent) {}

        @Nullable
        @Override
        public EncryptionSettings getParent() {
            // Returns new default settings on each call because setParent stores nothing, so
            // changes made to the returned object are not kept.
            return new EncryptionSettings();
        }

        @NonNull
        @Override
        public ArrayList<Container> getChildren() {
            return new ArrayList<>();
        }

        @Override
        public int getDataVersion() {
            // readBoard uses this as the version for its retry parse.
            return 0;
        }
    }

    /**
     * A board that always reports being unset, collapsed and unselected, with no columns; its flag
     * setters do nothing.
     */
    public static class EmptyBoard extends EmptyModel implements Container {

        @NonNull
        @Override
        public ArrayList<Leaf> getChildren() {
            return new ArrayList<>();
        }

        @Override
        public boolean isSet() {
            return false;
        }

        @Override
        public boolean isExpanded() {
            return false;
        }

        @Override
        public void setExpanded(boolean flag) {
        }

        @Override
        public void setFlag(boolean flag) {
        }

          @Override
          public boolean isSelected() {
              return false;
          }

          @Override
          public void setSelected(boolean flag) {
          }
    }

    /**
     * A column with no lists that always reports being unlocked, unset, collapsed and unselected.
     */
    public static class EmptyColumn extends EmptyModel implements Leaf {

        @NonNull
        @Override
        public List<ListId> getLists() {
            // The immutable empty list means callers cannot add lists to this column.
            return Collections.emptyList();
        }

        @Override
        public boolean isLocked() {
            return false;
        }

        @Override
        public void setLocked(boolean isFlagSet) {
        }

        @Override
        public void setLists(@Nullable List<ListId> listIds) {
        }

        @Override
        public boolean isSet() {
            return false;
        }

        @Override
        public boolean isExpanded() {
            return false;
        }

        @Override
        public void setExpanded(boolean flag) {
        }

        @Override
        public void setFlag(boolean flag) {
        }

          @Override
          public boolean isSelected() {
              return false;
          }

          @Override
          public void setSelected(boolean flag) {
          }
    }

    /**
     * Not based on EmptyModel, since Metadata only needs properties and a name; both are always
     * empty.
     */
    public static class EmptySettings implements Metadata {


        @NonNull
        @Override
        public HashMap<String, String> getProperties() {
            return new HashMap<>();
        }

        @NonNull
        @Override
        public String getName() {
            return "";
        }

        @Override
        public void setProperties(@NonNull HashMap<String, String> map) {}

        @Override
        public void setName(@Nullable String name) {}
    }
}
