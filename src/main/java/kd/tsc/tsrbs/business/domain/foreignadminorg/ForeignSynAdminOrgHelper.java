/*
 * Data access for the synced admin org entity "tsrbs_synadminorg", which createForeignAdminOrgRoot
 * also writes its root copy into. It offers one lookup of a partner tenant's rows, and one
 * instance is shared through the enum Singleton.
 */
package kd.tsc.tsrbs.business.domain.foreignadminorg;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class ForeignSynAdminOrgHelper extends HRBaseServiceHelper {
    public ForeignSynAdminOrgHelper(String entityName) {
        super(entityName);
    }

    /**
     * 查询铺平的数据
     */
    public DynamicObject[] queryByTenantIdAndFullName(DynamicObject partnerTenantObj, List<DynamicObject> copySynRecordList) {
        // Filters only on tenantid, matched against the partner tenant's primary key as a string.
        // Every matching row is loaded as a full object.
        QFilter qFilter = new QFilter("tenantid", "=", partnerTenantObj.getPkValue().toString());
        return loadDynamicObjectArray(qFilter.toArray());
    }


    public enum Singleton {
        /**
         * 单例
         */
        INSTANCE;

        private final ForeignSynAdminOrgHelper instance = new ForeignSynAdminOrgHelper("tsrbs_synadminorg");

        public ForeignSynAdminOrgHelper getInstance() {
            return instance;
        }
    }
}
