/*
 * Lists the font files that export may use, each tied to the exact file name it is looked up by.
 */
package kd.tsc.tsrbs.business.domain.export.enums;

import kd.bos.fs.util.StringUtils;

/**
 * 可以支持导出的字体名称
 */
public enum FontFileEnum {

    SIMHEI("simhei.ttf"),
    MSYH("MSYH.TTC");

    private final String name;

    public String getName() {
        return name;
    }

    FontFileEnum(String name) {
        this.name = name;
    }

    /**
     * The match is exact and case-sensitive, so "MSYH.TTC" matches but "msyh.ttc" returns null; an
     * empty or null name also returns null.
     */
    public static FontFileEnum getFontFileEnum(String fontFile) {
        if (StringUtils.isEmpty(fontFile)) {
            return null;
        }
        for (FontFileEnum fileEnum : FontFileEnum.values()) {
            if (fileEnum.name.equals(fontFile)) {
                return fileEnum;
            }
        }
        return null;
    }

}
