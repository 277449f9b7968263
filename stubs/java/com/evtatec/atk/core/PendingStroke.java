// Stand-in for the handwriting engine SDK's core module (com.evtatec.atk.core), whose classes are not in
// the first commit and whose native libraries do not load on the JVM. A stroke waiting for a
// gesture policy; the callers only pass it on.
package com.evtatec.atk.core;

/**
 * A stroke not yet committed to the content.
 */
public class PendingStroke {
}
