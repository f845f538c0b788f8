/*
 * Holds the metadata of one cached response: key, etag, server date, last-modified time, two TTLs,
 * headers and a mutable size. readFrom decodes an entry field by field from a cache stream. The
 * constructors build one from plain values or from a CachedResponse.
 */
package ads.runtime;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CacheEntry {

  /**
   * Not set by any constructor here, so it starts at 0.
   */
  public long size;

  public final String key;

  public final String etag;

  public final long serverDate;

  public final long lastModified;

  public final long ttl;

  public final long softTtl;

  public final List headers;

  public static CacheEntry readFrom(CacheInputStream is) throws IOException {
    // every stored entry starts with the cache file magic number
    int magic = DiskCache.readInt(is);
    // A mismatch throws an IOException without a message before any other field is read.
    if (magic != 538247942) {

      throw new IOException();
    }

    // The read order must match the write order: key, etag, four longs, header count, then
    // name/value pairs.
    String key = DiskCache.readString(is);
    String etag = DiskCache.readString(is);
    long serverDate = DiskCache.readLong(is);
    long lastModified = DiskCache.readLong(is);
    long ttl = DiskCache.readLong(is);
    long softTtl = DiskCache.readLong(is);
    int count = DiskCache.readInt(is);
    // A negative count is rejected. A count of 0 yields the shared immutable empty list, so that
    // entry's header list cannot be added to.
    if (count < 0) {
      throw new IOException(androidx.appcompat.widget.c0_2.b("readHeaderList size=", count));
    }
    List headers = count == 0 ? Collections.emptyList() : new ArrayList<>();
    for (int i = 0; i < count; i++) {
      // Interning lets repeated header names and values share one String instance.
      String name = DiskCache.readString(is).intern();
      String value = DiskCache.readString(is).intern();
      headers.add(new HttpHeader(name, value));
    }
    return new CacheEntry(key, etag, serverDate, lastModified, ttl, softTtl, headers);
  }

  public CacheEntry(
      String key,
      String etag,
      long serverDate,
      long lastModified,
      long ttl,
      long softTtl,
      List headers) {
    this.key = key;
    // An empty etag is stored as null.
    this.etag = ("".equals(etag)) ? null : etag;
    this.serverDate = serverDate;
    this.lastModified = lastModified;
    this.ttl = ttl;
    this.softTtl = softTtl;
    this.headers = headers;
  }

  public CacheEntry(String key, CachedResponse entry) {
    this(
        key,
        entry.etag,
        entry.serverDate,
        entry.lastModified,
        entry.ttl,
        entry.softTtl,
        headersOf(entry));
  }

  /**
   * Returns headerList itself when present. Otherwise it builds one HttpHeader per headerMap
   * entry, in the map's iteration order.
   */
  private static List headersOf(CachedResponse entry) {
    if (entry.headerList != null) {

      return entry.headerList;
    } else {

      Map headers = entry.headerMap;

      List result = new ArrayList<>(headers.size());

      for (Map.Entry entry2 : (Set<Map.Entry>) headers.entrySet()) {
        result.add(new HttpHeader((String) entry2.getKey(), (String) entry2.getValue()));
      }

      return result;
    }
  }
}
