/*
 * Holds the optional notification settings shared by SendMail and SendNotification, which read
 * these fields when building their intents. Each setter rejects bad input by returning false and
 * leaving the field unchanged. null or -1 mean "unset", so the send methods leave that extra out.
 * clear() restores every field to that unset state.
 */
package com.ixvano.android.sdaiflib;

class SendBase extends ErrorCode{
	
	public String mDispNameJa = null;
	public String mDispNameEn = null;
	/**
	 * Valid ids are 0 to 65535, the same range the send methods check before adding the extra, so
	 * -1 marks "not set".
	 */
	public int mNotificationID = -1;
	public int mCategoryID = -1;
	public byte[] mRingtone = null;
	public byte[] mIllumination = null;
	public byte[] mVibration = null;
	public byte[] mDuration = null;
	public int mDeviceID = -1;
	public int mDeviceUIDInt = -1;
	public int[] mDeviceUID = null;
    /**
     * A separate flag is needed because setDeviceID accepts any int, including -1, so mDeviceID
     * alone cannot show whether it was set.
     */
    public boolean deviceID_flag = false;
    public boolean deviceUID_flag = false;

	public boolean setDispNameJa(String name) {
		if ((name == null) || (name.equals(""))) {
			return false;
		}
		mDispNameJa = name;
		return true;
	}

	public boolean setDispNameEn(String name) {
		if ((name == null) || (name.equals(""))) {
			return false;
		}
		mDispNameEn = name;
		return true;
	}

	public boolean setNotificationID(int id) {
		// For example, 70000 returns false and the previous id stays in place.
		if ((id < 0) || (id > 65535))
			return false;
		mNotificationID = id;
		return true;

	}

	public boolean setCategoryID(int id) {
		if ((id < 0) || (id > 65535))
			return false;

		mCategoryID = id;
		return true;
	}

	public boolean setRingtone(byte[] ringtone) {
		if (ringtone == null)
			return false;
		// The array is copied, so later changes to the caller's array do not change what is sent.
		mRingtone = new byte[ringtone.length];
		for (int i = 0; i < ringtone.length; i++) {
			mRingtone[i] = ringtone[i];
		}
		return true;
	}

	public boolean setIllumination(byte[] illumination) {
		if (illumination == null)
			return false;
		mIllumination = new byte[illumination.length];
		for (int i = 0; i < illumination.length; i++) {
			mIllumination[i] = illumination[i];
		}
		return true;
	}

	public boolean setVibration(byte[] vibration) {
		if (vibration == null)
			return false;
		mVibration = new byte[vibration.length];
		for (int i = 0; i < vibration.length; i++) {
			mVibration[i] = vibration[i];
		}
		return true;
	}

	public boolean setDuration(byte[] duration) {
		if (duration == null)
			return false;
		mDuration = new byte[duration.length];
		for (int i = 0; i < duration.length; i++) {
			mDuration[i] = duration[i];
		}
		return true;
	}

	public boolean setDeviceID(int did) {
        // There is no range check here, and any value, even -1, is sent once this flag is set.
        this.deviceID_flag = true;

		mDeviceID = did;
		return true;
	}

	public boolean setDeviceUID(int[] uid) {
		if (uid == null)
			return false;
		mDeviceUID = new int[uid.length];
		for (int i = 0; i < uid.length; i++) {
			mDeviceUID[i] = uid[i];
		}
		return true;
	}

	/**
	 * Only this flag and field are set. The send methods check mDeviceUID instead, so a value set
	 * here is never sent; only GetActivities.getData uses it, in its query path.
	 */
	public boolean setDeviceUID(int uid){

		this.deviceUID_flag = true;

		mDeviceUIDInt = uid;
		return true;
	}

	/**
	 * Resets only the shared fields, and subclasses call this from their own clear().
	 */
	public void clear() {
		mDispNameJa = null;
		mDispNameEn = null;
		mNotificationID = -1;
		mCategoryID = -1;
		mRingtone = null;
		mIllumination = null;
		mVibration = null;
		mDuration = null;
		mDeviceID = -1;
		mDeviceUID = null;
		mDeviceUIDInt = -1;
        deviceID_flag = false;
        deviceUID_flag = false;
	}

}
