// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.workflow.engine.dynprocess.freeflow;

import java.util.List;

public class WFParticipantModel {

    private List<WFParticipantEntity> participant;

    public List<WFParticipantEntity> getParticipant() {
        return participant;
    }

    public void setParticipant(List<WFParticipantEntity> participant) {
        this.participant = participant;
    }
}
