/*
 * Holds the player's save state: owned penguin ids, last sign-in time, item counts, best level
 * stars and two keyed record stores. readData and writeData convert it to and from JSON.
 * Per-penguin statistics and world-map unlocks have no fields of their own; they live in
 * recordStrings under formatted keys such as "penguin3Level" and are parsed back when read.
 * getItem and getRecordData insert a zero entry on first access, so every id looked up through
 * them appears in the next written JSON.
 */
package com.lanrario.game.spr.data;

import com.badlogic.gdx.oldapi.Data;
import com.badlogic.gdx.oldapi.DataFile;
import com.badlogic.gdx.util.StringUtil;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;
import java.util.Map;

public final class GameData extends DataFile {

    private int dataVersion = 1;
    private long lastSignInTime = 0;
    private Map<Integer, Data> items = new HashMap<Integer, Data>();
    private Map<Integer, Integer> levelStars = new HashMap<Integer, Integer>();
    private Map<String, Data> recordDatas = new HashMap<String, Data>();
    private Map<String, String> recordStrings = new HashMap<String, String>();
    private Array<Integer> penguinOwns = new Array<Integer>();

    public GameData() {
    }

    public final void addPenguin(int penguinId) {
        if (!penguinOwns.contains(penguinId, true)) {
            penguinOwns.add(penguinId);
        }
    }

    public final long getPenguinRunLength(int penguinId) {
        // Statistics are reported only for owned penguins. An unowned id yields 0 even when a
        // record string exists for it.
        if (ownsPenguin(penguinId)) {
            return StringUtil.parseLong(getRecordString(StringUtil.format("penguin%dRunLength", penguinId)), 0);
        } else {
            return 0;
        }
    }

    public final long getPenguinSaveCount(int penguinId) {
        if (ownsPenguin(penguinId)) {
            return StringUtil.parseLong(getRecordString(StringUtil.format("penguin%dSavePenguinCount", penguinId)), 0);
        } else {
            return 0;
        }
    }

    public final long getPenguinDeadCount(int penguinId) {
        if (ownsPenguin(penguinId)) {
            return StringUtil.parseLong(getRecordString(StringUtil.format("penguin%dDeadCount", penguinId)), 0);
        } else {
            return 0;
        }
    }


    public final int getPenguinLevel(int penguinId) {
        if (ownsPenguin(penguinId)) {
            return StringUtil.parseInt(getRecordString(StringUtil.format("penguin%dLevel", penguinId)), 0);
        } else {
            return 0;
        }
    }

    /**
     * Setters store the value without checking ownership, so getPenguinLevel keeps returning 0 for
     * that id until addPenguin is called.
     */
    public final void setPenguinLevel(int penguinId, int level) {
        putRecordString(StringUtil.format("penguin%dLevel", penguinId), level);
    }

    public final void setPenguinRunLength(int penguinId, long length) {
        putRecordString(StringUtil.format("penguin%dRunLength", penguinId), length);
    }

    public final void setPenguinSaveCount(int penguinId, long count) {
        putRecordString(StringUtil.format("penguin%dSavePenguinCount", penguinId), count);
    }

    public final void setPenguinDeadCount(int penguinId, long count) {
        putRecordString(StringUtil.format("penguin%dDeadCount", penguinId), count);
    }

    public final boolean ownsPenguin(int penguinId) {
        return penguinOwns.contains(penguinId, true);
    }

    public final long getLastSignInTime() {
        return lastSignInTime;
    }

    public final void setLastSignInTime(long lastSignInTime) {
        this.lastSignInTime = lastSignInTime;
    }

    /**
     * 获取道具数量
     *
     * @param itemId 道具Id
     * @return 返回数量值(Data)
     */
    public final Data getItem(int itemId) {
        // Returns the map's own Data object, so writeData saves whatever later happens to that
        // object. An unseen id first gets Data(0f) inserted.
        Data count = items.get(itemId);
        if (count == null) {
            count = new Data(0f);
            items.put(itemId, count);
        }
        return count;
    }

    /**
     * 关卡通关星级
     *
     * @param levelId 关卡号
     * @return 获取关卡的星级数
     */
    public final int getLevelStars(int levelId) {
        Integer stars = levelStars.get(levelId);
        if (stars == null) {
            return 0;
        } else {
            return stars;
        }
    }

    /**
     * 升级关卡通关星级
     *
     * @param levelId 关卡号
     * @param stars   星级数
     */
    public final void updateLevelStars(int levelId, int stars) {
        // Keeps only the best result. With 2 stored, a call with 1 leaves 2 and a call with 3
        // stores 3. A call with 0 for an unplayed level stores nothing.
        if (stars > getLevelStars(levelId)) {
            levelStars.put(levelId, stars);
        }
    }

