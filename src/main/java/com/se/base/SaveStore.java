/*
 * Keeps a single static save slot in MIDP record stores. A read exposes a store's first record as
 * a data stream. A write collects bytes in memory, and close then replaces the store with one
 * record holding them. Every open first calls close, so a pending write is committed before any
 * new read or write starts.
 */
package com.se.base;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import javax.microedition.rms.RecordStore;

/**
 * One record per record store, read or written whole. Failures are printed, never thrown: a
 * missing record reads as absent, and reads past its end give 0.
 */
public final class SaveStore {
    private static DataInputStream in;
    private static ByteArrayOutputStream buffer;
    private static DataOutputStream out;
    private static String writeName;

    public static void openForRead(String name) {
        close();
        try {
            // Passing false makes a missing store throw, and the catch turns that into no record.
            RecordStore store = RecordStore.openRecordStore(name, false);
            try {
                // With no records, in stays null, so hasRecord reports false.
                if (store.getNumRecords() > 0) {
                    in = new DataInputStream(new ByteArrayInputStream(store.getRecord(store.enumerateRecords(null, null, false).nextRecordId())));
                }
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            in = null;
        }
    }

    public static boolean hasRecord() {
        return in != null;
    }

    public static byte readByte() {
        try {
            // When nothing is open, in is null and the resulting exception is caught, giving 0.
            return in.readByte();
        } catch (Exception e) {
            return 0;
        }
    }

    public static int readInt() {
        try {
            return in.readInt();
        } catch (Exception e) {
            return 0;
        }
    }

    public static void openForWrite(String name, int size) {
        close();
        writeName = name;
        // size is only the initial capacity; the buffer grows as more is written.
        buffer = new ByteArrayOutputStream(size);
        out = new DataOutputStream(buffer);
    }

    public static void writeByte(int value) {
        try {
            out.writeByte(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void writeInt(int value) {
        try {
            out.writeInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Ends a read, or stores what was written as the store's only record. */
    public static void close() {
        in = null;
        // Without a pending write, close only ends the read.
        if (buffer == null) {
            return;
        }
        byte[] data = buffer.toByteArray();
        buffer = null;
        out = null;
        try {
            try {
                // Deleting first leaves the store with exactly one record, the one openForRead
                // then finds. A missing store throws here and is ignored.
                RecordStore.deleteRecordStore(writeName);
            } catch (Exception absent) {
            }
            RecordStore store = RecordStore.openRecordStore(writeName, true);
            store.addRecord(data, 0, data.length);
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
