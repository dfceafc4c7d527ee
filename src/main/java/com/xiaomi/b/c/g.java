/*
 * Keeps pairs of long counters for each key in a text file and reads them back. Each line has the
 * form "e#f#g#a%%%first#second": a(c_2) builds the key half and the merge step builds the value
 * half. The writer a(String, d[]) locks a sibling path+".lock", loads the current lines with b,
 * adds each item's b and c into the matching entry, and rewrites the whole file. The reader
 * a(Context, String) takes the same lock and turns each line back into a c_2 through d and a(c_2,
 * String). It collects each item's b() string and then deletes the lock file. Because both paths
 * hold the lock for their whole file access, callers that use it never interleave.
 */
package com.xiaomi.b.c;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.push.jg;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class g {
    /**
     * Fills b and c of perfItem from a "first#second" value through a(String). It returns null
     * when perfItem is null or the value is not numeric, and the reader then drops the line. For
     * example, "4#120" sets b=4 and c=120.
     */
    private static com.xiaomi.b.a.c_2 a(com.xiaomi.b.a.c_2 perfItem, String str) {
        long[] values;
        if (perfItem == null || (values = a(str)) == null) {
            return null;
        }
        perfItem.b = values[0];
        perfItem.c = values[1];
        return perfItem;
    }

    /**
     * Joins e, f, g and a with '#' in that order, and d splits them back in the same order. For
     * example, e=1, f="x", g=2, a=3 gives "1#x#2#3".
     */
    public static String a(com.xiaomi.b.a.c_2 perfItem) {
        return perfItem.e + "#" + perfItem.f + "#" + perfItem.g + "#" + perfItem.a;
    }

    public static List<String> a(Context context, String str) {
        ArrayList<String> arrayList = new ArrayList<>();
        // An empty path or a missing data file returns an empty list without creating or locking
        // the lock file.
        if (TextUtils.isEmpty(str)) {
            return arrayList;
        }
        if (!new File(str).exists()) {
            return arrayList;
        }
        File file = null;
        BufferedReader bufferedReader = null;
        RandomAccessFile randomAccessFile = null;
        FileLock fileLock = null;
        try {
            // the file is read while holding a lock on a companion ".lock" file
            file = new File(str + ".lock");
            jg.c(file);
            randomAccessFile = new RandomAccessFile(file, "rw");
            // lock() waits until this process can hold an exclusive lock on the lock file. The
            // writer takes the same lock, so a read cannot overlap a rewrite.
            fileLock = randomAccessFile.getChannel().lock();
            bufferedReader = new BufferedReader(new FileReader(str));
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                // Lines with fewer than two "%%%" parts or an empty half are skipped. A key that d
                // rejects also yields no item.
                String[] split = line.split("%%%");
                if (split.length >= 2 && !TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(split[1])) {
                    com.xiaomi.b.a.c_2 perfItem = a(d(split[0]), split[1]);
                    if (perfItem != null) {
                        arrayList.add(perfItem.b());
                    }
                }
            }
        } catch (Exception e) {
            // An ordinary exception stops reading but is only logged. Control falls through to the
            // cleanup below, and the lines gathered so far are returned.
            com.xiaomi.a.a.a.c_2.a(e);
        } catch (Throwable t) {
            // Any other Throwable gets the same cleanup as the normal path and is then rethrown.
            if (fileLock != null && fileLock.isValid()) {
                try {
                    fileLock.release();
                } catch (IOException releaseError) {
                    com.xiaomi.a.a.a.c_2.a(releaseError);
                }
            }
            jg.a(randomAccessFile);
            jg.a(bufferedReader);
            if (file != null) {
                file.delete();
            }
            throw t;
        }
        // The lock is released first, then the channel and reader are closed, and then deletion of
        // the lock file is attempted.
        if (fileLock != null && fileLock.isValid()) {
            try {
                fileLock.release();
            } catch (IOException releaseError) {
                com.xiaomi.a.a.a.c_2.a(releaseError);
            }
        }

        jg.a(randomAccessFile);
        jg.a(bufferedReader);
        if (file != null) {
            file.delete();
        }
        return arrayList;
    }

    /**
     * Replaces the file with one "key%%%value" line per map entry, in HashMap iteration order. An
     * empty path or an empty map leaves any existing file untouched. A write error is only logged.
     */
    private static void a(String str, HashMap<String, String> hashMap) {
        if (!TextUtils.isEmpty(str) && hashMap != null && hashMap.size() != 0) {
            File file = new File(str);
            if (file.exists()) {
                file.delete();
            }
            BufferedWriter bufferedWriter = null;
            try {
                bufferedWriter = new BufferedWriter(new FileWriter(file));
                for (String key : hashMap.keySet()) {
                    bufferedWriter.write(key + "%%%" + hashMap.get(key));
                    bufferedWriter.newLine();
                }
            } catch (Exception e) {
                com.xiaomi.a.a.a.c_2.a(e);
            } finally {
                jg.a(bufferedWriter);
            }
        }
    }

    /**
     * Loads the stored map, merges the items in memory and rewrites the file, all while holding
     * the lock. Null items, items with an empty key, and items with b <= 0 or c < 0 are skipped.
     * Each item is cast to c_2, and any Throwable, including a failed cast, is logged before the
     * rewrite, so the file stays unchanged.
     */
    public static void a(String str, com.xiaomi.b.a.d[] items) {
        if (items != null && items.length > 0 && !TextUtils.isEmpty(str)) {
            RandomAccessFile randomAccessFile = null;

            FileLock fileLock = null;
            try {
                File file = new File(str + ".lock");
                jg.c(file);
                randomAccessFile = new RandomAccessFile(file, "rw");
                fileLock = randomAccessFile.getChannel().lock();
                HashMap<String, String> storedMap = b(str);
                for (com.xiaomi.b.a.d item : items) {
                    if (item != null) {
                        String key = a((com.xiaomi.b.a.c_2) item);
                        long first = ((com.xiaomi.b.a.c_2) item).b;
                        long second = ((com.xiaomi.b.a.c_2) item).c;
                        if (!TextUtils.isEmpty(key) && first > 0 && second >= 0) {
                            a(storedMap, key, first, second);
                        }
                    }
                }
                a(str, storedMap);
            } catch (Throwable t) {
                com.xiaomi.a.a.a.c_2.c("failed to write perf to file ");
            } finally {
                if (fileLock != null && fileLock.isValid()) {
                    try {
                        fileLock.release();
                    } catch (IOException e) {
                        com.xiaomi.a.a.a.c_2.a(e);
                    }
                }
                // This path releases and closes the lock but keeps the lock file.
                jg.a(randomAccessFile);
            }
        }
    }

    /**
     * When the stored value parses with a positive first and a non-negative second, the new
     * numbers are added to it; otherwise the stored value is replaced. For example, "3#10" plus 2
     * and 5 gives "5#15", while "0#4" or "bad" becomes "2#5".
     */
    private static void a(HashMap<String, String> hashMap, String key, long first, long second) {
        String stored = hashMap.get(key);

        StringBuilder append;
        if (TextUtils.isEmpty(stored)) {
            append = new StringBuilder();
        } else {
            long[] values = a(stored);
            if (values != null && values[0] > 0 && values[1] >= 0) {
                first += values[0];
                second += values[1];
                append = new StringBuilder();
            } else {
                append = new StringBuilder();
            }

        }
        hashMap.put(key, append.append(first).append("#").append(second).toString());
    }

    /**
     * Parses "x#y" into two trimmed longs, so "7# 9" gives {7, 9}. Fewer than two parts gives {0,
     * 0}, and parts after the second are ignored. A non-numeric part or a null str is logged and
     * returns null.
     */
    protected static long[] a(String str) {
        long[] values = new long[2];
        try {
            String[] split = str.split("#");
            if (split.length >= 2) {
                values[0] = Long.parseLong(split[0].trim());
                values[1] = Long.parseLong(split[1].trim());
            }
            return values;
        } catch (Exception e) {
            com.xiaomi.a.a.a.c_2.a(e);
            return null;
        }
    }

    /**
     * Reads the file without taking the lock, so the caller must already hold it. A later
     * duplicate key overwrites an earlier one, and malformed lines are skipped. A read error is
     * logged, and the entries read so far are returned.
     */
    private static HashMap<String, String> b(String str) {
        BufferedReader bufferedReader = null;
        HashMap<String, String> hashMap = new HashMap<>();
        if (TextUtils.isEmpty(str)) {
            return hashMap;
        }
        if (!new File(str).exists()) {
            return hashMap;
        }
        try {
            bufferedReader = new BufferedReader(new FileReader(str));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                String[] split = readLine.split("%%%");
                if (split.length >= 2 && !TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(split[1])) {
                    hashMap.put(split[0], split[1]);
                }
            }
        } catch (Exception e) {
            com.xiaomi.a.a.a.c_2.a(e);
        } finally {
            jg.a(bufferedReader);
        }
        return hashMap;
    }

    /**
     * An empty key gives null, which d treats as a rejected key.
     */
    private static String[] c(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return str.split("#");
    }

    /**
     * Rebuilds a key "e#f#g#a", where e, g and a must be integers and f stays as text. Fewer than
     * four fields, or any empty field, gives null. A number that fails to parse is logged.
     */
    private static com.xiaomi.b.a.c_2 d(String str) {
        com.xiaomi.b.a.c_2 perfItem = null;
        try {
            String[] fields = c(str);
            if (fields != null && fields.length >= 4 && !TextUtils.isEmpty(fields[0]) && !TextUtils.isEmpty(fields[1]) && !TextUtils.isEmpty(fields[2]) && !TextUtils.isEmpty(fields[3])) {
                perfItem = com.xiaomi.b.a.c_2.c();
                perfItem.e = Integer.parseInt(fields[0]);
                perfItem.f = fields[1];
                perfItem.g = Integer.parseInt(fields[2]);
                perfItem.a = Integer.parseInt(fields[3]);
            }
        } catch (Exception e) {
            com.xiaomi.a.a.a.c_2.c("parse per key error");
        }
        return perfItem;
    }
}
