/*
 * Describes three platforms whose presence is detected by reflection when the enum is initialized.
 * A constant is enabled only if its marker class is found, and only then is its version read from
 * a static field of the named build-config class. The setters let callers replace these values
 * afterwards.
 */
package com.sydatix.www.comm;

import com.sydatix.www.utils.ClazzUtils;

public enum SysaRoPlatform {

	BI("7", "com.peldevo.www.PELDEVO", "com.peldevo.www.BuildConfig", "SDK_VERSION"),

	FTAD("2", "com.selvotro.www.SELVOTRO", "com.selvotro.www.BuildConfig", "SDK_VERSION"),

	FORADS("1", "com.calrono.www.FORADS", "com.calrono.www.BuildConfig", "SDK_VERSION");

	private String id;

	private boolean enable;

	private String version;

	SysaRoPlatform(String id, String markerClassName, String buildConfigClassName, String versionFieldName) {
		this.id = id;
		this.enable = ClazzUtils.classIsValid(markerClassName);
		if (this.enable) {
			try {
				// Appending "" turns the field value into a String, so a null field becomes
				// "null". A lookup failure leaves version null.
				this.version = ClazzUtils.getStaticProperty(buildConfigClassName, versionFieldName) + "";
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
