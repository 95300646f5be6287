// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.workflow.engine.dynprocess.freeflow;

public class WFJointAuditTask extends WFAuditTask {

    private String businessModel;
    private double votePercentage;
    private double passPercentage;
    private boolean backToBackVote;
    private String passtype;
    private String passfraction;

    public WFJointAuditTask(WFProcess process) {
        super(process);
    }

    public String getBusinessModel() {
        return businessModel;
    }

    public void setBusinessModel(String businessModel) {
        this.businessModel = businessModel;
    }

    public double getVotePercentage() {
        return votePercentage;
    }

    public void setVotePercentage(double votePercentage) {
        this.votePercentage = votePercentage;
    }

    public double getPassPercentage() {
        return passPercentage;
    }

    public void setPassPercentage(double passPercentage) {
        this.passPercentage = passPercentage;
    }

    public boolean isBackToBackVote() {
        return backToBackVote;
    }

    public void setBackToBackVote(boolean backToBackVote) {
        this.backToBackVote = backToBackVote;
    }

    public String getPasstype() {
        return passtype;
    }

    public void setPasstype(String passtype) {
        this.passtype = passtype;
    }

    public String getPassfraction() {
        return passfraction;
    }

    public void setPassfraction(String passfraction) {
        this.passfraction = passfraction;
    }
}
