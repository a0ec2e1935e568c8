/*
 * Holds one device's update-check values: the new and current version strings, an update status
 * code, a force-update flag and an upgrade timeout, each reached through its own getter and
 * setter. No field has a default value, so any field not set stays null.
 */
package com.selnerel.platform.feeder.activity.D806.AppBean;

public class D2ControlVersionBean {
	  private String newVersion;
	  private Integer updateStatus;
	  private Boolean isForceUpdate;
	  private String curVersion;
	  private Long feederUpgradeTimeout;

	  public String getNewVersion() {
	    return this.newVersion;
	  }

	  public void setNewVersion(String newVersion) {
	    this.newVersion = newVersion;
	  }

	  public Integer getUpdateStatus() {
	    return this.updateStatus;
	  }

	  public void setUpdateStatus(Integer updateStatus) {
	    this.updateStatus = updateStatus;
	  }

	  /**
	   * The boolean is exposed as getForceUpdate/setForceUpdate rather than under the field's own
	   * name. Code that maps fields by accessor name therefore sees a property called forceUpdate.
	   */
	  public Boolean getForceUpdate() {
	    return this.isForceUpdate;
	  }

	  public void setForceUpdate(Boolean forceUpdate) {
	    this.isForceUpdate = forceUpdate;
	  }

	  public String getCurVersion() {
	    return this.curVersion;
	  }

	  public void setCurVersion(String curVersion) {
	    this.curVersion = curVersion;
	  }

	  public Long getFeederUpgradeTimeout() {
	    return this.feederUpgradeTimeout;
	  }

	  public void setFeederUpgradeTimeout(Long feederUpgradeTimeout) {
	    this.feederUpgradeTimeout = feederUpgradeTimeout;
	  }
}
