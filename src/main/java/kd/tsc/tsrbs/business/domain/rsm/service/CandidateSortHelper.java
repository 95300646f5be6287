/*
 * Orders experience records newest first by start and end date, with creation time breaking ties.
 * Records that have neither date go after all dated ones. Which dates are compared depends on
 * which ones each side has: when both sides have both, the end dates are compared, then start,
 * then create time; otherwise one date per side is compared. The class also gives a list
 * descending numeric indexes and works out a fractional index for slotting one record into an
 * already indexed list.
 */
package kd.tsc.tsrbs.business.domain.rsm.service;

import com.google.common.base.Objects;
import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class CandidateSortHelper {
    private CandidateSortHelper() {

    }

    /**
     * Splits the records into dated and undated groups, sorts each group, and joins them in a new
     * list. The input array itself is not reordered.
     */
    public static List<DynamicObject> sortExperience(DynamicObject[] array, String startDateField, String endDateField, String createTimeField) {
        int length = array.length;
        List<DynamicObject> hadDateList = Lists.newArrayListWithExpectedSize(length);
        List<DynamicObject> noneDateList = Lists.newArrayListWithExpectedSize(length);
        for (DynamicObject dynamicObject : array) {
            Date endingDate = dynamicObject.getDate(endDateField);
            Date startDate = dynamicObject.getDate(startDateField);
            // A record with only one of the two dates still goes into the dated group.
            if(Objects.equal(endingDate,null)&&Objects.equal(startDate,null)){
                noneDateList.add(dynamicObject);
            }else {
                hadDateList.add(dynamicObject);
            }
        }
        List<DynamicObject> resultList =Lists.newArrayListWithExpectedSize(length);
        if(!hadDateList.isEmpty()){
            hadDateList.sort((o1,o2)->{
                Date o1StartDate = o1.getDate(startDateField);
                Date o1EndingDate = o1.getDate(endDateField);
                Date o1CreateTime = o1.getDate(createTimeField);
                Date o2StartDate = o2.getDate(startDateField);
                Date o2EndingDate = o2.getDate(endDateField);
                Date o2CreateTime = o2.getDate(createTimeField);
                return getResult(o1StartDate, o1EndingDate, o1CreateTime, o2StartDate, o2EndingDate, o2CreateTime);
            });
            resultList.addAll(hadDateList);
        }
        if(!noneDateList.isEmpty()){
            // Undated records are ordered by create time alone, newest first.
            noneDateList.sort((o1,o2)-> compare(o1.getDate(createTimeField),o2.getDate(createTimeField)));
            resultList.addAll(noneDateList);
        }
        return resultList;
    }

    /**
     * 比较开始时间和结束时间
     */
    private static int getResult(Date o1StartDate, Date o1EndingDate, Date o1CreateDate, Date o2StartDate, Date o2EndingDate, Date o2CreateDate) {
        int compare;
        // Picks the case from o1's dates: both present, start only, or otherwise end only. o1
        // never lacks both here, because undated records were split off earlier.
        if(o1StartDate!=null&&o1EndingDate!=null){
            compare = hadStartAndEnd(o1StartDate, o1EndingDate, o1CreateDate, o2StartDate, o2EndingDate, o2CreateDate);
        }else if(o1StartDate!=null){
            compare =  hadStartNoEnd(o1StartDate, o1CreateDate, o2StartDate, o2EndingDate, o2CreateDate);
        }else {
            compare = noStartHadEnd(o1EndingDate, o1CreateDate, o2StartDate, o2EndingDate, o2CreateDate);
        }
        return compare;
    }

    private static int hadStartAndEnd(Date o1StartDate, Date o1EndingDate, Date o1CreateDate, Date o2StartDate, Date o2EndingDate, Date o2CreateDate) {
        int compare;
        // When o2 is missing a date, o1 is compared on the field o2 does have. For example, if o2
        // has only an end date, the two end dates are compared.
        if(o2StartDate!=null&&o2EndingDate!=null){
            compare = compareBothDate(o1StartDate, o1EndingDate, o1CreateDate, o2StartDate, o2EndingDate, o2CreateDate);
        }else if(o2StartDate!=null){
            compare = compareSingleDate(o1StartDate,o1CreateDate,o2StartDate,o2CreateDate);
        }else {
            compare = compareSingleDate(o1EndingDate,o1CreateDate,o2EndingDate,o2CreateDate);
        }
        return compare;
    }

    /**
     * o1 has only an end date, so it is compared with o2's end date if present, otherwise with
     * o2's start date.
     */
    private static int noStartHadEnd(Date o1EndingDate, Date o1CreateDate, Date o2StartDate, Date o2EndingDate, Date o2CreateDate) {
        int compare;
        if(o2EndingDate!=null){
            compare = compareSingleDate(o1EndingDate,o1CreateDate,o2EndingDate,o2CreateDate);
        }else {
            compare = compareSingleDate(o1EndingDate,o1CreateDate,o2StartDate,o2CreateDate);
        }
        return compare;
    }

    /**
     * o1 has only a start date, so it is compared with o2's start date if present, otherwise with
     * o2's end date.
     */
    private static int hadStartNoEnd(Date o1StartDate, Date o1CreateDate, Date o2StartDate, Date o2EndingDate, Date o2CreateDate) {
        int compare;
        if(o2StartDate!=null){
            compare = compareSingleDate(o1StartDate,o1CreateDate,o2StartDate,o2CreateDate);
        }else {
            compare = compareSingleDate(o1StartDate,o1CreateDate,o2EndingDate,o2CreateDate);
        }
        return compare;
    }

    /**
     * The first element gets the list size and each next one gets one less, so three records get
     * 3, 2, 1 as BigDecimal "index" values.
     */
    public static void addIndex( List<DynamicObject> list) {
        int index = list.size();
        for (DynamicObject dynamicObject : list) {
            dynamicObject.set("index",new BigDecimal(index));
            index = index-1;
        }
    }

    /**
     * Gives dy a fractional index among already indexed records without renumbering them. If dy
     * sorts first, the result is the next record's index + 2. In the middle, it is the mean of its
     * neighbours, e.g. 3 and 2 give 2.50. If it sorts last, it is half the previous record's
     * index, to two decimals (0 when there are no records).
     */
    public static BigDecimal sortSingle(DynamicObject dy, DynamicObject[] indexedRecords) {
        // dy is put at position 0 of a copy before sorting. Every indexed record must already
        // carry a BigDecimal "index", for example from addIndex, because neighbours' indexes are
        // read below.
        DynamicObject[] newArrays = new DynamicObject[indexedRecords.length+1];
        newArrays[0] = dy;
        int count = 1;
        for (DynamicObject dynamicObject : indexedRecords) {
            newArrays[count] = dynamicObject;
            count++;
        }
        List<DynamicObject> sort = CandidateSortHelper.sortExperience(newArrays,"startdate","endingdate","createtime");
        BigDecimal currIndex;
        // dy's position after sorting decides which neighbour indexes the new value is derived
        // from.
        int index = sort.indexOf(dy);
        if(index ==newArrays.length-1){
            BigDecimal bIndex = index == 0 ? BigDecimal.ZERO : sort.get(index - 1).getBigDecimal("index");
            currIndex = bIndex.divide(new BigDecimal(2),2, RoundingMode.HALF_UP);
        }else {
            DynamicObject afterObject = sort.get(index+1);
            BigDecimal afterIndex = afterObject.getBigDecimal("index");
            if(index==0){
                currIndex  = afterIndex.add(new BigDecimal(2));
            }else {
                DynamicObject beforeObject = sort.get(index-1);
                BigDecimal beforeIndex = beforeObject.getBigDecimal("index");
                currIndex =afterIndex.add(beforeIndex).divide(new BigDecimal(2),2,RoundingMode.HALF_UP);
            }
        }
        return currIndex;
    }

    private static int compareBothDate(Date o1StartDate, Date o1EndingDate, Date o1CreateDate, Date o2StartDate, Date o2EndingDate, Date o2CreateDate) {
        // A later end date wins first, then a later start date, then a later create time.
        int compare = compare(o1EndingDate, o2EndingDate);
        if(compare==0){
            compare = compare(o1StartDate,o2StartDate);
        }
        if(compare==0){
            compare = CandidateSortHelper.compare(o1CreateDate,o2CreateDate);
        }
        return compare;
    }

    private static int compareSingleDate(Date o1Date, Date o1CreateTime, Date o2Date, Date o2CreateTime) {
        int compare = compare(o1Date, o2Date);
        if(compare==0){
            compare = compare(o1CreateTime,o2CreateTime);
        }
        return compare;
    }

    /**
     * Sorts in descending order: the result is -1 when first is later, so newer items come first.
     * A null date counts as time 0. For example, first in 2021 and second in 2020 gives -1, which
     * puts first ahead.
     */
    private static int compare(Date first, Date second) {
        long firstTime = 0;
        if(null!=first){
            firstTime = first.getTime();
        }
        long secondTime = 0;
        if(null!=second){
            secondTime = second.getTime();
        }
        if(firstTime==secondTime){
            return 0;
        }
        int result = 1;
        if(firstTime>secondTime){
            result = -1;
        }
        return result;
    }
}
