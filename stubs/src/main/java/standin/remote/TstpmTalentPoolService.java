// Part of the host stand-in: tstpm's talentPoolServiceApi, writing onto stored tstpm_stdrsm rows.
package standin.remote;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import standin.Store;

public class TstpmTalentPoolService {

    /** Sets the values (e.g. jobstatus) on the resume; false when it is not stored. */
    public boolean updateComRecordInfo(Long stdRsmId, Map<String, Object> values) {
        DynamicObject resume = Store.get("tstpm_stdrsm", stdRsmId);
        if (resume == null) {
            return false;
        }
        values.forEach(resume::set);
        Store.save(resume);
        return true;
    }

    /** The same, for several resumes: resume id to its values. */
    @SuppressWarnings("unchecked")
    public boolean updateMesTrackInfo(Map<Long, Object> valuesById) {
        boolean all = true;
        for (Map.Entry<Long, Object> entry : valuesById.entrySet()) {
            all &= updateComRecordInfo(entry.getKey(), (Map<String, Object>) entry.getValue());
        }
        return all;
    }
}
