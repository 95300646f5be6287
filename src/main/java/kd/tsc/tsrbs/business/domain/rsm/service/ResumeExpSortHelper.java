/*
 * Orders a resume's education, work, project and "inter" experience records with
 * CandidateSortHelper.sortExperience. It then writes each record's 0-based position into "index",
 * along with its duration and display text from ResumeAnalysisHelper. For education it flags one
 * highest record: the newest among entries with the smallest education id, or the newest overall
 * if no entry has an education. Work sorting marks the newest record as recent. Other methods copy
 * the highest-education or recent-work fields onto the resume, or sort lists newest first by a
 * date field.
 */
package kd.tsc.tsrbs.business.domain.rsm.service;

import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class ResumeExpSortHelper {

    private ResumeExpSortHelper() {

    }

    /**
     * A null or empty input gives a new empty list.
     */
    public static List<DynamicObject> sortRsmEduExp(List<DynamicObject> rsmEduExps){
        if(null!=rsmEduExps&&!rsmEduExps.isEmpty()){
            List<DynamicObject> eduExpsWithEducation = Lists.newArrayListWithCapacity(rsmEduExps.size());
            // Starting at Integer.MAX_VALUE means any real id is smaller; a smaller education id
            // counts as the higher level here.
            int highestEducationId = Integer.MAX_VALUE;
            highestEducationId = getHighestEducationId(rsmEduExps, eduExpsWithEducation, highestEducationId);
            List<DynamicObject> indexRepeatedEduExps = getHighestEduList(rsmEduExps, eduExpsWithEducation, highestEducationId);
            //先对最高学历进行排序
            List<DynamicObject> rsmEduExpSorts = Lists.newArrayListWithCapacity(rsmEduExps.size());
            DynamicObject highestEduExp = null;
            if(!indexRepeatedEduExps.isEmpty()){
                // Ties at the highest level are sorted the same way and the first one is taken.
                // For example, of two entries with id 1, the one with the later end date wins.
                List<DynamicObject> highestEduExpSorts = CandidateSortHelper.sortExperience(indexRepeatedEduExps.toArray(new DynamicObject[indexRepeatedEduExps.size()]),"startdate","endingdate","createtime");
                highestEduExp = highestEduExpSorts.get(0);
            }
            if(!rsmEduExps.isEmpty()){
                rsmEduExpSorts = CandidateSortHelper.sortExperience(rsmEduExps.toArray(new DynamicObject[rsmEduExps.size()]),"startdate","endingdate","createtime");
            }
            if(rsmEduExpSorts !=null&& !rsmEduExpSorts.isEmpty()){
                if(null==highestEduExp){
                    //如果最高学历不存在（即无学历信息），则将最新学历设为最高学历
                    highestEduExp = rsmEduExpSorts.get(0);
                }
                for(int i=0;i<rsmEduExpSorts.size();i++){
                    DynamicObject eduExp = rsmEduExpSorts.get(i);
                    // Records are matched by id, so any records sharing the chosen id are all
                    // flagged as highest.
                    if(eduExp.getLong("id")==highestEduExp.getLong("id")){
                        eduExp.set("ishighestedu",true);
                    }else{
                        eduExp.set("ishighestedu",false);
                    }
                    // The index here is an int position starting at 0 in sorted order, unlike the
                    // descending BigDecimal values from addIndex.
                    eduExp.set("index",i);
                    setEduDuration(eduExp);
                }
            }
            return rsmEduExpSorts;
        }
        return Lists.newArrayListWithExpectedSize(0);
    }

    /**
     * Fills eduExpsWithEducation with entries that have an education and returns the smallest
     * education id. It also gives entries without a create time a creator and time. That must
     * happen before sorting, because create time breaks ties there.
     */
    private static int getHighestEducationId(List<DynamicObject> rsmEduExps, List<DynamicObject> eduExpsWithEducation, int highestEducationId) {
        for(DynamicObject rsmEduExp : rsmEduExps){
            DynamicObject education = rsmEduExp.getDynamicObject("education");
            if(null!=education){
                eduExpsWithEducation.add(rsmEduExp);
                int educationId = education.getInt("id");
                if(educationId<highestEducationId){
                    highestEducationId = educationId;
                }
            }
            // 此处是在增加简历教育经历的创建时间和创建人
            if(rsmEduExp.get("createtime") == null) {
                ResumeAnalysisHelper.setCreatorAndTime(rsmEduExp);
            }
        }
        return highestEducationId;
    }

    /**
     * This needs a second pass because the smallest id is only known after the first pass ends.
     */
    private static List<DynamicObject> getHighestEduList(List<DynamicObject> rsmEduExps, List<DynamicObject> eduExpsWithEducation, int highestEducationId) {
        List<DynamicObject> indexRepeatedEduExps = Lists.newArrayListWithCapacity(rsmEduExps.size());
        for(DynamicObject rsmEduExp : eduExpsWithEducation){
            DynamicObject education = rsmEduExp.getDynamicObject("education");
            int educationId = education.getInt("id");
            if(educationId==highestEducationId){
                //最高学历对应的列表
                indexRepeatedEduExps.add(rsmEduExp);
            }
        }
        return indexRepeatedEduExps;
    }

    /**
     * 经历时长计算和换算
     */
    private static void setEduDuration(DynamicObject eduExp) {
        int duration = ResumeAnalysisHelper.calculateDuration(eduExp);
        eduExp.set("lengthofstudy",duration);
        // showlengthofstudy is set only when the entity defines it, while lengthofstudy is always
        // set.
        if(eduExp.containsProperty("showlengthofstudy")){
            eduExp.set("showlengthofstudy",ResumeAnalysisHelper.conversionDuration(duration));
        }
    }

    /**
     * A null record clears all five highest-education fields so old values do not stay on the
     * resume.
     */
    public static void setHighestEduInfo(DynamicObject highestEduExp, DynamicObject rsm) {
        if(null!=highestEduExp){
            rsm.set("highesteduschool",highestEduExp.get("schoolname"));
            rsm.set("hestspecialtycat",highestEduExp.get("specialtycategory"));
            rsm.set("highestspecialty",highestEduExp.get("specialtyname"));
            rsm.set("highesteducation",highestEduExp.get("education"));
            rsm.set("highestdegree",highestEduExp.get("degree"));
        }else {
            rsm.set("highesteduschool",null);
            rsm.set("hestspecialtycat",null);
            rsm.set("highestspecialty",null);
            rsm.set("highesteducation",null);
            rsm.set("highestdegree",null);
        }
    }

    public static List<DynamicObject> sortAllDy(List<DynamicObject> allDyList) {
        if(null==allDyList || allDyList.isEmpty()){
            return allDyList;
        }
        // Orders by modifytime descending. Every record needs a modifytime, because compareTo is
        // called on the value directly.
        Comparator<DynamicObject> timeComparator = (dy1, dy2) -> dy2.getDate("modifytime").compareTo(dy1.getDate("modifytime"));
        //按修改时间倒序排序
        Collections.sort(allDyList,timeComparator);
        return allDyList;
    }

    public static List<DynamicObject> sortByProperty(List<DynamicObject> allDyList,String property){
        if(null==allDyList || allDyList.isEmpty()){
            return allDyList;
        }
        // Same newest-first ordering as sortAllDy, but on the date field the caller names; each
        // record needs that date.
        allDyList.sort((dy1,dy2)->dy2.getDate(property).compareTo(dy1.getDate(property)));
        return allDyList;
    }

    public static List<DynamicObject> sortRsmWorkExp(List<DynamicObject> rsmWorkExps){
        // Copied into an array for sortExperience. An empty input is returned as it was given.
        DynamicObject[] rsmWorkExpArr = new DynamicObject[rsmWorkExps.size()];
        rsmWorkExps.toArray(rsmWorkExpArr);
        if(rsmWorkExpArr.length<=0){
            return rsmWorkExps;
        }
        List<DynamicObject> sortResults = CandidateSortHelper.sortExperience(rsmWorkExpArr,"startdate","endingdate","createtime");
        if(null!=sortResults && !sortResults.isEmpty()){
            for(int i=0;i<sortResults.size();i++){
                DynamicObject workExpDy = sortResults.get(i);
                // Only the first (newest) record gets "1"; all others get "0", both stored as
                // strings.
                if(i==0){
                    workExpDy.set("isrecwork","1");
                }else{
                    workExpDy.set("isrecwork","0");
                }
                workExpDy.set("index",i);
                setWorkDuration(workExpDy);
            }
        }
        return sortResults;
    }

    /**
     * 经历时长计算和换算
     */
    private static void setWorkDuration(DynamicObject workExp) {
        int duration = ResumeAnalysisHelper.calculateDuration(workExp);
        workExp.set("lengthofwork",duration);
        workExp.set("showlengthofwork",ResumeAnalysisHelper.conversionDuration(duration));
    }

    /**
     * A null record clears the recent company and position.
     */
    public static void setRecentWorkInfo(DynamicObject rsmWork, DynamicObject rsm) {
        if(null!=rsmWork){
            rsm.set("recentcompany",rsmWork.get("companyname"));
            rsm.set("recentposition",rsmWork.get("positionname"));
        }else {
            rsm.set("recentcompany",null);
            rsm.set("recentposition",null);
        }
    }

    public static List<DynamicObject> sortRsmPrjExp(List<DynamicObject> rsmPrjExps) {
        DynamicObject[] rsmPrjExpArr = new DynamicObject[rsmPrjExps.size()];
        rsmPrjExps.toArray(rsmPrjExpArr);
        if(rsmPrjExpArr.length<=0){
            return rsmPrjExps;
        }
        List<DynamicObject> sortResults = CandidateSortHelper.sortExperience(rsmPrjExpArr,"startdate","endingdate","createtime");
        // Writes each project's position and its duration into projectduration and
        // showprojectduration.
        for(int j=0;j<sortResults.size();j++){
            sortResults.get(j).set("index",j);
            setPrjDuration(sortResults.get(j));
        }
        return sortResults;
    }

    /**
     * 经历时长计算和换算
     */
    private static void setPrjDuration(DynamicObject prjExp) {
        int duration = ResumeAnalysisHelper.calculateDuration(prjExp);
        prjExp.set("projectduration",duration);
        prjExp.set("showprojectduration",ResumeAnalysisHelper.conversionDuration(duration));
    }
    public static List<DynamicObject> sortRsminterExp(List<DynamicObject> rsminterExp) {
        DynamicObject[] rsmInterExpArr = new DynamicObject[rsminterExp.size()];
        rsminterExp.toArray(rsmInterExpArr);
        if(rsmInterExpArr.length<=0){
            return rsminterExp;
        }
        List<DynamicObject> sortResults = CandidateSortHelper.sortExperience(rsmInterExpArr,"startdate","endingdate","createtime");
        for(int j=0;j<sortResults.size();j++){
            sortResults.get(j).set("index",j);
            // These records reuse the work duration fields lengthofwork and showlengthofwork.
            setWorkDuration(sortResults.get(j));
        }
        return sortResults;
    }
}
