package com.amazon.switchyard.logging;

import com.amazonaws.regions.Regions;
import com.google.common.base.Preconditions;

/***
 * Represents a set of attributes that describe the device and application using Switchyard Client SDK
 * for Android to upload logs to the Switchyard Service
 */
public class LogDeviceInfo {
    /**
     * All fields are final and set once from a Builder, so an instance never changes after
     * build().
     */
    private final String awsAccount;
    private final String buildNumber;
    private final String buildType;
    private final String deviceId;
    private final String identityPool;
    private final String unauthRole;
    private final String appName;
    private final Regions region;

    /**
     * Retrieves the AWS Account
     * 
     * @return the value of the current AWS Account
     */
    public String getAwsAccount() {
        return awsAccount;
    }

    /***
     * The Build number of the Application using the Switchyard Client SDK for Android
     *
     * @return the value of the current Application Build Number
     */
    public String getBuildNumber() {
		return buildNumber;
	}

    /**
     * The Build Type of the Application using the Switchyard Client SDK for Android
     *
     * @return the value of the current Application Build Type
     */
	public String getBuildType() {
        return buildType;
    }

    /***
     * Retrieves the Device ID of the device the Switchyard Client SDK for Android is running on
     *
     * @return the value of the current Device ID
     */
    public String getDeviceId() {
        return deviceId;
    }

    /***
     * Retrieves the Identity Pool ID used by the Switchyard Client SDK for Android
     *
     * @return Identity Pool ID
     */
    public String getIdentityPool() {
        return identityPool;
    }

    /***
     * Returns the AWS Region used by the Switchyard Client SDK for Android
     *
     * @return AWS Region
     */
    public Regions getRegion() {
        return region;
    }

    /***
     * Returns the Name of the Application using the Switchyard Client SDK for Android
     *
     * @return The Application Name
     */
    public String getAppName() {
        return appName;
    }

    /***
     * Returns the UnAuthenticated role
     *
     * @return The UnAuthenticated role
     */
    public String getUnauthRole() {
        return unauthRole;
    }

    /***
     * Private constructor for creating LogDeviceInfo objects.
     *
     * @param builder the builder holding the values
     */
    private LogDeviceInfo(Builder builder) {
        // Values are copied when build() runs, so changing the Builder afterwards does not affect
        // instances already built.
        this.buildNumber = builder.buildNumber;
        this.deviceId = builder.deviceId;
        this.awsAccount = builder.awsAccount;
        this.identityPool = builder.identityPool;
        this.unauthRole = builder.unauthRole;
        this.appName = builder.appName;
        this.region = builder.region;
        this.buildType = builder.buildType;
    }

    /**
     * Builder for {@link LogDeviceInfo}
     */
    public static class Builder {
        /**
         * Every field starts as null and stays null unless its with... method is called.
         */
        private String awsAccount;
        private String buildNumber;
        private String buildType;
        private String deviceId;
        private String identityPool;
        private String unauthRole;
        private Regions region;
        private String appName;

        /**
         * No field is checked here. A field whose setter was never called is null in the result,
         * and each call returns a new instance.
         */
        public LogDeviceInfo build() {
            return new LogDeviceInfo(this);
        }

        public Builder withAwsAccount(String awsAccount) {
            // Each setter rejects null with a NullPointerException whose message is the field
            // name, and returns this so calls can be chained.
            this.awsAccount = Preconditions.checkNotNull(awsAccount, "awsAccount");
            return this;
        }

        public Builder withBuildNumber(String buildNumber) {
            this.buildNumber = Preconditions.checkNotNull(buildNumber, "buildNumber");
            return this;
        }

        public Builder withBuildType(String buildType) {
            this.buildType = Preconditions.checkNotNull(buildType, "buildType");
            return this;
        }

        public Builder withAppName(String appName) {
            this.appName = Preconditions.checkNotNull(appName, "appName");
            return this;
        }

        public Builder withDeviceId(String deviceId) {
            this.deviceId = Preconditions.checkNotNull(deviceId, "deviceId");
            return this;
        }

        public Builder withIdentityPool(String identityPool) {
            this.identityPool = Preconditions.checkNotNull(identityPool, "identityPool");
            return this;
        }

        public Builder withRegion(Regions region) {
            this.region = Preconditions.checkNotNull(region, "region");
            return this;
        }
        
        public Builder withUnauthRole(String unAuthRole) {
        	this.unauthRole = Preconditions.checkNotNull(unAuthRole, "unauthRole");
        	return this;
        }
    }

}
