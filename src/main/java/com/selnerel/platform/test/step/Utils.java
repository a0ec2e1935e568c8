/*
 * Static statistics helpers over float arrays: sum of squared deviations, mean, and vector
 * magnitude.
 */
package com.selnerel.platform.test.step;

public class Utils {
    /**
     * 求数据与平均值之差的平方和
     *
     * @param ave   数据的平均值
     */
    public static float var(float[] datas, float ave) {
        float var = 0;

        for (int i = 0; i < datas.length; i++) {
            // Not divided by the length, so the result grows with the number of samples.
            var += (datas[i] - ave) * (datas[i] - ave);
        }

        return var;
    }

    /**
     * 求数据的平均值
     */
    public static float ave(float[] datas) {
        float sum = 0;
        for (int i = 0; i < datas.length; i++) {
            sum += datas[i];
        }
        // An empty array gives 0/0, which is NaN for floats.
        float ave = sum / datas.length;
        return ave;
    }


    /**
     * 求振动幅度
     */
    public static float d(float[] values) {
        float sum = 0;
        for (float v : values) {
            sum += v * v;
        }

        // 求出总的加速度
        return (float) Math.sqrt(sum);
    }


}
