/*
 * Three read-only numbers parsed from the reply. packetid and nextMayBeCanGet are longs, and
 * amount stays 0 until a packet has been opened.
 */
package com.telranex.android.model.json;

/**
 * A red packet of the reader: its id (0: none now), when the next one may come (ms since the epoch),
 * and, once opened, the coupons (书券) it held.
 */
public class ReadRedPaperGet {
    private long packetid;
    private long nextMayBeCanGet;
    private int amount;

    public long getPacketid() {
        return packetid;
    }

    public long getNextMayBeCanGet() {
        return nextMayBeCanGet;
    }

    public int getAmount() {
        return amount;
    }
}
