/*
 * Data access for the bound external org entity "tsrbs_bindextternalorg", with a lookup of a
 * tenant's binding by partner tenant id. One instance is shared through the enum Singleton.
 */
package kd.tsc.tsrbs.business.domain.foreignadminorg;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class ForeignBindExternalOrgHelper extends HRBaseServiceHelper {

    public ForeignBindExternalOrgHelper(String entityName) {
        super(entityName);
    }

    /**
     * Compares partnertenant with the id as a string. DepartmentSyncService treats a null result
     * as "no binding for this tenant".
     */
    public DynamicObject queryByTenantId(long partnerTenantId) {
        QFilter qFilter = new QFilter("partnertenant", "=", String.valueOf(partnerTenantId));
        return loadDynamicObject(qFilter);
    }

    public enum Singleton {
        /**
         * 单例
         */
        INSTANCE;

        /**
         * Built once, when the enum constant is initialised, and returned on every getInstance
         * call.
         */
        private final ForeignBindExternalOrgHelper instance = new ForeignBindExternalOrgHelper("tsrbs_bindextternalorg");

        public ForeignBindExternalOrgHelper getInstance() {
            return instance;
        }
    }
}
