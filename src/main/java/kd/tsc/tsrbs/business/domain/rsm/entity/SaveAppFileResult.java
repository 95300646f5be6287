/*
 * Carries the outcome of saving an applicant resume file: whether the save succeeded, the file's
 * id, and whether the file is new. Success starts false, so a result never marked counts as a
 * failure.
 */
package kd.tsc.tsrbs.business.domain.rsm.entity;

public class SaveAppFileResult {

	/**
	 * 保存申请人简历文件成功/失败
	 */
	private boolean isSuccess = false;

	/**
	 * 申请人简历文件id
	 */
	private Long appFileId;

	/**
	 * 是否是新的申请人简历文件
	 */
	private boolean isNewAppFile;


	public boolean isSuccess() {
		return isSuccess;
	}

	public void setSuccess(boolean success) {
		isSuccess = success;
	}

	public Long getAppFileId() {
		return appFileId;
	}

	public void setAppFileId(Long appFileId) {
		this.appFileId = appFileId;
	}

	public boolean isNewAppFile() {
		return isNewAppFile;
	}

	public void setNewAppFile(boolean newAppFile) {
		isNewAppFile = newAppFile;
	}
}
