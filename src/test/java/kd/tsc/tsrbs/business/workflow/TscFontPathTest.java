/*
 * Tests that TscFontPath.getFontPath copies a named font out of the jar its class was loaded from
 * into a fonts folder under java.io.tmpdir, and returns that file's path. A helper packs the
 * export classes and two fonts into a temporary jar and loads those classes child-first from it.
 * The test then points java.io.tmpdir at the temporary directory and checks that two exact names
 * resolve and are written out. It checks that a name in another case, or one with a folder prefix,
 * raises KDBizException, and it restores the property afterwards.
 */
package kd.tsc.tsrbs.business.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.apache.commons.io.IOUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import kd.bos.exception.KDBizException;
import kd.tsc.tsrbs.business.domain.export.service.TscFontPath;

class TscFontPathTest {

    /**
     * The package prefix of the classes that the jar loader defines itself instead of asking its
     * parent for them.
     */
    private static final String EXPORT = "kd.tsc.tsrbs.business.domain.export.";
    /**
     * These entries are copied from the test classpath into the jar: the two export classes and
     * the two fonts under resources/fonts, so each must exist there.
     */
    private static final String[] ENTRIES = {"kd/tsc/tsrbs/business/domain/export/service/TscFontPath.class",
        "kd/tsc/tsrbs/business/domain/export/enums/FontFileEnum.class", "resources/fonts/simhei.ttf",
        "resources/fonts/MSYH.TTC"};

    @TempDir
    Path dir;

    /**
     * The job reads the jar its class was loaded from. Tests run before packaging, from target/classes, so
     * the module jar's entries for this job are packed from the class's own resources into a jar, and the
     * export classes are loaded from it as the host loads the module.
     */
    private Method getFontPathFromJar() throws Exception {
        Path jar = dir.resolve("module.jar");
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar))) {
            for (String entry : ENTRIES) {
                out.putNextEntry(new JarEntry(entry));
                try (InputStream in = TscFontPath.class.getResourceAsStream("/" + entry)) {
                    IOUtils.copy(in, out);
                }
            }
        }
        // The loader is child-first for the export package. A parent-first loader would find
        // TscFontPath in target/classes, and the font lookup would then run against a directory
        // instead of the jar.
        ClassLoader loader = new URLClassLoader(new URL[]{jar.toUri().toURL()}, getClass().getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (!name.startsWith(EXPORT)) {
                    return super.loadClass(name, resolve);
                }
                // Checking findLoadedClass under the class-loading lock stops a second request for
                // the same name from calling findClass again. Defining a class twice in one loader
                // throws LinkageError.
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    return loaded != null ? loaded : findClass(name);
                }
            }
        };
        return loader.loadClass(EXPORT + "service.TscFontPath").getMethod("getFontPath", String.class);
    }

    @Test
    void copiesTheFontOutOfTheModuleJar() throws Exception {
        Method getFontPath = getFontPathFromJar();
        String tmp = System.getProperty("java.io.tmpdir");
        // The copies land under java.io.tmpdir, so pointing it at the temporary directory keeps
        // them there and fixes the expected paths. The finally block puts the old value back for
        // later tests.
        System.setProperty("java.io.tmpdir", dir.toString());
        try {
            String fonts = dir + File.separator + "fonts" + File.separator;
            assertEquals(fonts + "simhei.ttf", getFontPath.invoke(null, "simhei.ttf"));
            assertEquals(fonts + "MSYH.TTC", getFontPath.invoke(null, "MSYH.TTC"));
            assertTrue(Files.isRegularFile(dir.resolve("fonts/MSYH.TTC")));
            // Only an exact entry name is found: SIMHEI.TTF differs in case and fonts/simhei.ttf
            // carries a folder, and both are refused.
            for (String wrong : new String[]{"SIMHEI.TTF", "fonts/simhei.ttf"}) {
                // Method.invoke wraps whatever the method throws in InvocationTargetException, so
                // the cause is the exception that gets checked.
                Throwable refused = assertThrows(InvocationTargetException.class,
                    () -> getFontPath.invoke(null, wrong)).getCause();
                assertInstanceOf(KDBizException.class, refused);
                assertEquals("fontFile not exits", refused.getMessage());
            }
        } finally {
            System.setProperty("java.io.tmpdir", tmp);
        }
        // Loaded from a classes directory rather than a jar, the font cannot be read: logged, null.
        assertNull(TscFontPath.getFontPath("simhei.ttf"));
    }
}
