package kd.tsc.tsrbs.business.domain.privacy;

import kd.bos.dataentity.Tuple;

/**
 * In each Tuple, the first value is the success flag and the second is the data or the error
 * message.
 */
public interface IPrivacyService {

    /**
     * 查询最新的隐私条约
     *
     * @return Tuple<Boolean, Object>
     */
    Tuple<Boolean, Object> queryPrivacy();

    /**
     * 阅读隐私条约
     *
     * @param id 隐私条约id
     * @return Tuple<Boolean, Object>
     */
    Tuple<Boolean, Object> signPrivacy(Long id);
}
