package app;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Fuses accelerometer, gyroscope and rotation-vector events into rotationMatrix, a row-major 3x3
 * matrix. All work arrays are preallocated and reused on every event, so events must not be
 * delivered to one instance concurrently.
 */
public class OrientationTracker implements SensorEventListener {
    public static interface TargetListener {
        public void onTargetLost(int id);
        public void onAllTargetsHit();
    }

	/**
	 * Stored in x, y, z, w order, the layout SensorManager.getRotationMatrixFromVector reads.
	 */
	public final float[] 	quaternion = new float[4];

	public final float[] 	smoothedGyro = new float[3],
							rotationMatrix = new float[9],
							gyroMatrix = new float[9],
							deltaMatrix = new float[9],
							tempMatrix = new float[9],
							resultMatrix = new float[9];

	public boolean			hasGravity	= false,
							hasGyroSample,
							hasRotationVectorSample,
                            hasInitialMatrix;
	/**
	 * Zero means no gyroscope event has arrived yet; alignToGravity uses this as its gate.
	 */
	public long		 	lastGyroTimestamp;
	public final float[]	referenceGravity	= new float[3],
							gravity				= new float[3];

	public final float[] 	initialMatrix = new float[9],
							smoothedRotationVector = new float[3];

	public TargetListener	listener;

	// Temporary references.
	public final float[]	worldGravity	= new float[3],
							referenceVector = new float[3];

	public final SensorManager sensorManager;
	public final Sensor	gyroscope,
							accelerometer;

	public boolean 		checkingTargets;
    public final List<float[]> targets = new ArrayList<float[]>();
    public int 			hitSide;
    public float			lastHitAngle;
    public boolean 		hasLastHit;
    public boolean			aligned;

    public boolean			ready;

    /**
     * getDefaultSensor returns null when the device lacks that sensor, so either field may be
     * null.
     */
    public OrientationTracker(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE); //$NON-NLS-1$
        gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // Initialize the rotation matrix to identity.
        for (int k = 0; k < 9; k++) {
            rotationMatrix[k] = 0;
        }

        rotationMatrix[0] = 1;
        rotationMatrix[4] = 1;
        rotationMatrix[8] = 1;

        // gyroMatrix also starts as identity. It takes the same gyro deltas as rotationMatrix but
        // never gets the gravity correction.
        System.arraycopy(rotationMatrix, 0, gyroMatrix, 0, rotationMatrix.length);

        for (int k = 0; k < 3; k++) {
            referenceGravity[k] = 0;
        }

