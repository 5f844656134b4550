/*
 * Holds a chosen filter with its intensity, which defaults to 0.8; the copy constructor shares the
 * same filter reference.
 */
package app.adjust;

import com.prilaren.procamera.bean.filter.Filter;

public class FilterParams {

    // filter item
    public Filter filter;

    // filter intensity
    public float intensity = 0.8f;

    public FilterParams() {
    }

    public FilterParams(FilterParams params) {
        filter = params.filter;
        intensity = params.intensity;
    }
}
