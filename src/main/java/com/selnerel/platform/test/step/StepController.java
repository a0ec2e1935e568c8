package com.selnerel.platform.test.step;

/**
 * Counts steps from accelerometer readings. Over a sliding window of acceleration magnitudes it
 * keeps the mean as threshold T and the window's peak-to-valley height H; a step is a rise through
 * T with H above the noise floor, at least 250 ms after the last one. Step holds the count and
 * value holds {T, H}.
 */
public class StepController {
    private static final int WINDOW = 25;
    private static final float MIN_HEIGHT = 1.5f;
    private static final long MIN_INTERVAL = 250;

    public int Step = 0;
    public float[] value = new float[2];

    private final StepCallback callback;
    private final float[] window = new float[WINDOW];
    private int filled = 0;
    private int index = 0;
    private float last = 0;
    private long lastStepTime = 0;

    public StepController(StepCallback callback) {
        this.callback = callback;
    }

    public void refreshAcc(float[] accels, long time) {
        float d = Utils.d(accels);
        window[index] = d;
        index = (index + 1) % WINDOW;
        if (filled < WINDOW) {
            filled++;
            last = d;
            return;
        }
        float min = window[0];
        float max = window[0];
        for (float v : window) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        value[0] = Utils.ave(window);
        value[1] = max - min;
        callback.drawData(window.clone());
        if (last < value[0] && d >= value[0] && value[1] > MIN_HEIGHT && time - lastStepTime >= MIN_INTERVAL) {
            lastStepTime = time;
            Step++;
            callback.refreshStep(Step, value[0], value[1]);
            callback.setText("Step:" + Step);
        }
        last = d;
    }

    public interface StepCallback {
        void refreshStep(int step, float T, float H);

        void setText(String text);

        void drawData(float[] data);
    }
}