    /**
     * Returns the internal map itself, not a copy.
     */
    public final Map<Integer, Integer> getLevelStarsMap() {
        return levelStars;
    }

    /**
     * 获取记录数据
     *
     * @param recordId 记录的Id
     * @return 记录数据
     */
    public final Data getRecordData(String recordId) {
        Data count = recordDatas.get(recordId);
        if (count == null) {
            count = new Data();
            recordDatas.put(recordId, count);
        }
        return count;
    }

    public final String getRecordString(String recordId) {
        return recordStrings.get(recordId);
    }

    public final void putRecordString(String recordId, Object value) {
        // The value is stored as its toString text, so numbers round-trip as decimal strings. A
        // null value throws NullPointerException.
        recordStrings.put(recordId, value.toString());
    }

    @Override
    public final void readData(JsonValue json) {
        // A null document leaves all fields at their current values.
        if (json == null) {
            return;
        }
        // Keys must match writeData; "lot" holds lastSignInTime. The maps are filled with put and
        // never cleared, so entries already present and absent from the JSON survive, while
        // penguinOwns is replaced outright.
        dataVersion = json.getInt("dataVersion");
        lastSignInTime = json.getLong("lot");

        penguinOwns = readArrayI(json.get("penguinOwns"));

        JsonValue items = json.get("items");
        // All four sections must be present: a missing one makes json.get return null, and reading
        // its child throws.
        JsonValue entry = items.child;
        while (entry != null) {
            // Object names are the decimal item ids written by writeData, parsed back to int keys.
            this.items.put(StringUtil.parseInt(entry.name, 0), new Data(entry.asInt()));
            entry = entry.next;
        }

        JsonValue levelStars = json.get("levelStars");
        entry = levelStars.child;
        while (entry != null) {
            this.levelStars.put(StringUtil.parseInt(entry.name, 0), entry.asInt());
            entry = entry.next;
        }

        JsonValue recordDatas = json.get("recordDatas");
        entry = recordDatas.child;
        while (entry != null) {
            this.recordDatas.put(entry.name, new Data(entry.asFloat()));
            entry = entry.next;
        }

        JsonValue recordStrings = json.get("recordStrings");
        entry = recordStrings.child;
        while (entry != null) {
            this.recordStrings.put(entry.name, entry.asString());
            entry = entry.next;
        }
    }

    @Override
    public final JsonValue writeData() {
        // Produces the shape readData expects, for example
        // {"dataVersion":1,"lot":0,"penguinOwns":[2],"items":{"1":5},"levelStars":{"3":2},"recordDatas":{...},"recordStrings":{"penguin2Level":"4"}}.
        JsonValue json = new JsonValue(JsonValue.ValueType.object);
        json.addChild("dataVersion", new JsonValue(dataVersion));
        json.addChild("lot", new JsonValue(lastSignInTime));
        json.addChild("penguinOwns", mkJsonArray(penguinOwns));

        // item
        JsonValue items = new JsonValue(JsonValue.ValueType.object);
        for (Map.Entry<Integer, Data> item : this.items.entrySet()) {
            // Integer keys become string names because JSON object names are strings. Item counts
            // are written through getIntValue and read back with asInt.
            items.addChild(String.valueOf(item.getKey()), new JsonValue(item.getValue().getIntValue()));
        }
        json.addChild("items", items);

        JsonValue _levelStar = new JsonValue(JsonValue.ValueType.object);
        for (Map.Entry<Integer, Integer> item : this.levelStars.entrySet()) {
            _levelStar.addChild(String.valueOf(item.getKey()), new JsonValue(item.getValue().intValue()));
        }
        json.addChild("levelStars", _levelStar);

        JsonValue datas = new JsonValue(JsonValue.ValueType.object);
        for (Map.Entry<String, Data> record : this.recordDatas.entrySet()) {
            datas.addChild(record.getKey(), new JsonValue(record.getValue().getValue()));
        }
        json.addChild("recordDatas", datas);

        JsonValue strings = new JsonValue(JsonValue.ValueType.object);
        for (Map.Entry<String, String> record : this.recordStrings.entrySet()) {
            strings.addChild(record.getKey(), new JsonValue(record.getValue()));
        }
        json.addChild("recordStrings", strings);

        return json;
    }

    public boolean isWorldMapUnlocked(int mapIndex) {
        String key = StringUtil.format("worldMap%d_unlocked", mapIndex);
        // The key's presence alone marks the map unlocked; the stored value is never read.
        if (recordStrings.containsKey(key)) {
            return true;
        } else {
            return false;
        }
    }

    public void unlockWorldMap(int mapIndex) {
        putRecordString(StringUtil.format("worldMap%d_unlocked", mapIndex), "true");
    }
}
