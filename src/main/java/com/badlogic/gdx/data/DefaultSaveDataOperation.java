/*
 * Writes SaveData to a tagged binary stream and reads it back. The stream holds a sign int, the
 * tagged music and sound flags, then each entry of every pool as a key tag and key followed by a
 * value tag and value, and ends with TYPE_STACK_RETURN. Maps and arrays nest the same layout and
 * end with their own TYPE_STACK_RETURN. save walks values through writeTypeField and
 * writeTypeFieldValue. load loops inputReadSet, which hands keys to readField, and its
 * type-specific inputRead methods place each value into an enclosing array, an enclosing map or
 * SaveData itself.
 */
package com.badlogic.gdx.data;

import com.badlogic.gdx.apis.Logger;
import com.badlogic.gdx.apis.SaveDataOperation;
import com.badlogic.gdx.manager.GM;
import com.badlogic.gdx.utils.Array;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DefaultSaveDataOperation implements SaveDataOperation {
    /**
     * First int of every save file; when it differs, load reads nothing further and returns a
     * fresh SaveData.
     */
    public static final int FILE_SIGN = 9017378;
    private static final String TAG = "[DefaultSaveDataOperation]";
    /**
     * Tags are ints before each key and value.
     */
    public static final int TYPE_ARRAY = 68;
    public static final int TYPE_BOOL = 17;
    public static final int TYPE_BYTE = 18;
    public static final int TYPE_DOUBLE = 33;
    public static final int TYPE_FLOAT = 32;
    public static final int TYPE_INT = 20;
    public static final int TYPE_IS_MUSIC_ON = 97;
    public static final int TYPE_IS_SOUND_ON = 98;
    public static final int TYPE_KEY_INT = 144;
    public static final int TYPE_KEY_STRING = 145;
    public static final int TYPE_LONG = 21;
    public static final int TYPE_MAP = 85;
    public static final int TYPE_MASKINT = 49;
    public static final int TYPE_SHORT = 19;
    /**
     * Closes a map, an array or the whole file; every reader loops until it meets this tag.
     */
    public static final int TYPE_STACK_RETURN = 153;
    public static final int TYPE_STRING = 48;
    /**
     * Static, so one switch covers every instance; it gates debug and debugField but not log.
     */
    public static boolean isLogOut = false;
    /**
     * Nesting depth of maps and arrays during load, used only to widen debugField's indent.
     */
    int stackLevel;

    public DefaultSaveDataOperation(){}

    /**
     * On a bad sign or a caught exception, the returned SaveData holds only what was read before
     * that point, and the stream is closed in finally either way.
     */
    public SaveData load(InputStream stream) {
        SaveData data = new SaveData();
        DataInputStream input = null;
        try {
            input = new DataInputStream(stream);
            debug("StartReading.");
            // Reset here because the field outlives each call.
            this.stackLevel = 0;
            if (input.readInt() != FILE_SIGN) {
                log("Not saveFile. FileSign not valid!");
            } else {
                debug("Read FileSign OK.");
                // Each pass reads one top-level tag: flag tags set a flag and key tags read a
                // whole entry. The loop ends at the closing tag, or when a read throws at end of
                // stream.
                while (inputReadSet(input, data) != TYPE_STACK_RETURN) {
                }
                debug("Read FileEnd StackReturn! Read done!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    /**
     * A null data is replaced, so a file with default flags and no pool entries is still written.
     * Failures are printed, not thrown, and the stream is closed either way.
     */
    public void save(SaveData data, OutputStream stream) {
        if (data == null) {
            data = new SaveData();
        }
        DataOutputStream output = null;
        try {
            output = new DataOutputStream(stream);
            output.writeInt(FILE_SIGN);
            // The flags always come before the pool entries, but load accepts their tags in any
            // order.
            output.writeInt(TYPE_IS_MUSIC_ON);
            output.writeBoolean(data.isMusicOn);
            output.writeInt(TYPE_IS_SOUND_ON);
            output.writeBoolean(data.isSoundOn);
            // Entries from all pools go into one flat top-level sequence, and nothing in the
            // stream records which pool an entry came from.
            Map[] pools = data.pools();
            for (int i = 0; i < pools.length; i++) {
                Iterator it = pools[i].entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    writeTypeField(output, entry.getKey(), entry.getValue());
                }
            }
            // Top-level end tag that stops load's loop.
            output.writeInt(TYPE_STACK_RETURN);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes the key as TYPE_KEY_STRING plus UTF text or as TYPE_KEY_INT plus an int, then the
     * tagged value; for example, key 1 with value 3 becomes the ints 144, 1, 20, 3.
     */
    private void writeTypeField(DataOutputStream out, Object key, Object value) throws IOException {
        if (key instanceof String) {
            out.writeInt(TYPE_KEY_STRING);
            out.writeUTF(key.toString());
        } else if (key instanceof Integer) {
            out.writeInt(TYPE_KEY_INT);
            out.writeInt(((Integer) key).intValue());
        }
        writeTypeFieldValue(out, value);
    }

    /**
     * Boolean and MaskInt are tested first. Non-numbers then split into Array, Map and a string
     * fallback, and boxed numbers are matched by exact class. A Character 'x' is written as
     * TYPE_STRING "x" and reads back as a String. A MaskInt is stored as its summed value, not its
     * two parts.
     */
    private void writeTypeFieldValue(DataOutputStream out, Object value) throws IOException {
        if (value instanceof Boolean) {
            out.writeInt(TYPE_BOOL);
            out.writeBoolean(((Boolean) value).booleanValue());
        } else if (value instanceof MaskInt) {
            out.writeInt(TYPE_MASKINT);
            out.writeInt(((MaskInt) value).value());
        } else if (!(value instanceof Number)) {
            if (value instanceof Array) {
                out.writeInt(TYPE_ARRAY);
                writeTypeArray(out, (Array) value);
            } else if (value instanceof Map) {
                out.writeInt(TYPE_MAP);
                writeTypeMap(out, (Map) value);
            } else {
                out.writeInt(TYPE_STRING);
                out.writeUTF(value.toString());
            }
        } else if (value instanceof Byte) {
            out.writeInt(TYPE_BYTE);
            out.writeByte(((Number) value).byteValue());
        } else if (value instanceof Short) {
            out.writeInt(TYPE_SHORT);
            out.writeShort(((Number) value).shortValue());
        } else if (value instanceof Integer) {
            out.writeInt(TYPE_INT);
            out.writeInt(((Number) value).intValue());
        } else if (value instanceof Long) {
            out.writeInt(TYPE_LONG);
            out.writeLong(((Number) value).longValue());
        } else if (value instanceof Float) {
            out.writeInt(TYPE_FLOAT);
            out.writeFloat(((Number) value).floatValue());
        } else if (value instanceof Double) {
            out.writeInt(TYPE_DOUBLE);
            out.writeDouble(((Number) value).doubleValue());
        }
    }

    /**
     * Writes each entry as a key and a value, with nested maps and arrays recursing through
     * writeTypeField, then the closing tag that inputReadMap loops until.
     */
    private void writeTypeMap(DataOutputStream output, Map map) throws IOException {
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            writeTypeField(output, entry.getKey(), entry.getValue());
        }
        output.writeInt(TYPE_STACK_RETURN);
    }

    /**
     * Array elements carry no keys, only tagged values, and the closing tag lets inputReadArray
     * stop without a stored length.
     */
    private void writeTypeArray(DataOutputStream output, Array array) throws IOException {
        for (int i = 0; i < array.size; i++) {
            writeTypeFieldValue(output, array.get(i));
        }
        output.writeInt(TYPE_STACK_RETURN);
    }

    /**
     * Reads one top-level tag and returns it so load can spot the end. Only key tags lead to
     * readField, which gets a null array and map so the value is stored straight into saveData.
     * Every other tag, TYPE_STACK_RETURN included, consumes nothing beyond the tag itself.
     */
    private int inputReadSet(DataInputStream in, SaveData saveData) throws IOException {
        int keyType = in.readInt();
        switch (keyType) {
            case TYPE_IS_MUSIC_ON /*97*/:
                debug(">ReadType: MusicOn");
                saveData.isMusicOn = in.readBoolean();
                debug("    " + saveData.isMusicOn);
                break;
            case TYPE_IS_SOUND_ON /*98*/:
                debug(">ReadType: SoundOn");
                saveData.isSoundOn = in.readBoolean();
                debug("    " + saveData.isSoundOn);
                break;
            case TYPE_KEY_INT:
                debug(">ReadType: KEY Int");
                readField(null, null, Integer.valueOf(in.readInt()), in, saveData);
                break;
            case TYPE_KEY_STRING:
                debug(">ReadType: KEY String");
                readField(null, null, in.readUTF(), in, saveData);
                break;
            default:
                break;
        }
        return keyType;
    }

    /**
     * Reads one tag, dispatches on it and returns it, so the map and array loops can stop at
     * TYPE_STACK_RETURN. The array, map and key arguments tell the inputRead methods where the
     * value goes: a null key appends to array, a key with a map puts into map, and a key alone
     * stores into saveData.
     */
    private int readField(Array array, Map map, Object key, DataInputStream input, SaveData saveData) throws IOException {
        if (key != null) {
            debugField(" KEY ", key);
        }
        int type = input.readInt();
        switch (type) {
            case TYPE_BOOL:
                inputReadBoolean(array, map, key, input.readBoolean(), saveData);
                break;
            case TYPE_BYTE:
                inputReadByte(array, map, key, input.readByte(), saveData);
                break;
            case TYPE_SHORT:
                inputReadShort(array, map, key, input.readShort(), saveData);
                break;
            case TYPE_INT:
                inputReadInt(array, map, key, input.readInt(), saveData);
                break;
            case TYPE_LONG:
                inputReadLong(array, map, key, input.readLong(), saveData);
                break;
            default:
                switch (type) {
                    // The end tag reads nothing more; it is only returned to the caller's loop.
                    case TYPE_STACK_RETURN /*153*/:
                        break;
                    default:
                        switch (type) {
                            case TYPE_FLOAT:
                                inputReadFloat(array, map, key, input.readFloat(), saveData);
                                break;
                            case TYPE_DOUBLE:
                                inputReadDouble(array, map, key, input.readDouble(), saveData);
                                break;
                            case TYPE_STRING /*48*/:
                                inputReadString(array, map, key, input.readUTF(), saveData);
                                break;
                            case TYPE_MASKINT /*49*/:
                                inputReadMaskInt(array, map, key, input.readInt(), saveData);
                                break;
                            case TYPE_ARRAY /*68*/:
                                inputReadArray(array, map, key, input, saveData);
                                break;
                            case TYPE_MAP /*85*/:
                                inputReadMap(array, map, key, input, saveData);
                                break;
                            default:
                                switch (type) {
                                    // A key tag reads the key and recurses to read its value, and
                                    // this call still returns the key tag. For example, in a map
                                    // loop the ints 144, 1, 20, 3 put 1 -> 3 and return 144, so
                                    // the loop keeps going.
                                    case TYPE_KEY_INT:
                                        readField(array, map, Integer.valueOf(input.readInt()), input, saveData);
                                        break;
                                    case TYPE_KEY_STRING:
                                        readField(array, map, input.readUTF(), input, saveData);
                                        break;
                                    default:
                                        break;
                                }
                        }
                }
        }
        return type;
    }

    /**
     * Picks the target map by the same rules as the scalar readers. With no key it is appended to
     * the enclosing array; with a key and an enclosing map it is put under the key; for a
     * top-level key it is the map SaveData.map returns. Entries are then read until the map's
     * closing tag.
     */
    private void inputReadMap(Array arrayValue, Map mapValue, Object key, DataInputStream input, SaveData saveData) throws IOException {
        debugField("Map", key);
        Map map;
        if (key == null) {
            if (arrayValue == null) {
                // A keyless map outside any array has nowhere to go; exception throws, and that
                // aborts load.
                exception("inputReadMap error! none key array");
                map = null;
            } else {
                map = new HashMap();
                arrayValue.add(map);
            }
        } else if (mapValue != null) {
            map = new HashMap();
            mapValue.put(key, map);
        } else {
            map = saveData.map(key.toString());
        }
        // Raised only around the nested loop, so debugField indents the entries one level deeper.
        this.stackLevel++;
        // readField gets the map and no key, so each entry must begin with a key tag; a bare value
        // tag here reaches a reader with no key and no array and throws.
        while (readField(null, map, null, input, saveData) != TYPE_STACK_RETURN) {
        }
        this.stackLevel--;
    }

    /**
     * Follows the same placement rules as inputReadMap, but the loop passes the array and no key,
     * so each element is a bare tagged value appended in stream order.
     */
    private void inputReadArray(Array arrayValue, Map mapValue, Object key, DataInputStream input, SaveData saveData) throws IOException {
        debugField("Array", key);
        Array array;
        if (key == null) {
            if (arrayValue == null) {
                exception("inputReadArray error! none key array!");
                array = null;
            } else {
                array = new Array();
                arrayValue.add(array);
            }
        } else if (mapValue != null) {
            array = new Array();
            mapValue.put(key, array);
        } else {
            // For a top-level key, elements are appended to whatever SaveData.array returns for
            // that key.
            array = saveData.array(key.toString());
        }
        this.stackLevel++;
        while (readField(array, null, null, input, saveData) != TYPE_STACK_RETURN) {
        }
        this.stackLevel--;
    }

    /**
     * Rebuilds the MaskInt from the stored sum, so its two internal parts are freshly split, not
     * the ones that were saved.
     */
    private void inputReadMaskInt(Array arrayValue, Map valueMap, Object key, int value, SaveData saveData) {
        debugField("MaskInt", Integer.valueOf(value));
        MaskInt maskInt = new MaskInt(value);
        if (key == null) {
            if (arrayValue == null) {
                exception("ReadError!  readDouble -> key is null!");
            } else {
                arrayValue.add(maskInt);
            }
        } else if (valueMap != null) {
            valueMap.put(key, maskInt);
        } else {
            saveData.save(key.toString(), maskInt);
        }
    }

    private void inputReadDouble(Array arrayValue, Map valueMap, Object key, double value, SaveData saveData) {
        debugField("Double", Double.valueOf(value));
        // In a well-formed stream the key is null only inside an array, because map entries and
        // top-level values always follow a key tag.
        if (key == null) {
            if (arrayValue == null) {
                exception("ReadError!  readDouble -> key is null!");
            } else {
                arrayValue.add(Double.valueOf(value));
            }
        } else if (valueMap != null) {
            valueMap.put(key, Double.valueOf(value));
        } else {
            saveData.save(key.toString(), value);
        }
    }

    private void inputReadFloat(Array arrayValue, Map valueMap, Object key, float value, SaveData saveData) {
        debugField("Float", Float.valueOf(value));
        if (key == null) {
            if (arrayValue == null) {
                exception("ReadError!  readFloat -> key is null!");
            } else {
                arrayValue.add(Float.valueOf(value));
            }
        } else if (valueMap != null) {
            valueMap.put(key, Float.valueOf(value));
        } else {
            saveData.save(key.toString(), value);
        }
    }

    private void inputReadLong(Array arrayValue, Map valueMap, Object key, long value, SaveData saveData) {
        debugField("Long", Long.valueOf(value));
        if (key == null) {
            if (arrayValue == null) {
                exception("ReadError!  readLong -> key is null!");
            } else {
                arrayValue.add(Long.valueOf(value));
            }
        } else if (valueMap != null) {
            valueMap.put(key, Long.valueOf(value));
        } else {
            saveData.save(key.toString(), value);
        }
    }

    private void inputReadString(Array arrayValue, Map valueMap, Object key, String value, SaveData saveData) {
        debugField("String", value);
        if (key == null) {
            if (arrayValue == null) {
                exception("ReadError!  readString -> key is null!");
            } else {
                arrayValue.add(value);
            }
        } else if (valueMap != null) {
            valueMap.put(key, value);
        } else {
            saveData.save(key.toString(), value);
        }
    }

    private void inputReadInt(Array arrayValue, Map valueMap, Object key, int value, SaveData saveData) {
        debugField("int", Integer.valueOf(value));
        if (key == null) {
            if (arrayValue == null) {
                exception("ReadError!  readInt -> key is null!");
            } else {
                arrayValue.add(Integer.valueOf(value));
            }
        } else if (valueMap != null) {
            valueMap.put(key, Integer.valueOf(value));
        } else {
            saveData.save(key.toString(), value);
        }
    }

    private void inputReadShort(Array arrayValue, Map valueMap, Object key, short value, SaveData saveData) {
        debugField("short", Short.valueOf(value));
        if (key == null) {
            if (arrayValue == null) {
                exception("ReadError!  readShort -> key is null!");
            } else {
                arrayValue.add(Short.valueOf(value));
            }
        } else if (valueMap != null) {
            valueMap.put(key, Short.valueOf(value));
        } else {
            saveData.save(key.toString(), value);
        }
    }

    private void inputReadByte(Array arrayValue, Map valueMap, Object key, byte value, SaveData saveData) {
        debugField("byte", Byte.valueOf(value));
        if (key == null) {
            if (arrayValue == null) {
                exception("ReadError!  readByte -> key is null!");
            } else {
                arrayValue.add(Byte.valueOf(value));
            }
        } else if (valueMap != null) {
            valueMap.put(key, Byte.valueOf(value));
        } else {
            saveData.save(key.toString(), value);
        }
    }

    private void inputReadBoolean(Array arrayValue, Map valueMap, Object key, boolean value, SaveData saveData) {
        debugField("boolean", Boolean.valueOf(value));
        if (key == null) {
            if (arrayValue == null) {
                exception("ReadError!  readBoolean -> key is null!");
            } else {
                arrayValue.add(Boolean.valueOf(value));
            }
        } else if (valueMap != null) {
            valueMap.put(key, Boolean.valueOf(value));
        } else {
            saveData.save(key.toString(), value);
        }
    }

    public void debug(String msg) {
        if (isLogOut) {
            GM.logger.log(TAG, msg);
        }
    }

    /**
     * Pads a single space to a width of (stackLevel + 1) * 4, since + binds tighter than <<; for
     * example, stackLevel 1 gives "%-8s", an eight-column indent.
     */
    public void debugField(String fieldType, Object fieldValue) {
        if (isLogOut) {
            GM.logger.log(TAG, String.format("%-" + (this.stackLevel + 1 << 2) + "s >readType[%s][%s]", new Object[]{" ", fieldType, fieldValue}));
        }
    }

    /**
     * Reports through GM.logger.error whatever isLogOut says.
     */
    public void log(String msg) {
        GM.logger.error("DefaultSaveDataOperate>", msg);
    }

    /**
     * Throws a RuntimeException, which load's catch turns into a printed trace and a partial
     * SaveData.
     */
    public void exception(String info) {
        throw new RuntimeException(info);
    }

    /**
     * Round-trip demo: writes a SaveData with a levelStars map to outFileTest.dat in the working
     * directory, reads it back and prints the flags and the map.
     */
    public static void main(String[] args) {
        isLogOut = true;
        // Replaces the global logger so output goes to standard output; the overloads that take a
        // Throwable print nothing.
        GM.logger = new Logger() {
            public final void log(String tag, String msg) {
                System.out.println(msg);
            }

            public final void debug(String tag, String msg, Throwable tr) {
            }

            public final void debug(String tag, String msg) {
                System.out.println(msg);
            }

            public final void error(String tag, String msg) {
                System.out.println(msg);
            }

            public final void error(String tag, String msg, Throwable tr) {
            }

            public final void log(String tag, String msg, Throwable tr) {
            }
        };
        SaveData data = new SaveData();
        data.isMusicOn = true;
        data.isSoundOn = false;
        // Integer keys and values, so the nested entries are written with TYPE_KEY_INT and
        // TYPE_INT under the string key levelStars.
        data.map("levelStars").put(Integer.valueOf(1), Integer.valueOf(3));
        data.map("levelStars").put(Integer.valueOf(2), Integer.valueOf(3));
        DefaultSaveDataOperation operation = new DefaultSaveDataOperation();
        try {
            operation.save(data, new FileOutputStream("outFileTest.dat"));
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
        }
        try {
            // load closes this FileInputStream through the DataInputStream that wraps it.
            SaveData data2 = operation.load(new FileInputStream("outFileTest.dat"));
            System.out.println("isMusicOn:" + data2.isMusicOn);
            System.out.println("isSoundOn:" + data2.isSoundOn);
            System.out.println(data2.map("levelStars"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
}
