// Stand-in for a missing piece of the jalreza ad SDK (not in the repo, not served here): a plain placeholder that lets the app run; it shows no ads.
package com.jalreza.common;

import java.util.Iterator;

/** Lets an Iterator be used in a for-each loop (once). */
public final class IteratorUtil<T> implements Iterable<T> {
    private final Iterator<T> iterator;

    public IteratorUtil(Iterator<T> iterator) {
        this.iterator = iterator;
    }

    @Override
    public Iterator<T> iterator() {
        return iterator;
    }
}
