/*
 * Resolves a usable local file path for a font allowed by FontFileEnum. When the ViewClient_Type
 * environment variable is "Windows", the path points into a local build resources folder.
 * Otherwise the code-source jar is opened, its resources/fonts entry is copied to a fonts folder
 * under the temp directory, and the copy's path is returned. Any I/O failure or missing entry
 * results in null.
 */
package kd.tsc.tsrbs.business.domain.export.service;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.tsc.tsrbs.business.domain.export.enums.FontFileEnum;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

/**
 * 生成本地字体文件。
 */
public class TscFontPath {

    private static final Log log = LogFactory.getLog(TscFontPath.class);
    /**
     * These fields of this call are set in getResource and read in generatorFontPath, so the jar
     * must be opened before the copy runs; it is closed once the copy is done.
     */
    private JarEntry jarEntry = null;
    private JarFile jarFile = null;

    private String resourceFile;

    /**
     * All the work runs in the constructor; the instance exists only to carry resourceFile back to
     * getFontPath.
     */
    private TscFontPath(String fontName) {
        resourceFile = getResource(fontName);
    }

    private String getResource(String fontName) {
        final String resourcesCatalog = TscFontPath.class.getProtectionDomain().getCodeSource().getLocation().getPath();
        final String clientType = System.getenv("ViewClient_Type");
        log.info("【TscFontPath】font resourcesCatalog \"{}\" for evn \"{}", resourcesCatalog, clientType);
        // Any directory part is stripped, so "../x/simhei.ttf" becomes "simhei.ttf" before it is
        // joined to a path.
        fontName = FilenameUtils.getName(fontName);// 先解析路径，确定加载哪个字体文件
        if ("Windows".equals(clientType)) {
            String fontResources = "";
            if (!resourcesCatalog.contains("out")) {
                // The path is cut at "build" and the fonts folder is appended, so
                // "/proj/build/classes/java/main/" becomes
                // "/proj/build/resources/main/resources/fonts".
                fontResources = resourcesCatalog.substring(0, resourcesCatalog.indexOf("build")) + "build/resources/main/resources/fonts";
            }else {
                // The path is cut at "out" but the build folder is still used, so
                // "/proj/out/production/" becomes "/proj/build/resources/main/resources/fonts".
                fontResources = resourcesCatalog.substring(0, resourcesCatalog.indexOf("out")) + "build/resources/main/resources/fonts";
            }
            return fontResources + "/" + fontName;
        } else {
            File file = new File(resourcesCatalog, "");
            // The copy has to run inside this block, because try-with-resources closes the jar as
            // soon as generatorFontPath returns.
            try (JarFile openedJar = new JarFile(file)) {
                jarFile = openedJar;
                // A font absent from the jar gives a null entry, which makes generatorFontPath
                // return null.
                jarEntry = jarFile.getJarEntry("resources/fonts/" + fontName);
                return generatorFontPath(fontName);
            } catch (IOException e) {
                log.error("【TscFontPath】get font url error : ", e);
            }
        }
        return null;
    }


    /**
     * 解析完字体目录后，拼接本地字体文件地址，生成本地字体文件
     *
     * @return 本地字体文件路径
     */
    private String generatorFontPath(String fontName) {
        if (jarEntry != null) {
            fontName = FilenameUtils.getName(fontName);
            String filePath = FileUtils.getTempDirectoryPath() + File.separator + "fonts" + File.separator;
            File file = new File(filePath, "");
            // mkdirs returns false when the folder already exists, so the result is only logged
            // and never checked.
            final boolean mkdirs = file.mkdirs();
            log.info("TscFontPath.generatorFontPath is mkdirs {}", mkdirs);
            String newFile = filePath + fontName;
            // Each call rewrites the temp copy from the jar, overwriting any earlier file with the
            // same name.
            try (InputStream fileInput = jarFile.getInputStream(jarEntry);
                FileOutputStream fileOutput = new FileOutputStream(newFile)) {
                IOUtils.copyLarge(fileInput, fileOutput);
                return filePath + fontName;
            } catch (IOException e) {
                log.error("【TscFontPath】copy file error : ", e);
            }
        }
        return null;
    }

    public static String getFontPath(String fontName) {
        // The check uses the raw argument, so a name with a directory part such as
        // "fonts/simhei.ttf" is rejected before getName could strip it.
        if (FontFileEnum.getFontFileEnum(fontName) == null) {
            throw new KDBizException("fontFile not exits");
        }
        return new TscFontPath(fontName).resourceFile;
    }
}
