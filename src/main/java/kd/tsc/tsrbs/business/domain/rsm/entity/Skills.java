/*
 * Holds one professional skill entry of a parsed resume, which Gson fills from the "skill_name",
 * "TimeOfUse" and "skill_rate" keys. All three stay raw strings, so duration and mastery are not
 * parsed, and a missing key leaves its field null.
 */
package kd.tsc.tsrbs.business.domain.rsm.entity;

import com.google.gson.annotations.SerializedName;

public class Skills {
    @SerializedName(value = "skill_name")
    //技能名称
    private String skillName;

    @SerializedName(value = "TimeOfUse")
    //使用时间
    private String  useDuration;

    @SerializedName(value = "skill_rate")
    //熟练程度
    private String mastery;

    public String getSkillName() {
        return skillName;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }

    public String getUseDuration() {
        return useDuration;
    }

    public void setUseDuration(String useDuration) {
        this.useDuration = useDuration;
    }

    public String getMastery() {
        return mastery;
    }

    public void setMastery(String mastery) {
        this.mastery = mastery;
    }
}
