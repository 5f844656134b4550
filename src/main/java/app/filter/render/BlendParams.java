/*
 * Three float weights that MultiPassRenderer's passes read, each starting at 0.5.
 */
package app.filter.render;

/**
 * 三元混合的数据类
 */
public class BlendParams {
    public float firstWeight = 0.5f;
    public float secondWeight = 0.5f;
    public float thirdWeight = 0.5f;

}
