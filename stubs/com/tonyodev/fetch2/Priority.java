// Stand-in for the Fetch2 download library, written from this app's calls; not the real library.
package com.tonyodev.fetch2;

/** Priority of a request (kept on the request; the queue runs in order of enqueue). */
public enum Priority {
  NORMAL, HIGH
}
