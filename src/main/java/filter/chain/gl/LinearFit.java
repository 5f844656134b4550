package filter.chain.gl;

import java.util.List;

public class LinearFit {
    public float slope;
    public float intercept;

    public LinearFit(float slope, float intercept) {
        this.slope = slope;
        this.intercept = intercept;
    }

    // Constructor for LinearFit instance, that
    // takes x-coordinates, y-coordinates, and
    // weights of the respective values.
    public LinearFit(List<Double> x, List<Double> y, List<Double> weights) {

        // Initialize all sums to zero
        double wxy = 0;
        double wx = 0;
        double wy = 0;
        double wx_2 = 0;
        double w = 0;

        // Calculate the sums from input values
        for (int i = 0; i < x.size(); i++) {
            // y and weights must have at least as many entries as x; extra entries are ignored.
            double _x = x.get(i);
            double _y = y.get(i);
            double _w = weights.get(i);

            wxy += _w * _x * _y;
            wx += _w * _x;
            wy += _w * _y;
            wx_2 += _w * _x * _x;
            w += _w;
        }

        // Variable isModelValid is used to keep
        // track of obtaining a valid model
        boolean isModelValid = true;

        // Both terms are the usual weighted least-squares sums with their signs flipped, so the
        // ratio is the ordinary weighted slope.
        double numerator = (wy * wx - wxy * w);
        double denominator = (wx * wx - wx_2 * w);

        // A near-zero denominator means every x shares one weighted value, so no slope can be
        // fitted; empty lists land here too.
        if(Math.abs(denominator) >= 0.00001){
            this.slope = (float) (numerator / denominator);
            this.intercept = (float) ((wy - wx * this.slope) / w);
            // Only a fit with positive slope and positive intercept is kept; anything else falls
            // back.
            isModelValid = this.slope >= 0.00001 &&
                    this.intercept >= 0.00001;
        }else {
            isModelValid = false;
        }


        // Fall back to a line through the origin
        if(!isModelValid){
            // Weighted fit of y = s*x through the origin, s = sum(wxy) / sum(wx²); points (1,2)
            // and (2,4) with weight 1 give 10/5 = 2.
            double u = 0.0f,l = 0.0f;
            for (int i = 0; i < x.size(); i++) {
                double _x = x.get(i);
                double _y = y.get(i);
                double _w = weights.get(i);

                u += _y * (_w * _x);
                l += _w * _x * _x;
            }
            // If every weighted x is near zero, including empty input, the identity line with
            // slope 1 is used.
            if(l < 0.00001){
                this.intercept = 0;
                this.slope = 1.0f;
            }else {
                this.slope = (float) (u / l);
                this.intercept = 0;
                // The slope is floored so the result is never zero or negative.
                if(this.slope <  0.00001){
                    this.slope = 0.00001f;
                }
            }
        }
    }
}
