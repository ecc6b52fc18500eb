// Stand-in for the Fetch2 download library, written from this app's calls; not the real library.
package com.tonyodev.fetch2;

import java.util.concurrent.atomic.AtomicInteger;

/** A URL to download into a file. */
public class Request {
  private static final AtomicInteger nextId = new AtomicInteger(1);

  /**
   * A counter here; Fetch2 derives the id from url and file.
   */
  private final int id = nextId.getAndIncrement();
  private final String url;
  private final String file;
  private String tag;
  private Priority priority = Priority.NORMAL;
  private NetworkType networkType = NetworkType.ALL;

  public Request(String url, String file) {
    this.url = url;
    this.file = file;
  }

  public int getId() {
    return id;
  }

  public String getUrl() {
    return url;
  }

  public String getFile() {
    return file;
  }

  /** Sets the tag, handed back by the download's getTag(). */
  public void setTag(String tag) {
    this.tag = tag;
  }

  public String getTag() {
    return tag;
  }

  public Priority getPriority() {
    return priority;
  }

  public void setPriority(Priority priority) {
    this.priority = priority;
  }

  public NetworkType getNetworkType() {
    return networkType;
  }

  public void setNetworkType(NetworkType networkType) {
    this.networkType = networkType;
  }
}
