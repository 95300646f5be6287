/*
 * Holds one resume record with its delivery and position records, ids, visibility and org
 * settings, attachment rows, and named collections of child rows kept in a map keyed by entry
 * name. Child rows go in through setEntry and come out through getEntry, getEntryIR, getEntryList
 * and getEntryListIR. The IR variants first check the name against the entries that
 * ResumeMetadataService lists for "tsirm_srrsm" with "3", and getEntryList checks it against
 * ResumeConstants.SUBPAGES. The copy constructor reuses the source's map object, so entries set on
 * either instance are seen by both.
 */
package kd.tsc.tsrbs.business.domain.rsm.entity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.tsc.tsrbd.business.domain.rsmmetadata.service.ResumeMetadataService;
import kd.tsc.tsrbd.common.constants.rsm.ResumeConstants;

public final class AppResumeBo implements Serializable {
    private static final long serialVersionUID = -5622587818114996623L;
    private DynamicObject rsm;
    private DynamicObject delivery;
    private DynamicObject position;
    private Long talentId;
    Long empId;
    String isOpen;
    String rsmPubScope;
    List<Long> adminOrgList;
    List<Map<String, Object>> attachmentData;
    Long currDepartment;

    private String tpAppfileId;
    private String tpStdRsmId;
    private String tpSys;

    public List<Map<String, Object>> getAttachmentData() {
        return attachmentData;
    }

    public void setAttachmentData(List<Map<String,Object>> attachmentData) {
        this.attachmentData = attachmentData;
    }

    public String getRsmPubScope() {
        return rsmPubScope;
    }

    public void setRsmPubScope(String rsmPubScope) {
        this.rsmPubScope = rsmPubScope;
    }

    public List<Long> getAdminOrgList() {
        return adminOrgList;
    }

    public void setAdminOrgList(List<Long> adminOrgList) {
        this.adminOrgList = adminOrgList;
    }

    public Long getCurrDepartment() {
        return currDepartment;
    }

    public void setCurrDepartment(Long currDepartment) {
        this.currDepartment = currDepartment;
    }

    public Long getEmpId() {
        return empId;
    }

    public void setEmpId(Long empId) {
        this.empId = empId;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public String getTpSys() {
        return tpSys;
    }

    public void setTpSys(String tpSys) {
        this.tpSys = tpSys;
    }

    /**
     * Maps each entry name to its child rows. The map is created here and is only swapped by the
     * copy constructor for another instance's map, which is itself non-null.
     */
    private Map<String,DynamicObjectCollection> dyoCollMap = new HashMap<>(16);
    public AppResumeBo(DynamicObject rsm){
        this.rsm=rsm;
    }
    public AppResumeBo(DynamicObject rsm,DynamicObject delivery){
        this.rsm=rsm;
        this.delivery=delivery;
    }
    public AppResumeBo(){
        
    }
    /**
     * Copies rsm, delivery, talentId and the three tp values, and takes the same child-row map
     * rather than a copy. Position, empId, isOpen, rsmPubScope, adminOrgList, attachmentData and
     * currDepartment stay null.
     */
    public AppResumeBo(AppResumeBo bo){
        this.rsm=bo.getRsm();
        this.delivery=bo.getDelivery();
        this.dyoCollMap=bo.getDyoCollMap();
        this.talentId = bo.getTalentId();
        this.tpAppfileId = bo.getTpAppfileId();
        this.tpStdRsmId = bo.getTpStdRsmId();
        this.tpSys = bo.getTpSys();
    }


    public DynamicObject getRsm() {
        return rsm;
    }

    public void setRsm(DynamicObject rsm) {
        this.rsm = rsm;
    }

    public DynamicObject getDelivery() {
        return delivery;
    }

    public void setDelivery(DynamicObject delivery) {
        this.delivery = delivery;
    }

    public void setEntry(String entityName,DynamicObjectCollection dyoColl) {
        dyoCollMap.put(entityName, dyoColl);
    }
    /**
     * Wraps the list in a new collection. A null or empty list stores an empty collection, and any
     * earlier rows under the same name are replaced.
     */
    public void setEntry(String entityName,List<DynamicObject> dyl) {
        DynamicObjectCollection dyoColl=new DynamicObjectCollection();
        if(dyl!=null && !dyl.isEmpty()) {
            dyoColl.addAll(dyl);
        }
        setEntry(entityName,dyoColl);
    }

    /**
     * Returns the stored collection only when it has rows. A missing or empty entry yields a fresh
     * empty collection on every call, so rows added to that result are not kept in the map.
     */
    public DynamicObjectCollection getEntry(String entityName) {
        DynamicObjectCollection coll=dyoCollMap.get(entityName);
        if(coll != null && coll.size()>0) {
            return coll;
        }
        return new DynamicObjectCollection();
    }

    /**
     * 仅返回标准简历(tsirm_srrsm)元数据中存在的分录
     */
    public DynamicObjectCollection getEntryIR(String entityName) {
        // The metadata list is fetched again on each call. A name outside it gives an empty
        // collection even if rows were stored under that name with setEntry.
        if (!ResumeMetadataService.getAllEntry("tsirm_srrsm","3").contains(entityName)) {
            return new DynamicObjectCollection();
        }
        DynamicObjectCollection coll=dyoCollMap.get(entityName);
        if(coll != null && coll.size()>0) {
            return coll;
        }
        return new DynamicObjectCollection();
    }

    public List<DynamicObject> getEntryList(String entityName) {
        // Names outside ResumeConstants.SUBPAGES give an empty collection. For listed names the
        // map value is returned as is, so an empty stored collection comes back empty and a name
        // never set comes back null, unlike getEntry.
        if (!(Arrays.asList(ResumeConstants.SUBPAGES).contains(entityName))){
            return new DynamicObjectCollection();
        }
        return dyoCollMap.get(entityName);
    }

    /**
     * 仅返回标准简历(tsirm_srrsm)元数据中存在的分录
     */
    public List<DynamicObject> getEntryListIR(String entityName) {
        // Uses the same metadata check as getEntryIR, but like getEntryList it returns the map
        // value directly, which is null for a name never set.
        if (!ResumeMetadataService.getAllEntry("tsirm_srrsm","3").contains(entityName)) {
            return new DynamicObjectCollection();
        }
        return dyoCollMap.get(entityName);
    }

    /**
     * Returns the live map, so callers can add or remove entries without going through setEntry.
     */
    public Map<String, DynamicObjectCollection> getDyoCollMap() {
        return dyoCollMap;
    }

    public String getTpAppfileId() {
        return tpAppfileId;
    }

    public void setTpAppfileId(String tpAppfileId) {
        this.tpAppfileId = tpAppfileId;
    }

    public String getTpStdRsmId() {
        return tpStdRsmId;
    }

    public void setTpStdRsmId(String tpStdRsmId) {
        this.tpStdRsmId = tpStdRsmId;
    }

    public Long getTalentId() {
        return talentId;
    }

    public void setTalentId(Long talentId) {
        this.talentId = talentId;
    }

    public DynamicObject getPosition() {
        return position;
    }

    public void setPosition(DynamicObject position) {
        this.position = position;
    }
}
