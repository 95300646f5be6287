/*
 * Carries one language entry as four strings that Gson fills from the JSON keys "name",
 * "speaking", "writing" and "Score". Accessors pass values through with no checks.
 */
package kd.tsc.tsrbs.business.domain.rsm.entity;

import com.google.gson.annotations.SerializedName;

public class LanguagesSkills {
    /**
     * 语言名称
     */
    @SerializedName("name")
    private String languageName;
    /**
     * 听说能力
     */
    @SerializedName("speaking")
    private String listAndSpkAbl;
    /**
     * 读写能力
     */
    @SerializedName("writing")
    private String literacy;
    /**
     * 证书成绩
     */
    @SerializedName("Score")
    private String langCertScore;

    public String getLanguageName() {
        return languageName;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    /**
     * listAndSpkAbl takes only the "speaking" value and literacy takes only the "writing" value.
     * No key here fills listening or reading on their own.
     */
    public String getListAndSpkAbl() {
        return listAndSpkAbl;
    }

    public void setListAndSpkAbl(String listAndSpkAbl) {
        this.listAndSpkAbl = listAndSpkAbl;
    }

    public String getLiteracy() {
        return literacy;
    }

    public void setLiteracy(String literacy) {
        this.literacy = literacy;
    }

    /**
     * Gson matches keys case-sensitively, so langCertScore is filled only by the capitalized
     * "Score" key, not by "score".
     */
    public String getLangCertScore() {
        return langCertScore;
    }

    public void setLangCertScore(String langCertScore) {
        this.langCertScore = langCertScore;
    }
}
