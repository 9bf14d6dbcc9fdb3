// Stand-in for the platform's hidden com.android.internal.util.Predicate, which ACRA 4.9.2 uses
// to filter the lines it reads and which newer Android versions no longer have.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
