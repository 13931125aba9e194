/*
 * Maps Message2 objects to rows of the MESSAGE table through greenDAO. The static methods create
 * and drop the table for DaoMaster. bindValues writes an entity into an insert or update
 * statement, the readEntity methods build or refill an entity from a cursor row, and the key
 * methods tie the row id to the entity's id. All of them share one column order: position n in
 * Properties is cursor offset n and statement index n + 1.
 */
package com.hikvision.park.common.third.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.hikvision.park.common.third.greendao.message.Message2;

import org.greenrobot.greendao.Property;

public class MessageDao extends org.greenrobot.greendao.AbstractDao<Message2, Long> {

    public static final String TABLENAME = "MESSAGE";

    public MessageDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     *
     * @param db          database
     * @param ifNotExists whether to add "IF NOT EXISTS"
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // MSG_ID is UNIQUE, so insertOrReplace of a message whose msgId already exists replaces
        // that row instead of adding a second one; _id is assigned by SQLite when it is left NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MSG_TYPE\" INTEGER," + // 1: msgType
                "\"MSG_ID\" INTEGER UNIQUE ," + // 2: msgId
                "\"MSG_TIME\" TEXT," + // 3: msgTime
                "\"MSG_STATE\" INTEGER," + // 4: msgState
                "\"TITLE\" TEXT," + // 5: title
                "\"CONTENT\" TEXT," + // 6: content
                "\"USER_ID\" INTEGER);"); // 7: userId
    }

    /**
     * Drops the underlying database table.
     *
     * @param db       database
     * @param ifExists whether to add "IF EXISTS"
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    /**
     * Binds the entity's columns to a platform statement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Message2 entity) {
        // Clearing comes first because the statement is reused: a field that is null now would
        // otherwise keep the value bound for the previous entity, while an unbound index is
        // written as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Statement indexes are 1-based, one above the Properties ordinal: id is ordinal 0 and
            // index 1, and userId is ordinal 7 and index 8.
            stmt.bindLong(1, id);
        }

        Integer msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindLong(2, msgType);
        }

        Long msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindLong(3, msgId);
        }

        String msgTime = entity.getMsgTime();
        if (msgTime != null) {
            stmt.bindString(4, msgTime);
        }

        Integer msgState = entity.getMsgState();
        if (msgState != null) {
            stmt.bindLong(5, msgState);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(8, userId);
        }
    }

    /**
     * Binds the entity's columns to a library statement.
     */
    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, Message2 entity) {
        // Same bindings as the platform-statement version, for greenDAO's statement wrapper; both
        // must change together when a column is added.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindLong(2, msgType);
        }

        Long msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindLong(3, msgId);
        }

        String msgTime = entity.getMsgTime();
        if (msgTime != null) {
            stmt.bindString(4, msgTime);
        }

        Integer msgState = entity.getMsgState();
        if (msgState != null) {
            stmt.bindLong(5, msgState);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(8, userId);
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id is returned as null instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Delegates to readKey with the same cursor and offset.
     */
    public Long c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    public Message2 readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row. Each column is checked with
        // isNull, so SQL NULL becomes a null field and not 0 or an empty value; for example,
        // MSG_TIME is read from offset + 3.
        Message2 entity = new Message2( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // msgType
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // msgId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // msgTime
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // msgState
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // title
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // content
                cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // userId
        );
        return entity;
    }

    /**
     * Delegates to readEntity(Cursor, int) with the same arguments.
     */
    public Message2 d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    /**
     * Returns the entity's primary key, or null for a null entity.
     */
    @Override
    public Long getKey(Message2 entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Each Property's ordinal is the column position used by bindValues and readEntity; only id is
     * marked as the primary key, mapped to the _id column.
     */
    public static class Properties {

        public final static Property id = new Property(0, Long.class, "id", true, "_id");

        public final static Property msgType = new Property(1, Integer.class, "msgType", false, "MSG_TYPE");

        public final static Property msgId = new Property(2, Long.class, "msgId", false, "MSG_ID");

        public final static Property msgTime = new Property(3, String.class, "msgTime", false, "MSG_TIME");

        public final static Property msgState = new Property(4, Integer.class, "msgState", false, "MSG_STATE");

        public final static Property title = new Property(5, String.class, "title", false, "TITLE");

        public final static Property content = new Property(6, String.class, "content", false, "CONTENT");

        public final static Property userId = new Property(7, Long.class, "userId", false, "USER_ID");
    }

    /**
     * Stores the row id assigned on insert as the entity's key.
     */
    @Override
    protected final Long updateKeyAfterInsert(Message2 entity, long rowId) {
        // Writes the SQLite row id back into the entity, so after inserting a message with a null
        // id its getId returns the new _id.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Refills an existing entity in place, column for column, in the same order as the
     * constructor-based readEntity.
     */
    @Override
    protected void readEntity(Cursor cursor, Message2 entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setMsgId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setMsgTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMsgState(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
    }

    @Override
    protected boolean hasKey(Message2 entity) {
        // A null id marks the entity as not yet stored, leaving SQLite to assign the key on
        // insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
