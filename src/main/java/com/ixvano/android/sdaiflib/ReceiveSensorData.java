/*
 * Turns the agent's sensor-data and stop-sensor broadcasts into direct calls on a
 * SensorDataInterface observer, passing the intent extras as arguments. Nothing is stored, so
 * without an observer each broadcast is ignored.
 */
package com.ixvano.android.sdaiflib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReceiveSensorData extends BroadcastReceiver {
	private static final String Tag = "Receiver";

	private ControlSensorData.SensorDataInterface mObserver;

	public ReceiveSensorData(ControlSensorData.SensorDataInterface observer) {
		mObserver = observer;

	}

	public ReceiveSensorData() {
		mObserver = null;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if (action == null) {
			return;
		}

		// Unlike the range and connect receivers, a null observer ends handling here, because the
		// only output is the callback.
		if (mObserver == null) {
			return;
		}

		if ("com.ixvano.android.smartdeviceagent.action.SENSOR_DATA".equals(action)) {
			String bt = intent.getStringExtra("com.ixvano.android.smartdeviceagent.extra.BD_ADDRESS");
			// Defaults when an extra is absent: sensor type -1, axis values 0, get time -1, and a
			// null byte array.
			int sensorType = intent.getIntExtra("com.ixvano.android.smartdeviceagent.extra.SENSOR_TYPE", -1);
			float sensor_x = intent.getFloatExtra("com.ixvano.android.smartdeviceagent.extra.SENSOR_X", 0);
			float sensor_y = intent.getFloatExtra("com.ixvano.android.smartdeviceagent.extra.SENSOR_Y", 0);
			float sensor_z = intent.getFloatExtra("com.ixvano.android.smartdeviceagent.extra.SENSOR_Z", 0);
			byte[] sensordata = intent.getByteArrayExtra("com.ixvano.android.smartdeviceagent.extra.CONTENT_SENSOR_DATA");
			long get_time = intent.getLongExtra("com.ixvano.android.smartdeviceagent.extra.SENSOR_GET_TIME", -1);
			
			mObserver.onSensorData(bt, sensorType, sensor_x, sensor_y, sensor_z, sensordata,
							get_time);
		} else if("com.ixvano.android.smartdeviceagent.action.STOP_SENSOR".equals(action)){
			String bt = intent.getStringExtra("com.ixvano.android.smartdeviceagent.extra.BD_ADDRESS");
			int sensorType = intent.getIntExtra("com.ixvano.android.smartdeviceagent.extra.SENSOR_TYPE", -1);
			// A missing reason extra is reported to the observer as -1.
			int reason = intent.getIntExtra("com.ixvano.android.smartdeviceagent.extra.SENSOR_REASON", -1);
			
			mObserver.onStopSensor(bt, sensorType, reason);
		}
	}
}