        hasGravity          	= false;
        hasInitialMatrix    	= false;
    }

	/**
	 * @param v - 3x3 matrix.
	 * @param row - Row index.
	 * @param col - Column index.
	 * @return The element.
	 */
	public static float getElement(float[] v, int row, int col) {
		// Row-major layout: element (1, 2) is at index 5.
		return v[3 * row + col];
	}

	/**
	 * @param v - 3x3 matrix.
	 * @param row - Row index.
	 * @param col - Column index.
	 * @param e - Element.
	 */
	public static void setElement(float[] v, int row, int col, float e) {
		v[3 * row + col] = e;
	}

	public static void setVector(float[] v, float x, float y, float z) {
		v[0] = x;
		v[1] = y;
		v[2] = z;
	}

    /**
     * @param opt - Output vector.
     * @param mat - Matrix.
     * @param vec - Vector.
     */
	public static void multiplyMatrixVector(float[] opt, float[] mat, float[] vec) {
		// opt must not be the same array as mat or vec, because opt[i] is zeroed before every
		// input element has been read.
		for (int i = 0; i < 3; i++) {
			opt[i] = 0;

			for (int j = 0; j < 3; j++) {
				opt[i] += mat[3 * i + j] * vec[j];
			}
		}
	}

	/**
	 * Turns rotationMatrix so that the current gravity, mapped to world space, moves toward
	 * referenceGravity by 2% of the angle between them per call. This slowly cancels gyro drift.
	 */
	public final void alignToGravity() {
		// If no gyroscope sample has been integrated yet, or we do not have the reference gravity yet, return.
		if (lastGyroTimestamp == 0 || !hasGravity) {
			return;
		}

		// Test the dot product of the corrected gravity versus the reference.
		multiplyMatrixVector(worldGravity, rotationMatrix, gravity);
		float dot = worldGravity[0] * referenceGravity[0]
				+ worldGravity[1] * referenceGravity[1]
						+ worldGravity[2] * referenceGravity[2];

		// In float, the nearest value below 1 is about 1 - 6e-8, so only a dot of 1.0 or more
		// returns here. This also keeps acos from receiving values above 1, which would give NaN.
		if (dot >= 0.99999999995) {
			// The vectors are almost identical.
			return;
		}

		// Rotate the current gravity vector towards the reference by a small fraction of the angle between them.
		float t = 0.02f;
		// Example: vectors 10 degrees apart give theta = 0.2 degrees for this call.
		double theta = Math.acos(dot) * t;
		double costheta = Math.cos(theta);
		// theta lies in [0, 0.02 * pi], so the positive root is the correct sine.
		double sintheta = Math.sqrt(1 - costheta * costheta);

		// Compute the axis of rotation
		double ax = worldGravity[1] * referenceGravity[2] - worldGravity[2] * referenceGravity[1]; // AxB_x
		double ay = worldGravity[2] * referenceGravity[0] - worldGravity[0] * referenceGravity[2]; // AxB_y
		double az = worldGravity[0] * referenceGravity[1] - worldGravity[1] * referenceGravity[0]; // AxB_z

		// Normalize the axis of rotation
		double la = Math.sqrt(ax * ax + ay * ay + az * az);
		// Parallel or opposite vectors have no usable cross-product axis, so no correction is
		// made.
		if (la < 1e-5) {
			return;
		}
		ax /= la;
		ay /= la;
		az /= la;

		// Construct a 3x3 rotation matrix along the axis of rotation from above
		setElement(tempMatrix, 0, 0, (float) (costheta + ax * ax * (1 - costheta)));
		setElement(tempMatrix, 0, 1, (float) (ax * ay * (1 - costheta) - az * sintheta));
		setElement(tempMatrix, 0, 2, (float) (ax * az * (1 - costheta) + ay * sintheta));

		setElement(tempMatrix, 1, 0, (float) (ax * ay * (1 - costheta) + az * sintheta));
		setElement(tempMatrix, 1, 1, (float) (costheta + ay * ay * (1 - costheta)));
		setElement(tempMatrix, 1, 2, (float) (ay * az * (1 - costheta) - ax * sintheta));

		setElement(tempMatrix, 2, 0, (float) (ax * az * (1 - costheta) - ay * sintheta));
		setElement(tempMatrix, 2, 1, (float) (ay * az * (1 - costheta) + ax * sintheta));
		setElement(tempMatrix, 2, 2, (float) (costheta + az * az * (1 - costheta)));

		// Rotate the current rotation matrix by the rotation matrix calculated above.
		for (int i = 0; i < 3; i++) {
			// Computes temp * rotationMatrix, so the correction is applied in the world frame. The
			// product goes to resultMatrix because rotationMatrix is still being read.
			for (int j = 0; j < 3; j++) {
				float sum = 0;

				for (int k = 0; k < 3; k++) {
					sum += getElement(tempMatrix, i, k) * getElement(rotationMatrix, k, j);
				}

				setElement(resultMatrix, i, j, sum);
			}
		}

		// Copy result to output matrix.
		System.arraycopy(resultMatrix, 0, rotationMatrix, 0, rotationMatrix.length);
	}

	/**
	 * Called when sensor values have changed.
	 * <p>
	 * See {@link SensorManager SensorManager} for details on possible sensor types.
	 * <p>
	 * See also {@link SensorEvent SensorEvent}.
	 * <p>
	 * <b>NOTE:</b> The application doesn't own the
	 * {@link SensorEvent event}
	 * object passed as a parameter and therefore cannot hold on to it.
	 * The object may be part of an internal pool and may be reused by
	 * the framework.
	 *
	 * @param event the {@link SensorEvent SensorEvent}.
	 */
	@Override
	public void onSensorChanged( SensorEvent event ) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			for (int i = 0; i < 3; i++) {
				// Exponential low-pass filter: each new reading carries about 20% of the weight.
				gravity[i] = 0.8f * gravity[i] + 0.19999999f * event.values[i];
			}

			double nG = Math.sqrt(gravity[0] * gravity[0] + gravity[1] * gravity[1] + gravity[2] * gravity[2]);

			// An all-zero vector is left as it is, to avoid dividing by zero.
			if (nG > 1e-8) {
				gravity[0] /= nG;
				gravity[1] /= nG;
				gravity[2] /= nG;
			}

			// The first filtered direction becomes the fixed reference for all later corrections.
			// It is not refreshed here.
			if (!hasGravity) {
				System.arraycopy(gravity, 0, referenceGravity, 0, 3);
				hasGravity = true;
			}

			alignToGravity();
		} else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            if (hasGyroSample) {
                // Low pass filter the output.
				for (int k = 0; k < 3; k++) {
					// Equal-weight average. The first sample is copied instead, so the filter does
					// not start from zero.
					smoothedGyro[k] = smoothedGyro[k] * 0.5f + event.values[k] * 0.5f;
				}
			} else {
				System.arraycopy(event.values, 0, smoothedGyro, 0, smoothedGyro.length);
				hasGyroSample = true;
			}

            // The first event only records its timestamp; integration starts with the second.
            // Timestamps are in nanoseconds: a 20 ms gap gives 2e7 * 1e-9 = 0.02 s.
            if (lastGyroTimestamp != 0) {
                float timeFactor = (event.timestamp - lastGyroTimestamp) * 1e-9f;
                float axisX = smoothedGyro[0];
                float axisY = smoothedGyro[1];
                float axisZ = smoothedGyro[2];

                double length = Math.sqrt(axisX * axisX + axisY * axisY + axisZ * axisZ);

                // Below this rate the axis stays unnormalized, but the angle is also near zero, so
                // the delta is close to identity.
                if (length > 1e-5) {
					axisX /= length;
					axisY /= length;
					axisZ /= length;
				}

                // Integrate around this axis with the angular speed by the timestep
                // to get a delta rotation from this sample over the timestep.
                // We will convert this axis-angle representation of the delta rotation into a quaternion before
                // turning it into the rotation matrix.
                double thetaOverTwo = length * timeFactor / 2;
                float sinThetaOverTwo = (float) Math.sin(thetaOverTwo);
                float cosThetaOverTwo = (float) Math.cos(thetaOverTwo);

                quaternion[0] = sinThetaOverTwo * axisX;
                quaternion[1] = sinThetaOverTwo * axisY;
                quaternion[2] = sinThetaOverTwo * axisZ;
                quaternion[3] = cosThetaOverTwo;

                // Build the delta rotation matrix from the quaternion.
                SensorManager.getRotationMatrixFromVector(deltaMatrix, quaternion);

                // Multiply the current matrix with the new one.
                for (int i = 0; i < 3; i++) {
                    for (int j = 0; j < 3; j++) {
                        float sum = 0;

                        for (int k = 0; k < 3; k++) {
                            // Post-multiplying applies the delta in the device frame, after the
                            // existing rotation.
                            sum += getElement(rotationMatrix, i, k) * getElement(deltaMatrix, k, j);
                        }

                        setElement(tempMatrix, i, j, sum);
                    }
                }

                // Move the result into the current matrix.
                System.arraycopy(tempMatrix, 0, rotationMatrix, 0, rotationMatrix.length);

                // Multiply the gyro matrix with the new one.
                for (int i = 0; i < 3; i++) {
                    for (int j = 0; j < 3; j++) {
                        float sum = 0;

                        for (int k = 0; k < 3; k++) {
                            sum += getElement(gyroMatrix, i, k) * getElement(deltaMatrix, k, j);
                        }

                        setElement(tempMatrix, i, j, sum);
                    }
                }

                // Move the result into the gyro matrix.
                System.arraycopy(tempMatrix, 0, gyroMatrix, 0, gyroMatrix.length);

   				// Fade towards the acceleration vector by a small factor to right the drift over time.
   				alignToGravity();
   			}

            // Updated on every gyro event, including the first.
            lastGyroTimestamp = event.timestamp;
        } else if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR || event.sensor.getType() == Sensor.TYPE_GAME_ROTATION_VECTOR) {
            if (hasRotationVectorSample) {
                // Low pass filter the output.
				for (int k = 0; k < 3; k++) {
					// Only x, y, z are filtered. getRotationMatrixFromVector derives w itself from
					// a 3-element vector.
					smoothedRotationVector[k] = smoothedRotationVector[k] * 0.8f + event.values[k] * 0.19999999f;
				}
			} else {
				System.arraycopy(event.values, 0, smoothedRotationVector, 0, smoothedRotationVector.length);
				hasRotationVectorSample = true;
			}

			// Build the rotation matrix directly.
			SensorManager.getRotationMatrixFromVector(tempMatrix, smoothedRotationVector);

            // Capture repeats on every event until one arrives whose values[3] is not exactly 1.
            if (!hasInitialMatrix) {
                System.arraycopy(tempMatrix, 0, initialMatrix, 0, tempMatrix.length);
                hasInitialMatrix = (event.values[3] != 1);
            }

            // Multiply by the transposed initial matrix to remove any offset.
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    float sum = 0;

                    for (int k = 0; k < 3; k++) {
                        // Reads initialMatrix transposed, which for a rotation is its inverse. The
                        // result is initial^T * current, so the captured starting pose maps to
                        // identity.
                        sum += getElement(initialMatrix, k, i) * getElement(tempMatrix, k, j);
                    }

					setElement(rotationMatrix, i, j, sum);
                }
            }
		}

		if (checkingTargets) {
			aligned = false;

			int aboveTargetCount = 0;

            for (int i = 0; i < targets.size(); i++) {
                float[] vec = targets.get(i);
                // Convert the vector into the world space.
                setVector(referenceVector, 0, 1, 0);
                // The device's +Y axis in world space. Its component along the target is removed
                // below to leave the planar part.
                multiplyMatrixVector(worldGravity, rotationMatrix, referenceVector);

			    hitSide = 0;

                // Split the world-space vector into the part along the target and the planar rest.
                float dotProd = worldGravity[0] * vec[0] + worldGravity[1] * vec[1] + worldGravity[2] * vec[2];

				float px = worldGravity[0] - dotProd * vec[0];
				float py = worldGravity[1] - dotProd * vec[1];
				float pz = worldGravity[2] - dotProd * vec[2];
				double lp = Math.sqrt(px * px + py * py + pz * pz);

  				if (lp > 1e-5) {
					// Axis perpendicular to the up direction and the normalized planar part.
					float axisX = -(float) (pz / lp);
					float axisZ = (float) (px / lp);

					// Determine the angle in the x-z plane.
					float xzAngle = (float) Math.asin((float) Math.sqrt(axisX * axisX + axisZ * axisZ));
					setVector(referenceVector, 0, 0, -1);
					multiplyMatrixVector(worldGravity, rotationMatrix, referenceVector);

					if (Math.abs(xzAngle) > 0) {
						// worldGravity now holds the device's -Z axis in world space, and the
						// angle below is measured against it. When the planar part is too short,
						// this branch is skipped and that angle uses the +Y axis instead.
						hitSide = axisX * worldGravity[0] + worldGravity[1] * 0 + axisZ * worldGravity[2] < 0 ? 1 : -1;
					}
				}

				float r = (float) Math.acos(worldGravity[0] * vec[0] + worldGravity[1] * vec[1] + worldGravity[2] * vec[2]);

				if (hitSide == 0 && r <= 0) {
					aligned = true;

					if (listener != null && hasLastHit && r > lastHitAngle) {
						listener.onTargetLost(i);
					}

					hasLastHit = true;
					lastHitAngle = r;
				}

				if (hitSide == 0 && r <= 0) {
					aboveTargetCount++;
				}
			}

			// An empty target list never fires onAllTargetsHit.
			if (aboveTargetCount > 0 && aboveTargetCount == targets.size()) {
			    if (listener != null) {
			        listener.onAllTargetsHit();
                }
			}
		}

	}

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}
}
