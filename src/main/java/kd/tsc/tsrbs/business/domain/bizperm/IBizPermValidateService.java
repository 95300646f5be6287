/*
 * Checks whether a user has business permission, optionally against configured labor-relation
 * types.
 */
package kd.tsc.tsrbs.business.domain.bizperm;

public interface IBizPermValidateService {
    Boolean hasBizPerm(Long userId);

    Boolean hasBizPermInLaborrelTypeConf(Long userId);


    Boolean hasBizPerm(Long userId,Boolean inConf);
}
