/*
 * Pairs one AppResumeBo with a position id so both travel together as a single serializable input.
 * Neither field is checked or defaulted, so either may be null.
 */
package kd.tsc.tsrbs.business.domain.rsm.entity;

import java.io.Serializable;

public class EveryRecruitAddRsmInVo implements Serializable {

    private static final long serialVersionUID = 1L;
    private AppResumeBo resumeBo;

    private Long positionId;

    public AppResumeBo getResumeBo() {
        return resumeBo;
    }

    public void setResumeBo(AppResumeBo resumeBo) {
        this.resumeBo = resumeBo;
    }

    public Long getPositionId() {
        return positionId;
    }

    public void setPositionId(Long positionId) {
        this.positionId = positionId;
    }
}
