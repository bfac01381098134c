/*
 * Checks that ClasspathIO.readLines finds robolectric.properties on the test classpath and that
 * the result contains sdk=35.
 */
package io.github.beltera.res;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ClasspathIOTest {

    @Test
    public void readsLinesOfAClasspathResource() {
        assertTrue(ClasspathIO.readLines("robolectric.properties").contains("sdk=35"));
    }
}
