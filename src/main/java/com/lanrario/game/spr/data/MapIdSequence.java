/*
 * Turns an underscore-separated id string into an ordered list of entries, each holding one or
 * more candidate ids, and hands them out one at a time. parse fills a 255-slot scratch buffer for
 * each token and copies it into one Entry per repeat. hasNext and next then walk the entries with
 * a cursor, choosing a random candidate when an entry holds several. The cursor is never reset, so
 * a sequence can be read through only once.
 */
package com.lanrario.game.spr.data;

import com.badlogic.gdx.util.RandomUtil;
import com.badlogic.gdx.util.StringUtil;
import com.badlogic.gdx.utils.Array;

import java.util.Arrays;

public class MapIdSequence {
    /**
     * Number of buffer slots filled for the token being parsed; it is reset to 0 at the start of
     * each token.
     */
    private int count;
    private Array<Entry> entries = new Array<Entry>();
    private int cursor = 0;
    /**
     * Scratch space shared by all tokens. A single token that expands to more than 255 ids throws
     * ArrayIndexOutOfBoundsException.
     */
    private int[] buffer = new int[255];

    public final boolean hasNext() {
        return cursor < entries.size;
    }

    public final int next() {
        // Call only while hasNext is true; otherwise the cursor asks entries for an index past its
        // end.
        int[] ids = entries.get(cursor++).ids;
        if (ids.length == 1) {
            return ids[0];
        } else {
            return ids[RandomUtil.randInt(ids.length)];
        }
    }

    public final class Entry {

        private MapIdSequence owner = MapIdSequence.this;

        // (id) 随机获取其中的任意一个id
        public int[] ids;

        @Override
        public final String toString() {
            return Arrays.toString(ids);
        }
    }

    /**
     * 解析ID序列字符串, 以'_'分隔各项; [a-b,c] 为可随机选取的ID及区间, xN 为重复次数
     *
     * @param idString ID序列字符串
     * @return ID的生成器
     */
    public static MapIdSequence parse(String idString) {
        MapIdSequence sequence = new MapIdSequence();
        // Example: "3_[5-7,9]x2_4x3" splits into "3", "[5-7,9]x2" and "4x3". These yield the
        // entries [3], [5,6,7,9], [5,6,7,9], [4], [4], [4]. Empty tokens, as from "__", are
        // skipped.
        String[] mapIds = idString.split("_");
        for (String mapId : mapIds) {
            if (mapId != null && mapId.length() > 0) {
                sequence.count = 0;
                int xIndex = mapId.indexOf('x');
                /* 重复次数 */
                int loopCount = xIndex > 0 ? StringUtil.parseInt(mapId.substring(xIndex+1), 1) : 1;
                // 只有一个ID则直接转换ID就行啦.
                if (mapId.charAt(0) == '[') {
                    String[] subMapIds = mapId.substring(1, mapId.lastIndexOf(']')).split(",");
                    for (String subMapId : subMapIds) {
                        int dIndex = subMapId.indexOf('-');
                        if (dIndex < 0) {
                            // 此处的ID就是1个ID而无区间
                            sequence.buffer[sequence.count++] = StringUtil.parseInt(subMapId, 0);
                        } else {
                            int startId = StringUtil.parseInt(subMapId.substring(0, dIndex), 0);
                            int endId = StringUtil.parseInt(subMapId.substring(dIndex+1), 0);
                            // A reversed range such as "7-5" adds no ids.
                            for (int i = startId; i <= endId; ++i) {
                                sequence.buffer[sequence.count++] = i;
                            }
                        }
                    }
                } else {
                    if (xIndex > 0) mapId = mapId.substring(0, xIndex);
                    sequence.buffer[sequence.count++] = StringUtil.parseInt(mapId, 0);
                }
                // A repeat count of 0 or less adds no entries for the token.
                for (int i = 0; i < loopCount; ++i) {
                    Entry entry = sequence.new Entry();
                    entry.ids = new int[sequence.count];
                    System.arraycopy(sequence.buffer, 0, entry.ids, 0, sequence.count);
                    sequence.entries.add(entry);
                }
            }
        }
        return sequence;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("MAP_ID_SEQUENCE{");
        for (Entry entry : entries) {
            builder.append(entry);
            builder.append(" > ");
        }
        builder.append("}");
        return builder.toString();
    }

    /**
     * Throws NullPointerException with no message when t is null; otherwise returns t unchanged.
     */
    public static <T> T requireNonNull(T t) {
        if (t == null) {
            throw new NullPointerException();
        }
        return t;
    }

    /**
     * Throws IllegalArgumentException with no message when the condition is false.
     */
    public static void checkArgument(boolean assertTrue) {
        if (!assertTrue) {
            throw new IllegalArgumentException();
        }
    }
}
