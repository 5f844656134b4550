/*
 * Pairs a tool type code with the drawable shown for it in the crop tool list.
 */
package app.crop;

public class CropItem {

    public int type;
    public int imageRes;


    public CropItem(int mCurveType, int imageRes) {
        this.type = mCurveType;
        this.imageRes = imageRes;
    }
}
