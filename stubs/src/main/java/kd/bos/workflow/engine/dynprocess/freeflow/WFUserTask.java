// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.workflow.engine.dynprocess.freeflow;

import java.util.List;

import kd.bos.dataentity.entity.LocaleString;
import standin.Store;

public class WFUserTask {

    private final String id;
    private LocaleString name;
    private boolean allowTransfer;
    private boolean allowCoordinate;
    private boolean skipNodeWithoutPart;
    private boolean allowNoneParticipant;
    private boolean allowNextPerson;
    private List<WFDecisionOption> decisionOptions;
    private WFParticipantModel participant;

    public WFUserTask(WFProcess process) {
        id = String.valueOf(Store.nextId());
        process.getNodes().put(id, this);
    }

    public String getId() {
        return id;
    }

    public LocaleString getName() {
        return name;
    }

    public void setName(LocaleString name) {
        this.name = name;
    }

    public boolean isAllowTransfer() {
        return allowTransfer;
    }

    public void setAllowTransfer(boolean allowTransfer) {
        this.allowTransfer = allowTransfer;
    }

    public boolean isAllowCoordinate() {
        return allowCoordinate;
    }

    public void setAllowCoordinate(boolean allowCoordinate) {
        this.allowCoordinate = allowCoordinate;
    }

    public boolean isSkipNodeWithoutPart() {
        return skipNodeWithoutPart;
    }

    public void setSkipNodeWithoutPart(boolean skipNodeWithoutPart) {
        this.skipNodeWithoutPart = skipNodeWithoutPart;
    }

    public boolean isAllowNoneParticipant() {
        return allowNoneParticipant;
    }

    public void setAllowNoneParticipant(boolean allowNoneParticipant) {
        this.allowNoneParticipant = allowNoneParticipant;
    }

    public boolean isAllowNextPerson() {
        return allowNextPerson;
    }

    public void setAllowNextPerson(boolean allowNextPerson) {
        this.allowNextPerson = allowNextPerson;
    }

    public List<WFDecisionOption> getDecisionOptions() {
        return decisionOptions;
    }

    public void setDecisionOptions(List<WFDecisionOption> decisionOptions) {
        this.decisionOptions = decisionOptions;
    }

    public WFParticipantModel getParticipant() {
        return participant;
    }

    public void setParticipant(WFParticipantModel participant) {
        this.participant = participant;
    }
}
